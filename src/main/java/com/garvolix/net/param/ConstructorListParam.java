/*
 * Holds the city, page and record filters for a paged list request, each stored by the constructor
 * exactly as passed.
 */
package com.garvolix.net.param;

/**
 * ConstruList/v1/、EngineerList/v1/：市场列表（record_id 级别）
 */
public class ConstructorListParam extends UserParam {
    String city_id;
    String page;
    String record_id;

    public ConstructorListParam(String city_id, String page, String record_id) {
        this.city_id = city_id;
        this.page = page;
        this.record_id = record_id;
    }
}
