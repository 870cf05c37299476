/*
 * Holds a list of title/id pairs under data; the list is null until filled, because no setter or
 * initializer exists.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of CompQualityList/v1/. */
public class TypeLevelBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String title;
        private String id;

        public String getTitle() { return title; }
        public String getId() { return id; }
    }
}
