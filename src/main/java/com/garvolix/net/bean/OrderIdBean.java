/*
 * Holds a single id string under data; getData() is null if no data was filled.
 */
package com.garvolix.net.bean;

/** Answer of LevelRecharge/v1. */
public class OrderIdBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;

        public String getId() { return id; }
    }
}
