/*
 * Holds rows nested as data then list, each with title, cname and longtime as strings; a null data
 * or list means nothing was filled.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of MemberJianzhi/v1/. */
public class MinePartBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String title;
            private String cname;
            /**
             * Text, so any duration arithmetic needs parsing.
             */
            private String longtime;

            public String getTitle() { return title; }
            public String getCname() { return cname; }
            public String getLongtime() { return longtime; }
        }
    }
}
