/*
 * Gson maps the reply into data: a goods list, an address list, a coupon list, four amounts as
 * doubles, and all_amounts and domain as text. Each GoodsBean carries id, image, gname, num,
 * price, aname and weight. Each AddressBean carries an id, an address and a contact name and
 * phone.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallSettlement/v1/ (settle the chosen cart rows); stored with Gson under
 * SHOP_GOOD_SUBMIT.
 */
public class ShopGoodSubmitBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * goods is a list here, while ShopGoodSubmitDetailsBean holds a single GoodsBean. Text
         * stored under SHOP_GOOD_SUBMIT must therefore be read back with the class that wrote it,
         * or Gson fails on that key.
         */
        private List<GoodsBean> goods;
        /**
         * The reply may hold several addresses or none, so reading the first one needs a size
         * check.
         */
        private List<AddressBean> address;
        /**
         * freight, coupon, full_dec and amounts are doubles, so a missing key reads as 0.0.
         * all_amounts is a String and reads as null.
         */
        private double freight;
        private double coupon;
        private double full_dec;
        private double amounts;
        private String all_amounts;
        private String domain;
        private List<CouponsBean> coupons;

        public List<GoodsBean> getGoods() { return goods; }
        public List<AddressBean> getAddress() { return address; }
        public double getFreight() { return freight; }
        public double getCoupon() { return coupon; }
        public double getFull_dec() { return full_dec; }
        public double getAmounts() { return amounts; }
        public String getAll_amounts() { return all_amounts; }
        public String getDomain() { return domain; }
        public List<CouponsBean> getCoupons() { return coupons; }

        public static class GoodsBean {
            private String id;
            private String image;
            private String gname;
            private String num;
            private String price;
            private String aname;
            private String weight;

            public String getId() { return id; }
            public String getImage() { return image; }
            public String getGname() { return gname; }
            public String getNum() { return num; }
            public String getPrice() { return price; }
            public String getAname() { return aname; }
            public String getWeight() { return weight; }
        }

        public static class AddressBean {
            private String id;
            private String address;
            private String u_name;
            private String u_phone;

            public String getId() { return id; }
            public String getAddress() { return address; }
            public String getU_name() { return u_name; }
            public String getU_phone() { return u_phone; }
        }

        public static class CouponsBean {
            private String id;

            public String getId() { return id; }
        }
    }
}
