/*
 * Extends UserParam with five strings (type, name, phone, info and img_url), each stored
 * unchanged. type is a string here, not an int.
 */
package com.garvolix.recruitment.param;

import com.garvolix.net.param.UserParam;

public class SendTalentProjectParam extends UserParam {
    String type;
    String name;
    String phone;
    String info;
    String img_url;


    public SendTalentProjectParam(String type, String name, String phone, String info, String img_url) {
        this.type = type;
        this.name = name;
        this.phone = phone;
        this.info = info;
        this.img_url = img_url;
    }
}
