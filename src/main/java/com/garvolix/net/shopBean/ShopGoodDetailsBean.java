/*
 * Gson maps the reply into data, which has three independent parts. attr has one entry per spec
 * with its own image, price, stock, aname and a_ids text. info has is_jf and a list of titled
 * explain notes. coupon entries each have id, full, money, etime and an int is_have. Any part may
 * be null if its key is absent.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallGoodsDetail/v1/: specs, notes and coupons of a good.
 */
public class ShopGoodDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<AttrBean> attr;
        private InfoBean info;
        private List<CouponBean> coupon;

        public List<AttrBean> getAttr() { return attr; }
        public InfoBean getInfo() { return info; }
        public List<CouponBean> getCoupon() { return coupon; }

        public static class AttrBean {
            private String image;
            private String price;
            /**
             * a_ids is a single string, not a list, so any splitting is left to the caller.
             */
            private String a_ids;
            private String aname;
            private String stock;

            public String getImage() { return image; }
            public String getPrice() { return price; }
            public String getA_ids() { return a_ids; }
            public String getAname() { return aname; }
            public String getStock() { return stock; }
        }

        public static class InfoBean {
            private String is_jf;
            private List<ExplainBean> explain;

            public String getIs_jf() { return is_jf; }
            public List<ExplainBean> getExplain() { return explain; }

            public static class ExplainBean {
                private String title;
                private String content;

                public String getTitle() { return title; }
                public String getContent() { return content; }
            }
        }

        public static class CouponBean {
            private String id;
            private String full;
            private String money;
            private String etime;
            /**
             * is_have is the only int in the class, so a missing key gives 0 rather than null.
             */
            private int is_have;

            public String getId() { return id; }
            public String getFull() { return full; }
            public String getMoney() { return money; }
            public String getEtime() { return etime; }
            public int getIs_have() { return is_have; }
        }
    }
}
