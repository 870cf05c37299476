/*
 * Holds one detail record as data with fourteen String fields and no nesting, so each value is
 * read with a single getter after getData. Any field left unset reads as null, and prices stays
 * text.
 */
package com.garvolix.net.bean;

/** Answer of TechnoDetail/v1/. */
public class VeryDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String username;
        private String usercardnum;
        private String userphone;
        private String useraddress;
        private String city;
        private String shebao;
        private String remark;
        private String parttype;
        private String parttime;
        private String prices;
        /**
         * usercard, usercard1 and usercard2 are three separate fields rather than a list, so code
         * that handles them must name each one.
         */
        private String usercard;
        private String usercard1;
        private String usercard2;
        private String profilepic;

        public String getUsername() { return username; }
        public String getUsercardnum() { return usercardnum; }
        public String getUserphone() { return userphone; }
        public String getUseraddress() { return useraddress; }
        public String getCity() { return city; }
        public String getShebao() { return shebao; }
        public String getRemark() { return remark; }
        public String getParttype() { return parttype; }
        public String getParttime() { return parttime; }
        public String getPrices() { return prices; }
        public String getUsercard() { return usercard; }
        public String getUsercard1() { return usercard1; }
        public String getUsercard2() { return usercard2; }
        public String getProfilepic() { return profilepic; }
    }
}
