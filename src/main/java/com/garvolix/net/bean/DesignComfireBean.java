/*
 * Maps two order-confirmation replies that share one shape: a top-level list of bids with a time,
 * a bidder, prices and a status.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of DesignOrderAllSure/v1/ and CostOrderAllSure/v1/. */
public class DesignComfireBean extends BaseBean {
    /**
     * The list sits directly under data, not inside a list key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * Times and status are raw text, so comparing them means parsing or string equality.
         */
        private String creattime;
        private String zbusername;
        private String prices;
        private String times;
        private String zbphone;
        private String status;
        private String id;

        public String getCreattime() { return creattime; }
        public String getZbusername() { return zbusername; }
        public String getPrices() { return prices; }
        public String getTimes() { return times; }
        public String getZbphone() { return zbphone; }
        public String getStatus() { return status; }
        public String getId() { return id; }
    }
}
