/*
 * Gson maps the reply into data, which pairs a domain string with one InfoBean holding the text,
 * photo, nickname, star, create_at and an image list.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallCommentDetail/v1/: one review.
 */
public class ShopEvaluateDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String domain;
        private InfoBean info;

        public String getDomain() { return domain; }
        public InfoBean getInfo() { return info; }

        public static class InfoBean {
            private String content;
            private String photo;
            private String nickname;
            /**
             * star is text here, not a number, so a rating view has to parse it. images stays null
             * when its key is absent.
             */
            private String star;
            private String create_at;
            private List<String> images;

            public String getContent() { return content; }
            public String getPhoto() { return photo; }
            public String getNickname() { return nickname; }
            public String getStar() { return star; }
            public String getCreate_at() { return create_at; }
            public List<String> getImages() { return images; }
        }
    }
}
