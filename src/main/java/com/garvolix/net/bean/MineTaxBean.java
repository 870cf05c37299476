/*
 * Holds rows nested as data then list, each with companyname, username, userphone, guimo and
 * statue as strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of TaxServicesList/v1/. */
public class MineTaxBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String companyname;
            private String username;
            private String userphone;
            /**
             * Kept as text, so any numeric use needs parsing.
             */
            private String guimo;
            /**
             * A string rather than an enum, so state checks compare text.
             */
            private String statue;

            public String getCompanyname() { return companyname; }
            public String getUsername() { return username; }
            public String getUserphone() { return userphone; }
            public String getGuimo() { return guimo; }
            public String getStatue() { return statue; }
        }
    }
}
