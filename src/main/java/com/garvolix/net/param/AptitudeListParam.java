/*
 * Holds six strings. Any joining of several selections into type or child has to happen before
 * construction, because nothing here splits or joins them.
 */
package com.garvolix.net.param;

/**
 * QualityList/v1/：资质圈列表（type 选中的资质，child 选中的子项，均为逗号分隔）
 */
public class AptitudeListParam extends UserParam {
    String city_id;
    String page;
    String update;
    String type;
    String status;
    String child;

    public AptitudeListParam(String city_id, String page, String update, String type,
                             String status, String child) {
        this.city_id = city_id;
        this.page = page;
        this.update = update;
        this.type = type;
        this.status = status;
        this.child = child;
    }
}
