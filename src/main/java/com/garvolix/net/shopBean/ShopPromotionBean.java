/*
 * Holds a domain string and a list of promotional goods, each with an id, name, image and two
 * price strings. Values come only from parsing and are read through getters.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallGetActiveGoods/v1/: promotional goods.
 */
public class ShopPromotionBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String domain;
        private List<ListBean> list;

        public String getDomain() { return domain; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String gname;
            private String image;
            private String price;
            /**
             * price and y_price are both Strings. Comparing them numerically needs parsing, and
             * either may be null.
             */
            private String y_price;

            public String getId() { return id; }
            public String getGname() { return gname; }
            public String getImage() { return image; }
            public String getPrice() { return price; }
            public String getY_price() { return y_price; }
        }
    }
}
