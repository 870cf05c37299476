/*
 * Holds one answer whose data is a flat list of order rows. Each row carries six string fields,
 * prices and times included, so any arithmetic or date handling must parse them first.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of CostOrderAllSure/v1/ and DesignOrderAllSure/v1/. */
public class DesignOrderListBean extends BaseBean {
    /**
     * Stays null until filled from outside; nothing here assigns it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String zbuid;
        private String did;
        private String creattime;
        private String times;
        private String prices;
        private String zbusername;

        public String getZbuid() { return zbuid; }
        public String getDid() { return did; }
        public String getCreattime() { return creattime; }
        public String getTimes() { return times; }
        public String getPrices() { return prices; }
        public String getZbusername() { return zbusername; }
    }
}
