/*
 * Gson maps the reply into data, a list whose entries hold industry, station and the unit's name,
 * city, address and phone, all as text. An absent list stays null.
 */
package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;
import java.util.List;

/**
 * Answer of MallCheckWorkInfo/v1/: the saved work step of the loan application.
 */
public class ShopCreditWorkBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String industry;
            private String station;
            private String unit_name;
            private String unit_city;
            private String unit_address;
            /**
             * unit_phone is a plain string, so its format is not checked here.
             */
            private String unit_phone;

            public String getIndustry() { return industry; }
            public String getStation() { return station; }
            public String getUnit_name() { return unit_name; }
            public String getUnit_city() { return unit_city; }
            public String getUnit_address() { return unit_address; }
            public String getUnit_phone() { return unit_phone; }
        }
    }
}
