/*
 * Holds a list of refund entries, each with an id, type_text, status_text and the goods it covers.
 * Values are read only through getters, and nothing in these classes sets them, so they stay
 * exactly as parsed.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallMyRefund/v1/: my refunds.
 */
public class ShopOrderBackBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        /**
         * goods may be null when the answer omits it, so callers that iterate it must check first.
         */
        public static class ListBean {
            private String id;
            private String type_text;
            private String status_text;
            private List<GoodsBean> goods;

            public String getId() { return id; }
            public String getType_text() { return type_text; }
            public String getStatus_text() { return status_text; }
            public List<GoodsBean> getGoods() { return goods; }

            public static class GoodsBean {
                private String gname;
                private String anmae;
                /**
                 * num is a String, so any count arithmetic needs the caller to parse it and handle
                 * null or non-numeric text.
                 */
                private String num;
                private String image;

                public String getGname() { return gname; }
                public String getAnmae() { return anmae; }
                public String getNum() { return num; }
                public String getImage() { return image; }
            }
        }
    }
}
