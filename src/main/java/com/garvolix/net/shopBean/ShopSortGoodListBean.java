/*
 * Holds a domain string and a list of goods, each with an id, name, image, price and keywords, all
 * kept as Strings. Values are set only by parsing, and the getters return the fields as they
 * stand.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallGetGoodsByCid/v1/: the goods of a category.
 */
public class ShopSortGoodListBean extends BaseBean {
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
             * keywords is a single String. Nothing here splits it, so any splitting is up to the
             * caller.
             */
            private String keywords;

            public String getId() { return id; }
            public String getGname() { return gname; }
            public String getImage() { return image; }
            public String getPrice() { return price; }
            public String getKeywords() { return keywords; }
        }
    }
}
