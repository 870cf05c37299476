package com.garvolix.net.shopBean;

import java.util.List;

/**
 * One province of assets/province.json, read with Gson for the region picker: its cities, each
 * with its areas.
 */
public class JsonBean {
    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() { return cityList; }

    /** The text the picker shows for this province. */
    public String getPickerViewText() { return name; }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() { return name; }
        public List<String> getArea() { return area; }
    }
}
