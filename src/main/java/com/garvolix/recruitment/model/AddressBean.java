package com.garvolix.recruitment.model;

import java.util.List;

/**
 * assets/address.json 里的一个省份（fastjson 解析）：省名，城市列表，每个城市的地区列表。
 */
public class AddressBean {
    private String name;
    private List<CityListBean> cityList;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<CityListBean> getCityList() { return cityList; }
    public void setCityList(List<CityListBean> cityList) { this.cityList = cityList; }

    public static class CityListBean {
        private String name;
        private List<AreaListBean> areaList;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<AreaListBean> getAreaList() { return areaList; }
        public void setAreaList(List<AreaListBean> areaList) { this.areaList = areaList; }

        public static class AreaListBean {
            private String name;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }
    }
}
