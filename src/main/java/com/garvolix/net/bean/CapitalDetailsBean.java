/*
 * Maps the detail reply for one qualification transfer. It has eleven text fields covering the
 * company, a contact and several document values.
 */
package com.garvolix.net.bean;

/** Answer of QualityTransferDetail/v1/. */
public class CapitalDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * No setters, so a parsed detail is read-only to callers.
     */
    public static class DataBean {
        private String companyname;
        private String username;
        private String userphone;
        private String companyaddress;
        /**
         * The same field name appears on AgencyMarketBean rows, so a list row and its detail share
         * a key.
         */
        private String zizhiremark;
        private String weituo;
        private String usercard1;
        private String usercard2;
        /**
         * zhizhao, zizhi and xukezheng are plain text fields, returned unchanged.
         */
        private String zhizhao;
        private String zizhi;
        private String xukezheng;

        public String getCompanyname() { return companyname; }
        public String getUsername() { return username; }
        public String getUserphone() { return userphone; }
        public String getCompanyaddress() { return companyaddress; }
        public String getZizhiremark() { return zizhiremark; }
        public String getWeituo() { return weituo; }
        public String getUsercard1() { return usercard1; }
        public String getUsercard2() { return usercard2; }
        public String getZhizhao() { return zhizhao; }
        public String getZizhi() { return zizhi; }
        public String getXukezheng() { return xukezheng; }
    }
}
