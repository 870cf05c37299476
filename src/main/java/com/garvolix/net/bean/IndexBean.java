/*
 * Holds the home answer under data as three independent lists: toutiao2 items with title, url and
 * content, banners, and foot banners. Each list can be null on its own, so each needs its own
 * check before use.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of Index/v1/. */
public class IndexBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<Toutiao2Bean> toutiao2;
        private List<BannerBean> banner;
        private List<FootbannerBean> footbanner;

        public List<Toutiao2Bean> getToutiao2() { return toutiao2; }
        public List<BannerBean> getBanner() { return banner; }
        public List<FootbannerBean> getFootbanner() { return footbanner; }

        /**
         * Items carry content inline alongside a url, both as strings.
         */
        public static class Toutiao2Bean {
            private String title;
            private String url;
            private String content;

            public String getTitle() { return title; }
            public String getUrl() { return url; }
            public String getContent() { return content; }
        }

        /**
         * Same three fields as FootbannerBean but a separate type, so a list of one is not
         * assignable to a list of the other.
         */
        public static class BannerBean {
            private String imgurl;
            private String name;
            private String linkurl;

            public String getImgurl() { return imgurl; }
            public String getName() { return name; }
            public String getLinkurl() { return linkurl; }
        }

        public static class FootbannerBean {
            private String imgurl;
            private String name;
            private String linkurl;

            public String getImgurl() { return imgurl; }
            public String getName() { return name; }
            public String getLinkurl() { return linkurl; }
        }
    }
}
