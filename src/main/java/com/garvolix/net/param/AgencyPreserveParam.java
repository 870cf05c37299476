/*
 * Holds phone, city_id, count and content, all strings; count is text, so callers must convert a
 * numeric count first.
 */
package com.garvolix.net.param;

/**
 * Maintain/v1/：资质维护（项数 count）
 */
public class AgencyPreserveParam extends UserParam {
    String phone;
    String city_id;
    String count;
    String content;

    public AgencyPreserveParam(String phone, String city_id, String count, String content) {
        this.phone = phone;
        this.city_id = city_id;
        this.count = count;
        this.content = content;
    }
}
