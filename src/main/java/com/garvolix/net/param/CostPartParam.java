/*
 * Packs a part-time post: contact name and phone, city, four image values and a major id, all kept
 * as strings with no checks.
 */
package com.garvolix.net.param;

/**
 * Costpart/v1/：造价兼职发布
 */
public class CostPartParam extends UserParam {
    String name;
    String phone;
    String city_id;
    String img_one;
    String img_two;
    String img_three;
    String img_four;
    String major_id;

    /**
     * Arguments map one-to-one onto fields in declaration order, and each image slot is
     * independent, so an unused slot keeps whatever the caller passed.
     */
    public CostPartParam(String name, String phone, String city_id, String img_one, String img_two,
                         String img_three, String img_four, String major_id) {
        this.name = name;
        this.phone = phone;
        this.city_id = city_id;
        this.img_one = img_one;
        this.img_two = img_two;
        this.img_three = img_three;
        this.img_four = img_four;
        this.major_id = major_id;
    }
}
