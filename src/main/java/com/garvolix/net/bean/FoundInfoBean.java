/*
 * Holds information items as a list directly under data, each with id, title, comments and a list
 * of image strings.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of InformationList/v1/. */
public class FoundInfoBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String title;
        private String comments;
        /**
         * Null when not filled; check before indexing.
         */
        private List<String> images;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getComments() { return comments; }
        public List<String> getImages() { return images; }
    }
}
