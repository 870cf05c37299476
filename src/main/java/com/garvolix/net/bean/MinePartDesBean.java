/*
 * Holds rows nested as data then list, each with seven string fields and an int status. Its row
 * shape differs from MinePartBean's, so the two cannot be read interchangeably.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of MemberJianzhi/v1/. */
public class MinePartDesBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String bianhao;
            private String buildarea;
            private String city;
            private String zhuanye;
            private String kongzhijia;
            /**
             * prices and times are text and need parsing before arithmetic.
             */
            private String prices;
            private String times;
            /**
             * An int, so it reads 0 when never filled and cannot be told apart from a real 0.
             */
            private int status;

            public String getBianhao() { return bianhao; }
            public String getBuildarea() { return buildarea; }
            public String getCity() { return city; }
            public String getZhuanye() { return zhuanye; }
            public String getKongzhijia() { return kongzhijia; }
            public String getPrices() { return prices; }
            public String getTimes() { return times; }
            public int getStatus() { return status; }
        }
    }
}
