/*
 * Holds one purchase record as data with id, amount and type as strings; amount needs parsing
 * before any arithmetic.
 */
package com.garvolix.net.bean;

/** Answer of CheckMoney/v3. */
public class VideoPayBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;
        private String amount;
        private String type;

        public String getId() { return id; }
        public String getAmount() { return amount; }
        public String getType() { return type; }
    }
}
