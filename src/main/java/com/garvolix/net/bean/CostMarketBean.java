/*
 * Maps the cost demand list reply. Rows carry text fields plus an integer pay status.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of CostdemandList/v1/. */
public class CostMarketBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Null, not empty, when the reply leaves out the list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String cname;
            private String city;
            private String major;
            private String buildarea;
            /**
             * The only int in a row; it reads as 0 when the reply omits it.
             */
            private int paystatus;

            public String getId() { return id; }
            public String getCname() { return cname; }
            public String getCity() { return city; }
            public String getMajor() { return major; }
            public String getBuildarea() { return buildarea; }
            public int getPaystatus() { return paystatus; }
        }
    }
}
