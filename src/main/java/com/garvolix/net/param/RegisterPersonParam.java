/*
 * Packs a personal verification: type, the caller's id as uid, name, sex, address, phone, card
 * number and two image values.
 */
package com.garvolix.net.param;

/**
 * RegisterExp/v1/：个人认证（type "1"，uid 即本人 id）
 */
public class RegisterPersonParam extends UserParam {
    String type;
    String name;
    String sex;
    String address;
    String phone;
    String card;
    String img_up;
    String img_down;

    public RegisterPersonParam(String type, String uid, String name, String sex, String address,
                               String phone, String card, String img_up, String img_down) {
        this.type = type;
        // 调用方传的是本人 id，存入 UserParam 的 uid
        this.uid = uid;
        this.name = name;
        this.sex = sex;
        this.address = address;
        this.phone = phone;
        this.card = card;
        this.img_up = img_up;
        this.img_down = img_down;
    }
}
