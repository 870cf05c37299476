/*
 * Maps the design demand list reply. Rows hold text fields plus an integer pay status.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of DesigndemandList/v1/. */
public class DesignMarketListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Null, not empty, when the list is absent.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            /**
             * designtype is text and is compared as a string.
             */
            private String designtype;
            private String city;
            private String buildarea;
            private String kongzhijia;
            /**
             * An int that reads as 0 when the reply leaves it out.
             */
            private int paystatus;

            public String getId() { return id; }
            public String getDesigntype() { return designtype; }
            public String getCity() { return city; }
            public String getBuildarea() { return buildarea; }
            public String getKongzhijia() { return kongzhijia; }
            public int getPaystatus() { return paystatus; }
        }
    }
}
