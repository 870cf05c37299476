/*
 * Holds named filter groups, each with a list of values. The values are parsed from the answer,
 * but chose is changed locally through setChose. chose is false when the answer carries no such
 * key.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallGetSearchList/v1/: filter groups. chose is the local pick; picked ValueBeans are
 * stored with Gson under SHOP_SCREEN_LIST.
 */
public class ShopScreenChooseBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String name;
            private List<ValueBean> value;

            public String getName() { return name; }
            public List<ValueBean> getValue() { return value; }

            public static class ValueBean {
                private String name;
                /**
                 * The only field with a setter, so it is the only state that changes after
                 * parsing.
                 */
                private boolean chose;

                public String getName() { return name; }
                public boolean isChose() { return chose; }
                public void setChose(boolean chose) { this.chose = chose; }
            }
        }
    }
}
