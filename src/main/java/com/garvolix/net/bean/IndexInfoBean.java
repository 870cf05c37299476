/*
 * Holds data.news typed as List<Object>, so each element must be cast or inspected before use.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of Index/v2/. */
public class IndexInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<Object> news;

        public List<Object> getNews() { return news; }
    }
}
