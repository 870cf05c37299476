/*
 * Turns one AMap location fix into text fields so the result can be stored as JSON and read back.
 */
package com.garvolix.net;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果，以 JSON 存在 SPrefUtil 的 "LOCATION" 下。
 */
public class LocationBean {
    private String latitude;
    private String longitude;
    private String city_code;
    private String city;
    private String address;

    /**
     * 取高德定位结果的经纬度、城市编码、城市和地址。
     */
    public void setContent(AMapLocation location) {
        // String.valueOf turns the double coordinates into text, so a latitude of 39.9 is stored
        // as "39.9".
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        // City code, city and address are copied exactly as the fix returns them.
        city_code = location.getCityCode();
        city = location.getCity();
        address = location.getAddress();
    }

    /**
     * These setters let a location be built without an AMapLocation. City and address have no
     * setters, so only setContent fills them.
     */
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public void setCity_code(String city_code) { this.city_code = city_code; }
    public String getCity() { return city; }
    public String getAddress() { return address; }
}
