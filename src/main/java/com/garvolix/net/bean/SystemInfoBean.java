/*
 * Wraps a list under data.list, where each entry holds id, descs, creattime and typetab as
 * strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of System/v1/. */
public class SystemInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String descs;
            private String id;
            /**
             * creattime stays raw text, so sorting by it or showing it as a date needs parsing
             * first.
             */
            private String creattime;
            private String typetab;

            public String getDescs() { return descs; }
            public String getId() { return id; }
            public String getCreattime() { return creattime; }
            public String getTypetab() { return typetab; }
        }
    }
}
