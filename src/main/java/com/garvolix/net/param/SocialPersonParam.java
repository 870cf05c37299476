/*
 * Packs a personal social insurance order: type, name, phone, two image values, time, fee and
 * area.
 */
package com.garvolix.net.param;

/**
 * SocialAgency/v1/：个人社保代理（type "1"）
 */
public class SocialPersonParam extends UserParam {
    String type;
    String name;
    String phone;
    String img_two;
    String img_three;
    String time;
    String fee;
    String area;

    /**
     * Only img_two and img_three exist; there is no img_one field, so callers pass just these two
     * image values.
     */
    public SocialPersonParam(String type, String name, String phone, String img_two,
                             String img_three, String time, String fee, String area) {
        this.type = type;
        this.name = name;
        this.phone = phone;
        this.img_two = img_two;
        this.img_three = img_three;
        this.time = time;
        this.fee = fee;
        this.area = area;
    }
}
