/*
 * Packs a company verification: type, the caller's id as uid, company name, address, scope,
 * contact and phone, three image values and a status.
 */
package com.garvolix.net.param;

/**
 * RegisterExp/v1/：企业认证（type "2"，uid 即本人 id）
 */
public class RegisterCompanyParam extends UserParam {
    String type;
    String name;
    String address;
    String scope;
    String contact;
    String phone;
    String img_one;
    String img_two;
    String img_three;
    String status;

    /**
     * type comes from the caller rather than being fixed here, so the constructor does not force
     * the company value; every argument is stored unchecked.
     */
    public RegisterCompanyParam(String type, String uid, String name, String address, String scope,
                                String contact, String phone, String img_one, String img_two,
                                String img_three, String status) {
        this.type = type;
        // 调用方传的是本人 id，存入 UserParam 的 uid
        this.uid = uid;
        this.name = name;
        this.address = address;
        this.scope = scope;
        this.contact = contact;
        this.phone = phone;
        this.img_one = img_one;
        this.img_two = img_two;
        this.img_three = img_three;
        this.status = status;
    }
}
