/*
 * Gson maps the reply into data: summary values star, nice and count, a domain string, and a list
 * of reviews. Each review has photo, nickname, content, gname, create_at, star and images.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallGoodsCommentList/v1/: the reviews of a good.
 */
public class ShopGoodEvaluateListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The summary star is a float while each review's star is a String, so the two need
         * different handling. A missing summary star reads as 0.
         */
        private float star;
        private String nice;
        private String count;
        private String domain;
        private List<ListBean> list;

        public float getStar() { return star; }
        public String getNice() { return nice; }
        public String getCount() { return count; }
        public String getDomain() { return domain; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String photo;
            private String nickname;
            private String content;
            private String gname;
            private String create_at;
            private String star;
            private List<String> images;

            public String getPhoto() { return photo; }
            public String getNickname() { return nickname; }
            public String getContent() { return content; }
            public String getGname() { return gname; }
            public String getCreate_at() { return create_at; }
            public String getStar() { return star; }
            public List<String> getImages() { return images; }
        }
    }
}
