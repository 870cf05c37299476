/*
 * Holds one service item as data with title, amount, info, smoney, id and type, all kept as
 * strings. amount and smoney therefore need parsing before any arithmetic.
 */
package com.garvolix.net.bean;

/** Answer of Biaoshu/v1/, CompanyReg/v1/, TaxServices/v1/, SocialAgency/v1/ and Thesis/v1/. Also handed to SubmitOrderActivity as JSON (SUBMIT_ORDER_INFO). */
public class TenderWriteBen extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String title;
        private String amount;
        private String info;
        private String smoney;
        private String id;
        /**
         * type is text as well, so compare it as a string, not as a number.
         */
        private String type;

        public String getTitle() { return title; }
        public String getAmount() { return amount; }
        public String getInfo() { return info; }
        public String getSmoney() { return smoney; }
        public String getId() { return id; }
        public String getType() { return type; }
    }
}
