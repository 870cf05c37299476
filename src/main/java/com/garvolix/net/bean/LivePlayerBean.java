/*
 * Holds a single flow string under data; getData() is null when no data object was filled.
 */
package com.garvolix.net.bean;

/** Answer of Course/live/ and Course/back/. */
public class LivePlayerBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String flow;

        public String getFlow() { return flow; }
    }
}
