/*
 * Maps the detail reply for one design demand. All seven fields are text.
 */
package com.garvolix.net.bean;

/** Answer of DesigndemandDetail/v1/. */
public class DesignMarketDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        /**
         * uid is kept apart from the demand id and both are text.
         */
        private String uid;
        private String buildarea;
        private String zhuanye;
        private String city;
        /**
         * kongzhijia is stored as text and not parsed here.
         */
        private String kongzhijia;
        private String requirement;

        public String getId() { return id; }
        public String getUid() { return uid; }
        public String getBuildarea() { return buildarea; }
        public String getZhuanye() { return zhuanye; }
        public String getCity() { return city; }
        public String getKongzhijia() { return kongzhijia; }
        public String getRequirement() { return requirement; }
    }
}
