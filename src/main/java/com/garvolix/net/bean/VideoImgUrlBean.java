/*
 * Holds one image link under data.list. list is a single ListBean, not a collection, so
 * getData().getList() returns one entry with status, imgurl and linkurl, or null.
 */
package com.garvolix.net.bean;

/** Answer of CourseLogo/v1. */
public class VideoImgUrlBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() { return list; }

        public static class ListBean {
            private String status;
            private String imgurl;
            private String linkurl;

            public String getStatus() { return status; }
            public String getImgurl() { return imgurl; }
            public String getLinkurl() { return linkurl; }
        }
    }
}
