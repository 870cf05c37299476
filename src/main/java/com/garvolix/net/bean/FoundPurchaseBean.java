/*
 * Holds an article listing nested as data then list; each row gives id, title and update_time as
 * strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of ArticleList/v1/. */
public class FoundPurchaseBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String title;
            /**
             * Kept as text, so ordering rows by time requires parsing it first.
             */
            private String update_time;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getUpdate_time() { return update_time; }
        }
    }
}
