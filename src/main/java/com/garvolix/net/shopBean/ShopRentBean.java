/*
 * Holds a flat list of categories, each only an id and a cname, both Strings. The list is null
 * when the answer has none, so check before iterating.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallGetRentCategory/v1/: the lease categories.
 */
public class ShopRentBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String cname;

            public String getId() { return id; }
            public String getCname() { return cname; }
        }
    }
}
