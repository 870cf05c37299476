/*
 * Packs a design demand post: type, area, city, major, price, description and release type.
 */
package com.garvolix.net.param;

/**
 * Designdemand/v1/：设计需求发布（release_type 1 发布，2 另一按钮）
 */
public class DesignRemandParam extends UserParam {
    String type_id;
    String acreage;
    String city_id;
    String major_id;
    String price;
    String content;
    String release_type;

    /**
     * Unlike the cost demand there is no count, so price follows major_id directly; all seven
     * values are stored as-is.
     */
    public DesignRemandParam(String type_id, String acreage, String city_id, String major_id,
                             String price, String content, String release_type) {
        this.type_id = type_id;
        this.acreage = acreage;
        this.city_id = city_id;
        this.major_id = major_id;
        this.price = price;
        this.content = content;
        this.release_type = release_type;
    }
}
