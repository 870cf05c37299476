/*
 * Gson fills data with three lists of one TicketBean shape, keyed using, used and nuse. Each
 * ticket holds money, full, etime, cname and a describe list of lines.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallMyCoupon/v1/: unused, used and expired coupons (one shape for the three lists).
 */
public class ShopMyTicketBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * Each list is parsed on its own, so any of them may be null while the others are filled.
     * Check each one before use.
     */
    public static class DataBean {
        private List<TicketBean> using;
        private List<TicketBean> used;
        private List<TicketBean> nuse;

        public List<TicketBean> getUsing() { return using; }
        public List<TicketBean> getUsed() { return used; }
        public List<TicketBean> getNuse() { return nuse; }

        public static class TicketBean {
            private String money;
            private String full;
            private String etime;
            private String cname;
            private List<String> describe;

            public String getMoney() { return money; }
            public String getFull() { return full; }
            public String getEtime() { return etime; }
            public String getCname() { return cname; }
            public List<String> getDescribe() { return describe; }
        }
    }
}
