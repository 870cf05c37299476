/*
 * Stores seven strings from one constructor, in argument order. Because all of them are Strings,
 * swapping two arguments still compiles, so callers must keep the order city_id, area, funds,
 * name, phone, mail, content.
 */
package com.garvolix.net.param;

/**
 * Jiameng/v1/：加盟申请
 */
public class AddJoinParam extends UserParam {
    String city_id;
    String area;
    String funds;
    String name;
    String phone;
    String mail;
    String content;

    public AddJoinParam(String city_id, String area, String funds, String name, String phone,
                        String mail, String content) {
        this.city_id = city_id;
        this.area = area;
        this.funds = funds;
        this.name = name;
        this.phone = phone;
        this.mail = mail;
        this.content = content;
    }
}
