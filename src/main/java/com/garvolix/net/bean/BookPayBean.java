/*
 * Carries only the id returned by the book payment reply, as text.
 */
package com.garvolix.net.bean;

/** Answer of NovelIndex/v7. */
public class BookPayBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String id;

        public String getId() { return id; }
    }
}
