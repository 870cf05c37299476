/*
 * Holds the city id and page string for a paged market list, stored unchecked.
 */
package com.garvolix.net.param;

/**
 * EightmemList/v1/、TechnoList/v1/：市场列表
 */
public class EightMarketParam extends UserParam {
    String city_id;
    String page;

    public EightMarketParam(String city_id, String page) {
        this.city_id = city_id;
        this.page = page;
    }
}
