/*
 * Holds a list of id/title pairs under data; the list reference stays null until filled, because
 * no setter exists.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of Course/v3/. */
public class RoomClassNextBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String title;

        public String getId() { return id; }
        public String getTitle() { return title; }
    }
}
