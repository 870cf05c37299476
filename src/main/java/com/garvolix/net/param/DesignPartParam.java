/*
 * Packs a design part-time post: contact name and phone, city, address, four image values and a
 * major id, all strings.
 */
package com.garvolix.net.param;

/**
 * Designpart/v1/：设计兼职发布
 */
public class DesignPartParam extends UserParam {
    String name;
    String phone;
    String city_id;
    String address;
    String img_one;
    String img_two;
    String img_three;
    String img_four;
    String major_id;

    /**
     * Same shape as the cost part-time post plus address, which sits between city_id and the image
     * slots; swapping adjacent string arguments still compiles, so keep call sites in this order.
     */
    public DesignPartParam(String name, String phone, String city_id, String address,
                           String img_one, String img_two, String img_three, String img_four,
                           String major_id) {
        this.name = name;
        this.phone = phone;
        this.city_id = city_id;
        this.address = address;
        this.img_one = img_one;
        this.img_two = img_two;
        this.img_three = img_three;
        this.img_four = img_four;
        this.major_id = major_id;
    }
}
