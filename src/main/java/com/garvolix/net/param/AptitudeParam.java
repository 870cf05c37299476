/*
 * Stores nine strings from one constructor with no checks. contact and aptitude arrive as single
 * strings, so callers join any lists into text first and must keep the declared argument order,
 * because every argument is a String.
 */
package com.garvolix.net.param;

/**
 * Quality/v1/：资质圈入驻（contact、aptitude 为拼好的联系人、资质串）
 */
public class AptitudeParam extends UserParam {
    String company;
    String city_id;
    String price;
    String honor;
    String content;
    String look;
    String other;
    String contact;
    String aptitude;

    public AptitudeParam(String company, String city_id, String price, String honor,
                         String content, String look, String other, String contact, String aptitude) {
        this.company = company;
        this.city_id = city_id;
        this.price = price;
        this.honor = honor;
        this.content = content;
        this.look = look;
        this.other = other;
        this.contact = contact;
        this.aptitude = aptitude;
    }
}
