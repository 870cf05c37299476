/*
 * Holds city_id, page, update and type as strings; page is text here, so callers convert page
 * numbers before constructing it.
 */
package com.garvolix.net.param;

/**
 * QualityTransferList/v1/：资质转让/求购列表（type 1 转让，2 求购）
 */
public class AgencyListParam extends UserParam {
    String city_id;
    String page;
    String update;
    String type;

    public AgencyListParam(String city_id, String page, String update, String type) {
        this.city_id = city_id;
        this.page = page;
        this.update = update;
        this.type = type;
    }
}
