/*
 * Holds one page of recommended books: the page count for paging, and a list of book rows with id,
 * name, author, cover and is_level.
 */
package com.garvolix.ebook.model;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of NovelIndex/v5: recommended books, paged.
 */
public class RecommendModel extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * pageAll is the total page count and is an int, unlike the string fields of each row.
         */
        private int pageAll;
        private List<ListBean> list;

        public int getPageAll() { return pageAll; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String name;
            private String author;
            private String cover;
            private String is_level;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getAuthor() { return author; }
            public String getCover() { return cover; }
            public String getIs_level() { return is_level; }
        }
    }
}
