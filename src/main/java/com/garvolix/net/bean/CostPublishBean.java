/*
 * Maps the member cost reply, where data is a list of published entries instead of an object that
 * wraps one.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of MemberCost/v1/. */
public class CostPublishBean extends BaseBean {
    /**
     * A List at the top level; it stays null unless the reply fills it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * The name is spelled paystatue, unlike paystatus in the market beans. As an int it reads
         * as 0 when absent.
         */
        private int paystatue;
        private String id;
        private String bianhao;
        private String buildarea;
        private String city;
        private String zhuanye;
        private String kongzhijia;

        public int getPaystatue() { return paystatue; }
        public String getId() { return id; }
        public String getBianhao() { return bianhao; }
        public String getBuildarea() { return buildarea; }
        public String getCity() { return city; }
        public String getZhuanye() { return zhuanye; }
        public String getKongzhijia() { return kongzhijia; }
    }
}
