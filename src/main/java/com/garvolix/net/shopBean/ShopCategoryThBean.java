/*
 * Has the same shape as ShopCategoryTBean, but each entry also has an image and data adds a domain
 * string beside the list. Both share one endpoint, so the caller chooses which class Gson parses
 * into.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallGetCategoryByPid/v1/ (third level, with images).
 */
public class ShopCategoryThBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String domain;
        private List<ListBean> list;

        public String getDomain() { return domain; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String id;
            private String cname;
            private String image;

            public String getId() { return id; }
            public String getCname() { return cname; }
            public String getImage() { return image; }
        }
    }
}
