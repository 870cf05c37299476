/*
 * Gson fills data with the cart rows. Each ListBean holds a good's name, image, price, quantity,
 * spec and stock as text.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MyShopCart/v1/. choose is the local selection state of a cart row.
 */
public class ShopCarBean extends BaseBean {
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
            private String num;
            private String aname;
            private String stock;
            /**
             * Unless the reply carries a choose key, Gson leaves this false on every fresh row, so
             * reloading the cart clears the selection.
             */
            private boolean choose;

            public String getId() { return id; }
            public String getGname() { return gname; }
            public String getImage() { return image; }
            public String getPrice() { return price; }
            public String getNum() { return num; }
            /**
             * setNum changes the quantity in place, so the row then differs from the reply it came
             * from.
             */
            public void setNum(String num) { this.num = num; }
            public String getAname() { return aname; }
            public String getStock() { return stock; }
            public boolean isChoose() { return choose; }
            public void setChoose(boolean choose) { this.choose = choose; }
        }
    }
}
