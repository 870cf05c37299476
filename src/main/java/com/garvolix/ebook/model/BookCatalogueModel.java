/*
 * Read-only holder for a book's catalogue answer: purchase flag, shelf id and price at the top,
 * and one row per chapter in list.
 */
package com.garvolix.ebook.model;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of NovelIndex/v16: a book's chapters; buy 1 = bought, sid 0 = not on the shelf.
 */
public class BookCatalogueModel extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int buy;
        /**
         * sid is the only field with a setter, so it alone can be changed after the answer is
         * read.
         */
        private int sid;
        private String price;
        private List<ListBean> list;

        public int getBuy() { return buy; }
        public int getSid() { return sid; }
        public void setSid(int sid) { this.sid = sid; }
        public String getPrice() { return price; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String catalog;
            private String title;
            /**
             * Each chapter's status is an int while its type is a string, so they must be compared
             * accordingly.
             */
            private int status;
            private String type;

            public String getId() { return id; }
            public String getCatalog() { return catalog; }
            public String getTitle() { return title; }
            public int getStatus() { return status; }
            public String getType() { return type; }
        }
    }
}
