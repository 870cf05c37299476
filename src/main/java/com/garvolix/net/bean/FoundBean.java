/*
 * Holds the banner list under data; each banner pairs an imgurl with a linkurl and has no name
 * field.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of Info/v1/. */
public class FoundBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() { return banner; }

        /**
         * A distinct type from IndexBean.DataBean.BannerBean, so lists of the two do not mix.
         */
        public static class BannerBean {
            private String imgurl;
            private String linkurl;

            public String getImgurl() { return imgurl; }
            public String getLinkurl() { return linkurl; }
        }
    }
}
