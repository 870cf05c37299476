/*
 * Carries the created order's oid, money and type as strings inside data. money stays text, so any
 * numeric use needs parsing first.
 */
package com.garvolix.net.bean;

/** Answer of DesignOrder/v1/ and CostOrder/v1/. */
public class SubmitOrderDesBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String oid;
        private String money;
        private String type;

        public String getOid() { return oid; }
        public String getMoney() { return money; }
        public String getType() { return type; }
    }
}
