/*
 * Holds a two-level tree: data is a list of groups with name and id, each carrying a list of
 * entries with cname, cid and child.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of Quality/v2/. */
public class QuanTypeBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;
        private String name;
        private String id;

        public List<ListBean> getList() { return list; }
        public String getName() { return name; }
        public String getId() { return id; }

        public static class ListBean {
            private String cname;
            private String cid;
            /**
             * A string, not a nested list, so the tree stops at two levels here.
             */
            private String child;

            public String getCname() { return cname; }
            public String getCid() { return cid; }
            public String getChild() { return child; }
        }
    }
}
