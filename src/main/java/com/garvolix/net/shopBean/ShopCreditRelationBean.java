/*
 * Gson maps the reply into data, a list of entries with name, phone and relation as text. The list
 * size is whatever the server sends, and nothing here enforces two entries.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallCheckRelation/v1/: the two saved contacts.
 */
public class ShopCreditRelationBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String name;
            private String phone;
            private String relation;

            public String getName() { return name; }
            public String getPhone() { return phone; }
            public String getRelation() { return relation; }
        }
    }
}
