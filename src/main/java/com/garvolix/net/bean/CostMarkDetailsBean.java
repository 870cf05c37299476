/*
 * Maps the detail reply for one cost demand. All eight fields are text.
 */
package com.garvolix.net.bean;

/** Answer of CostdemandDetail/v1/. */
public class CostMarkDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        /**
         * uid is separate from the demand's own id; the two are not interchangeable.
         */
        private String uid;
        private String buildarea;
        private String major;
        private String city;
        private String costnum;
        private String requirement;
        /**
         * Prices and cost count are text and have no parsing here.
         */
        private String prices;

        public String getId() { return id; }
        public String getUid() { return uid; }
        public String getBuildarea() { return buildarea; }
        public String getMajor() { return major; }
        public String getCity() { return city; }
        public String getCostnum() { return costnum; }
        public String getRequirement() { return requirement; }
        public String getPrices() { return prices; }
    }
}
