/*
 * Holds sign_id, name, phone and content for the quick signup request, each stored as given.
 */
package com.garvolix.net.param;

/**
 * JisuBaoming/v1/：极速报名
 */
public class QuickSignParam extends UserParam {
    String sign_id;
    String name;
    String phone;
    String content;

    public QuickSignParam(String sign_id, String name, String phone, String content) {
        this.sign_id = sign_id;
        this.name = name;
        this.phone = phone;
        this.content = content;
    }
}
