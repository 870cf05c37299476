/*
 * Maps the book category reply as a list of name, id, info and image rows.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of NovelIndex/v3. */
public class BookClassBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        /**
         * Null, not empty, when the list is absent.
         */
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String name;
            private String id;
            private String info;
            private String img;

            public String getName() { return name; }
            /**
             * The category id is text and is passed on unchanged.
             */
            public String getId() { return id; }
            public String getInfo() { return info; }
            public String getImg() { return img; }
        }
    }
}
