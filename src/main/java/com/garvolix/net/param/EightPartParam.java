/*
 * Packs an affiliation post: holder identity and contact, location, major, registration and she_id
 * values, suggestion and remark, type, four image values, time, price and release type. All
 * nineteen values are Strings copied without checks, so numeric fields like price and time keep
 * whatever format the caller supplies.
 */
package com.garvolix.net.param;

/**
 * Eightmem/v1/、Techno/v1/：挂靠发布（release_type 1 发布，2 另一按钮）
 */
public class EightPartParam extends UserParam {
    String name;
    String record_id;
    String card;
    String contact;
    String address;
    String city_id;
    String major_id;
    String register_id;
    String she_id;
    String suggest;
    String remark;
    String type_id;
    String img_one;
    String img_two;
    String img_three;
    String img_four;
    String time;
    String price;
    String release_type;

    /**
     * Nineteen positional String arguments map one-to-one onto the fields in declaration order;
     * any two can be swapped at a call site without a compile error, so keep callers aligned with
     * this list.
     */
    public EightPartParam(String name, String record_id, String card, String contact,
                          String address, String city_id, String major_id, String register_id,
                          String she_id, String suggest, String remark, String type_id,
                          String img_one, String img_two, String img_three, String img_four,
                          String time, String price, String release_type) {
        this.name = name;
        this.record_id = record_id;
        this.card = card;
        this.contact = contact;
        this.address = address;
        this.city_id = city_id;
        this.major_id = major_id;
        this.register_id = register_id;
        this.she_id = she_id;
        this.suggest = suggest;
        this.remark = remark;
        this.type_id = type_id;
        this.img_one = img_one;
        this.img_two = img_two;
        this.img_three = img_three;
        this.img_four = img_four;
        this.time = time;
        this.price = price;
        this.release_type = release_type;
    }
}
