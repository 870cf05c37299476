/*
 * Models a listing answer nested two deep: data wraps an object whose list holds the rows. Reading
 * a row means getData().getList() with a null check at each step.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of EightmemList/v1/. */
public class EightMarketBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        /**
         * Same six fields as EngineerMarkBean.DataBean.ListBean yet a separate type, so rows of
         * one cannot be passed where the other is expected.
         */
        public static class ListBean {
            private String id;
            private String ztype;
            private String city;
            private String edu;
            private String profession;
            private String prices;

            public String getId() { return id; }
            public String getZtype() { return ztype; }
            public String getCity() { return city; }
            public String getEdu() { return edu; }
            public String getProfession() { return profession; }
            public String getPrices() { return prices; }
        }
    }
}
