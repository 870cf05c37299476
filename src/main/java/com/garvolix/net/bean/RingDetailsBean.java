/*
 * Holds one company record under data: eight strings describing the company, including tel, plus a
 * list of contacts with address, username and userphone, and a list of quality entries with zclass
 * and ztype.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of QualityDetail/v1/. */
public class RingDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String companyname;
        private String companyaddress;
        private String companyhonor;
        private String companywin;
        private String companyachieve;
        /**
         * Text, so amounts need parsing before comparison.
         */
        private String regmoney;
        private String remark;
        /**
         * Either list may be null independently of the other, so each needs its own check before
         * iterating.
         */
        private List<ContactsBean> contacts;
        private List<QualityBean> quality;
        /**
         * Held on the company record itself, apart from each contact's userphone.
         */
        private String tel;

        public String getCompanyname() { return companyname; }
        public String getCompanyaddress() { return companyaddress; }
        public String getCompanyhonor() { return companyhonor; }
        public String getCompanywin() { return companywin; }
        public String getCompanyachieve() { return companyachieve; }
        public String getRegmoney() { return regmoney; }
        public String getRemark() { return remark; }
        public List<ContactsBean> getContacts() { return contacts; }
        public List<QualityBean> getQuality() { return quality; }
        public String getTel() { return tel; }

        public static class ContactsBean {
            private String address;
            private String username;
            private String userphone;

            public String getAddress() { return address; }
            public String getUsername() { return username; }
            public String getUserphone() { return userphone; }
        }

        /**
         * zclass and ztype are plain strings; grouping entries by class is left to the code that
         * reads the list.
         */
        public static class QualityBean {
            private String zclass;
            private String ztype;

            public String getZclass() { return zclass; }
            public String getZtype() { return ztype; }
        }
    }
}
