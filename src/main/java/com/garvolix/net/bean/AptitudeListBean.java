/*
 * Maps the qualification-list reply. Each row has a company id, name, address and registered
 * money.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of QualityList/v1/. */
public class AptitudeListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Null, not empty, when the reply leaves the list out.
         */
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String companyname;
            private String companyaddress;
            /**
             * Registered money is text and has no numeric parsing here.
             */
            private String regmoney;

            public String getId() { return id; }
            public String getCompanyname() { return companyname; }
            public String getCompanyaddress() { return companyaddress; }
            public String getRegmoney() { return regmoney; }
        }
    }
}
