/*
 * Does not extend UserParam, so it carries only phone, password, code and invite_code; an unused
 * invite_code is stored as whatever the caller passes, such as null or empty.
 */
package com.garvolix.net.param;

/**
 * Register/v2/ 注册、UserReset/v1/ 找回密码
 */
public class RegisterParam {
    String phone;
    String password;
    String code;
    String invite_code;

    public RegisterParam(String phone, String password, String code, String invite_code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.invite_code = invite_code;
    }
}
