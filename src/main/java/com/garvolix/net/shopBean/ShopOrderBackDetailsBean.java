/*
 * Holds a single refund's info: its goods, image addresses, creation time, reason, count, money
 * fields and a code. The path is data, then info, and either step can be null when the answer
 * lacks it, so callers must check both before reading fields.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of MallRefundDetail/v1/: one refund.
 */
public class ShopOrderBackDetailsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() { return info; }

        public static class InfoBean {
            private List<GoodsBean> goods;
            private List<String> images;
            private String create_at;
            private String reason;
            private String num;
            /**
             * Gson maps the JSON key code onto codeX. The field may be renamed freely, but the
             * annotation must keep that key or the value stays null.
             */
            @SerializedName("code")
            private String codeX;
            private String is_jf;
            private String freight;
            /**
             * freight and amounts are Strings, so any sum or comparison has to parse them first.
             */
            private String amounts;

            public List<GoodsBean> getGoods() { return goods; }
            public List<String> getImages() { return images; }
            public String getCreate_at() { return create_at; }
            public String getReason() { return reason; }
            public String getNum() { return num; }
            public String getCodeX() { return codeX; }
            public String getIs_jf() { return is_jf; }
            public String getFreight() { return freight; }
            public String getAmounts() { return amounts; }

            public static class GoodsBean {
                private String gname;
                private String anmae;
                private String image;

                public String getGname() { return gname; }
                public String getAnmae() { return anmae; }
                public String getImage() { return image; }
            }
        }
    }
}
