/*
 * Holds a list of name/id pairs; data stays null until something fills it, because no setter or
 * initializer exists.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of Course/v2/. */
public class RoomClassBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        private String id;

        public String getName() { return name; }
        public String getId() { return id; }
    }
}
