/*
 * Stores thirteen strings from one constructor: city, price, company, contact, phone, address, six
 * image fields and suggest. Nothing is checked or transformed, so each image field holds exactly
 * whatever the caller passed.
 */
package com.garvolix.net.param;

/**
 * QualityTransfer/v1/：发布资质转让，图片为上传后的地址
 */
public class AgencyTransferParam extends UserParam {
    String city_id;
    String price;
    String company;
    String contact;
    String phone;
    String address;
    String img_accredit;
    String img_up;
    String img_down;
    String img_business;
    String img_agent;
    String img_safe;
    String suggest;

    /**
     * All thirteen parameters are Strings, so the compiler cannot catch two swapped arguments; the
     * six image values must follow address in the order accredit, up, down, business, agent, safe.
     */
    public AgencyTransferParam(String city_id, String price, String company, String contact,
                               String phone, String address, String img_accredit, String img_up,
                               String img_down, String img_business, String img_agent,
                               String img_safe, String suggest) {
        this.city_id = city_id;
        this.price = price;
        this.company = company;
        this.contact = contact;
        this.phone = phone;
        this.address = address;
        this.img_accredit = img_accredit;
        this.img_up = img_up;
        this.img_down = img_down;
        this.img_business = img_business;
        this.img_agent = img_agent;
        this.img_safe = img_safe;
        this.suggest = suggest;
    }
}
