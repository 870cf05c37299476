/*
 * Maps the city code reply as a list of groups, each with a key and its cities.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of CityCode/v1/. */
public class CityChooseBean extends BaseBean {
    /**
     * The top-level data is the list itself, with no wrapping object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private List<CityBean> city;
        /**
         * One key per group; the cities under it share it.
         */
        private String cityKey;

        public List<CityBean> getCity() { return city; }
        public String getCityKey() { return cityKey; }

        public static class CityBean {
            private String cityName;
            private String cityId;

            public String getCityName() { return cityName; }
            public String getCityId() { return cityId; }
        }
    }
}
