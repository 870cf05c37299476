/*
 * Gson reads the reply into data, and l_category is bound by its exact JSON key. Each entry pairs
 * an id with a name, both kept as text.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallCategory/v1/: the first-level categories.
 */
public class ShopCategoryBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<LCategoryBean> l_category;

        public List<LCategoryBean> getL_category() { return l_category; }

        public static class LCategoryBean {
            private String id;
            private String cname;

            public String getId() { return id; }
            public String getCname() { return cname; }
        }
    }
}
