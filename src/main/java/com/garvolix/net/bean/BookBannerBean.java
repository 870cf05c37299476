/*
 * Maps the book banner reply: a list of slides plus one domain value.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of NovelBanner/v1/. */
public class BookBannerBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * The domain is sent once for the whole list rather than once per slide.
         */
        private String domain;

        public List<ListBean> getList() { return list; }
        public String getDomain() { return domain; }

        public static class ListBean {
            private String img;
            /**
             * skip and address are kept as raw text; this class attaches no meaning to them.
             */
            private String skip;
            private String address;
            private String title;

            public String getImg() { return img; }
            public String getSkip() { return skip; }
            public String getAddress() { return address; }
            public String getTitle() { return title; }
        }
    }
}
