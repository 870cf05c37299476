/*
 * Packs a thesis service request: type, contact name and phone, major, price and description.
 */
package com.garvolix.net.param;

/**
 * Thesis/v1/：论文服务（type 1 毕业论文，2 发表论文；major 专业）
 */
public class PaperParam extends UserParam {
    String type;
    String name;
    String phone;
    String major;
    String price;
    String content;

    /**
     * The six Strings are stored in the order shown; price is not parsed or checked here.
     */
    public PaperParam(String type, String name, String phone, String major, String price,
                      String content) {
        this.type = type;
        this.name = name;
        this.phone = phone;
        this.major = major;
        this.price = price;
        this.content = content;
    }
}
