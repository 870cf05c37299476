/*
 * Holds phone and type strings and does not extend UserParam.
 */
package com.garvolix.net.param;

/**
 * Sms/v1/：发送验证码（type 1 注册，2 找回密码）
 */
public class CodeParam {
    String phone;
    String type;

    public CodeParam(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
