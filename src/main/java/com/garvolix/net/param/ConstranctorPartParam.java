/*
 * Stores twenty-three strings from one constructor and does nothing else. No value is checked,
 * converted or defaulted, so each field holds exactly what the caller passed, including null.
 */
package com.garvolix.net.param;

/**
 * Constru/v1/：建造师挂靠发布，图片为上传后的地址
 */
public class ConstranctorPartParam extends UserParam {
    /**
     * publish_type and release_type are separate fields at opposite ends of the argument list, and
     * each is stored independently.
     */
    String publish_type;
    String name;
    String record_id;
    String card;
    String contact;
    String address;
    String city_id;
    String level;
    String major_id;
    String register_id;
    String she_id;
    String b_id;
    String b_test_id;
    String suggest;
    String remark;
    String type_id;
    String img_one;
    String img_two;
    String img_three;
    String img_four;
    /**
     * time and price are text, so any numeric or date form must be converted before construction.
     */
    String time;
    String price;
    String release_type;

    /**
     * Every parameter is a String, so the compiler cannot catch swapped arguments. Callers must
     * follow the declared order exactly: the four img values sit between type_id and time, and
     * price comes second to last.
     */
    public ConstranctorPartParam(String publish_type, String name, String record_id, String card,
                                 String contact, String address, String city_id, String level,
                                 String major_id, String register_id, String she_id, String b_id,
                                 String b_test_id, String suggest, String remark, String type_id,
                                 String img_one, String img_two, String img_three, String img_four,
                                 String time, String price, String release_type) {
        this.publish_type = publish_type;
        this.name = name;
        this.record_id = record_id;
        this.card = card;
        this.contact = contact;
        this.address = address;
        this.city_id = city_id;
        this.level = level;
        this.major_id = major_id;
        this.register_id = register_id;
        this.she_id = she_id;
        this.b_id = b_id;
        this.b_test_id = b_test_id;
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
