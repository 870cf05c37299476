/*
 * One shape serves three order-creating replies. Because it also travels between screens as JSON,
 * renaming a field changes both the parsed reply and the text that is handed over.
 */
package com.garvolix.net.bean;

/** Answer of Designdemand/v1/, Maintain/v1/ and Costdemand/v1/. Also handed to SubmitOrderActivity as JSON (SUBMIT_ORDER_INFO). */
public class AgencyPreserveBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * amount and total are both text, so any arithmetic on them must parse them first.
         */
        private String amount;
        private String total;
        private String info;
        private String title;
        /**
         * The id and type are kept as text and returned unchanged.
         */
        private String id;
        private String type;

        public String getAmount() { return amount; }
        public String getTotal() { return total; }
        public String getInfo() { return info; }
        public String getTitle() { return title; }
        public String getId() { return id; }
        public String getType() { return type; }
    }
}
