/*
 * Maps the book search reply: a page count, a list of result rows, a list of recommendation rows
 * from RecommendModel, and one ids string.
 */
package com.garvolix.net.bean;

import com.garvolix.ebook.model.RecommendModel;
import java.util.List;

/** Answer of NovelIndex/v4. */
public class BookSearchBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Total page count as an int. It reads as 0 when absent, and a paging loop that compares
         * against it should handle that value.
         */
        private int pageAll;
        private List<ListBean> list;
        /**
         * Rows here are RecommendModel's type from another package, not this class's ListBean.
         */
        private List<RecommendModel.DataBean.ListBean> list_data;
        /**
         * All ids arrive as one string; this class does not split them.
         */
        private String ids;

        public int getPageAll() { return pageAll; }
        public List<ListBean> getList() { return list; }
        public List<RecommendModel.DataBean.ListBean> getList_data() { return list_data; }
        public String getIds() { return ids; }

        public static class ListBean {
            /**
             * shelf and buy are ints here, unlike BookRankBean's text fields. Both default to 0
             * when absent.
             */
            private int shelf;
            private String f_price;
            private String name;
            private String id;
            private int buy;
            private String price;
            private int status;
            private String pdf_url;
            private String cover;
            private String info;
            private String major;
            private String nominated_party;
            private String number;
            private String year;

            /**
             * shelf and status have setters, so result rows can be updated in place after a user
             * action.
             */
            public int getShelf() { return shelf; }
            public void setShelf(int shelf) { this.shelf = shelf; }
            public String getF_price() { return f_price; }
            public String getName() { return name; }
            public String getId() { return id; }
            public int getBuy() { return buy; }
            public String getPrice() { return price; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public String getPdf_url() { return pdf_url; }
            public String getCover() { return cover; }
            public String getInfo() { return info; }
            public String getMajor() { return major; }
            public String getNominated_party() { return nominated_party; }
            public String getNumber() { return number; }
            public String getYear() { return year; }
        }
    }
}
