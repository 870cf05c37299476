/*
 * Holds a page of orders with a domain string, and each order carries its goods. A ListBean is
 * written and read back with Gson, so renaming or removing its fields changes the stored keys, and
 * entries stored earlier would no longer map onto them.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MyMallOrder/v1/: my orders of one status. A ListBean is stored with Gson under
 * BACK_GOOD_INFO.
 */
public class ShopOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * domain is returned as it is; nothing here joins it to image, so any combining is left to
         * the caller.
         */
        private String domain;
        private List<ListBean> list;

        public String getDomain() { return domain; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String create_at;
            private String amounts;
            /**
             * goodsnum, amounts, freight and status are all Strings. Callers parse them and must
             * handle null or non-numeric text.
             */
            private String goodsnum;
            private String is_jf;
            private String freight;
            private String status;
            private List<GoodsBean> goods;

            public String getId() { return id; }
            public String getCreate_at() { return create_at; }
            public String getAmounts() { return amounts; }
            public String getGoodsnum() { return goodsnum; }
            public String getIs_jf() { return is_jf; }
            public String getFreight() { return freight; }
            public String getStatus() { return status; }
            public List<GoodsBean> getGoods() { return goods; }

            public static class GoodsBean {
                private String gname;
                private String price;
                private String num;
                private String aname;
                private String image;

                public String getGname() { return gname; }
                public String getPrice() { return price; }
                public String getNum() { return num; }
                public String getAname() { return aname; }
                public String getImage() { return image; }
            }
        }
    }
}
