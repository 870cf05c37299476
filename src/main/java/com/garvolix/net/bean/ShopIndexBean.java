/*
 * Models the mall home answer as one data object with six lists (logo, category, recommend,
 * t_d_buy, favourable, banner) plus a domain string. Categories nest their own goods list, so
 * reaching a product goes through getData, then getCategory, then getGoods on one entry. Every
 * field is a String or a list, so unset values read as null and prices stay as text.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of MallIndex/v1/. */
public class ShopIndexBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<LogoBean> logo;
        private List<CategoryBean> category;
        private List<RecommendBean> recommend;
        private String domain;
        private List<T_d_buyBean> t_d_buy;
        private List<FavourableBean> favourable;
        private List<BannerBean> banner;

        public List<LogoBean> getLogo() { return logo; }
        public List<CategoryBean> getCategory() { return category; }
        public List<RecommendBean> getRecommend() { return recommend; }
        public String getDomain() { return domain; }
        public List<T_d_buyBean> getT_d_buy() { return t_d_buy; }
        public List<FavourableBean> getFavourable() { return favourable; }
        public List<BannerBean> getBanner() { return banner; }

        /**
         * T_d_buyBean and FavourableBean have the same single image field but are separate types,
         * so one cannot stand in for the other.
         */
        public static class T_d_buyBean {
            private String image;

            public String getImage() { return image; }
        }

        public static class FavourableBean {
            private String image;

            public String getImage() { return image; }
        }

        /**
         * Banners use imgurl and linkurl, unlike the other sections, which use an image field.
         */
        public static class BannerBean {
            private String imgurl;
            private String linkurl;
            private String name;

            public String getImgurl() { return imgurl; }
            public String getLinkurl() { return linkurl; }
            public String getName() { return name; }
        }

        public static class LogoBean {
            private String title;
            private String id;
            private String thumb;

            public String getTitle() { return title; }
            public String getId() { return id; }
            public String getThumb() { return thumb; }
        }

        public static class RecommendBean {
            private String id;
            private String image;
            private String gname;
            /**
             * price is a String, not a number, so any arithmetic on it needs parsing first, and
             * that fails on non-numeric text.
             */
            private String price;

            public String getId() { return id; }
            public String getImage() { return image; }
            public String getGname() { return gname; }
            public String getPrice() { return price; }
        }

        /**
         * Each category carries its own goods list, the only list nested below DataBean's
         * sections, and that list may be null for any single category.
         */
        public static class CategoryBean {
            private String cname;
            private String image;
            private List<GoodsBean> goods;
            private String id;

            public String getCname() { return cname; }
            public String getImage() { return image; }
            public List<GoodsBean> getGoods() { return goods; }
            public String getId() { return id; }

            /**
             * GoodsBean repeats RecommendBean's id, image, gname and price fields, but as a
             * separate type.
             */
            public static class GoodsBean {
                private String image;
                private String gname;
                private String price;
                private String id;

                public String getImage() { return image; }
                public String getGname() { return gname; }
                public String getPrice() { return price; }
                public String getId() { return id; }
            }
        }
    }
}
