/*
 * Wraps one content string in data; getData().getContent() needs data to be non-null first.
 */
package com.garvolix.net.bean;

/** Answer of UserMessageDetail/v1/. */
public class SystemBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String content;

        public String getContent() { return content; }
    }
}
