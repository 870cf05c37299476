/*
 * Carries the city, major, page and status filters for a list request; the constructor copies each
 * argument unchanged, including null or empty values.
 */
package com.garvolix.net.param;

/**
 * CostdemandList/v1/：造价需求列表
 */
public class CostMarkParam extends UserParam {
    String city_id;
    String major_id;
    String page;
    String status;

    public CostMarkParam(String city_id, String major_id, String page, String status) {
        this.city_id = city_id;
        this.major_id = major_id;
        this.page = page;
        this.status = status;
    }
}
