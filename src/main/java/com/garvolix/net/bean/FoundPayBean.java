/*
 * Holds a payment check under data: isPay as a string plus a list of services, each with price,
 * type and name as strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of CheckMoney/v2/ and CheckMoney/v3. Also handed to DialogChoosePayActivity as JSON (FOUND_PAY_INFO). */
public class FoundPayBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * A string, not a boolean, so any test must compare text.
         */
        private String isPay;
        private List<ServicesBean> services;

        public String getIsPay() { return isPay; }
        public List<ServicesBean> getServices() { return services; }

        public static class ServicesBean {
            /**
             * Text; parse before summing.
             */
            private String price;
            private String type;
            private String name;

            public String getPrice() { return price; }
            public String getType() { return type; }
            public String getName() { return name; }
        }
    }
}
