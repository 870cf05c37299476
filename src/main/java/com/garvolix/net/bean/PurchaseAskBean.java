/*
 * Holds one request under data: area, phone, requirement and yearn_price as strings.
 */
package com.garvolix.net.bean;

/** Answer of PurchaseInfo/v1/. */
public class PurchaseAskBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String area;
        private String phone;
        private String requirement;
        /**
         * Text, so it needs parsing before any price arithmetic; null when unfilled.
         */
        private String yearn_price;

        public String getArea() { return area; }
        public String getPhone() { return phone; }
        public String getRequirement() { return requirement; }
        public String getYearn_price() { return yearn_price; }
    }
}
