/*
 * Holds rows nested as data then list; each row has companyname, companytype, registerfund and
 * statue as strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of CompanyRegList/v1/. */
public class MineCompanyBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String companyname;
            private String companytype;
            /**
             * Text, not a number, so totals or sorting by amount need parsing.
             */
            private String registerfund;
            /**
             * Kept as text; compare by string.
             */
            private String statue;

            public String getCompanyname() { return companyname; }
            public String getCompanytype() { return companytype; }
            public String getRegisterfund() { return registerfund; }
            public String getStatue() { return statue; }
        }
    }
}
