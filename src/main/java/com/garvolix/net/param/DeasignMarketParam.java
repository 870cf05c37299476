/*
 * Carries city, major and page strings for a paged demand list, stored unchanged by the
 * constructor.
 */
package com.garvolix.net.param;

/**
 * DesigndemandList/v1/：设计需求列表
 */
public class DeasignMarketParam extends UserParam {
    String city_id;
    String major_id;
    String page;

    public DeasignMarketParam(String city_id, String major_id, String page) {
        this.city_id = city_id;
        this.major_id = major_id;
        this.page = page;
    }
}
