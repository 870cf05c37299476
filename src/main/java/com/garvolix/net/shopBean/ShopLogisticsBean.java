/*
 * Gson maps the tracking reply into data: number and expName as text, plus a list of steps. Each
 * step holds a status string and a time string, in the order the server sent them.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallLogistics/v1/: the tracking of a shipment.
 */
public class ShopLogisticsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String number;
        private String expName;
        private List<ListBean> list;

        public String getNumber() { return number; }
        public String getExpName() { return expName; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String status;
            private String time;

            public String getStatus() { return status; }
            public String getTime() { return time; }
        }
    }
}
