/*
 * Holds one order in full: delivery contact and address, remarks, status, money fields such as
 * freight, coupon and totals, and its goods with weights. Unlike ShopOrderBean, list here is a
 * single object rather than an array, so the JSON must carry one order under that key. The order
 * is saved and read back with Gson, so its field names double as stored keys.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallOrderDetail/v1/: one order. Its ListBean is stored with Gson under BACK_GOOD_INFO.
 */
public class ShopOrderDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String domain;
        /**
         * Named list but holds one ListBean. A JSON array at this key would fail to parse, because
         * Gson expects an object here.
         */
        private ListBean list;

        public String getDomain() { return domain; }
        public ListBean getList() { return list; }

        public static class ListBean {
            private String id;
            private String address;
            private String u_number;
            private String u_name;
            private String u_phone;
            private String remark;
            private String s_remark;
            private String status;
            private String number;
            private String freight;
            /**
             * freight, full_dec, coupon, amounts and all_amounts are kept as text exactly as
             * received. No total is recomputed here, so any check that they add up must parse them
             * first.
             */
            private String full_dec;
            private String create_at;
            private String coupon;
            private String is_jf;
            private String amounts;
            private String all_amounts;
            private List<GoodsBean> goods;

            public String getId() { return id; }
            public String getAddress() { return address; }
            public String getU_number() { return u_number; }
            public String getU_name() { return u_name; }
            public String getU_phone() { return u_phone; }
            public String getRemark() { return remark; }
            public String getS_remark() { return s_remark; }
            public String getStatus() { return status; }
            public String getNumber() { return number; }
            public String getFreight() { return freight; }
            public String getFull_dec() { return full_dec; }
            public String getCreate_at() { return create_at; }
            public String getCoupon() { return coupon; }
            public String getIs_jf() { return is_jf; }
            public String getAmounts() { return amounts; }
            public String getAll_amounts() { return all_amounts; }
            public List<GoodsBean> getGoods() { return goods; }

            public static class GoodsBean {
                private String gname;
                private String price;
                private String num;
                private String aname;
                private String image;
                /**
                 * weight is a String like the other goods values, and it is null when the answer
                 * lacks it.
                 */
                private String weight;

                public String getGname() { return gname; }
                public String getPrice() { return price; }
                public String getNum() { return num; }
                public String getAname() { return aname; }
                public String getImage() { return image; }
                public String getWeight() { return weight; }
            }
        }
    }
}
