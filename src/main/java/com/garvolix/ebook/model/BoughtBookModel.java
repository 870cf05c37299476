/*
 * Holds the bought-books answer as a list of rows, each with a book's id, cover, name, synopsis,
 * order and create_time, all kept as strings.
 */
package com.garvolix.ebook.model;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of NovelIndex/v12: the books I bought.
 */
public class BoughtBookModel extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * getList hands out this list itself, not a copy.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * The id is a string, so it must be compared with equals, not ==.
             */
            private String id;
            private String cover;
            private String name;
            private String synopsis;
            private String order;
            private String create_time;

            public String getId() { return id; }
            public String getCover() { return cover; }
            public String getName() { return name; }
            public String getSynopsis() { return synopsis; }
            public String getOrder() { return order; }
            public String getCreate_time() { return create_time; }
        }
    }
}
