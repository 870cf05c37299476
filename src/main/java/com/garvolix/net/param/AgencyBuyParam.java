/*
 * Stores phone, city_id, price and content; price is passed as text, so any validation has to
 * happen before construction.
 */
package com.garvolix.net.param;

/**
 * Purchase/v1/：资质求购
 */
public class AgencyBuyParam extends UserParam {
    String phone;
    String city_id;
    String price;
    String content;

    public AgencyBuyParam(String phone, String city_id, String price, String content) {
        this.phone = phone;
        this.city_id = city_id;
        this.price = price;
        this.content = content;
    }
}
