/*
 * Does not extend UserParam, so only page and city_code are carried, without any of the shared
 * user fields.
 */
package com.garvolix.net.param;

/**
 * InformationList/v1/：资讯列表
 */
public class FoundParam {
    String page;
    String city_code;

    public FoundParam(String page, String city_code) {
        this.page = page;
        this.city_code = city_code;
    }
}
