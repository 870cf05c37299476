/*
 * Does not extend UserParam, so it carries just phone, password and type; the password is stored
 * as passed, with no hashing here.
 */
package com.garvolix.net.param;

/**
 * Login/v2/、MandLogin/v1：登录
 */
public class LoginParam {
    String phone;
    String password;
    String type;

    public LoginParam(String phone, String password, String type) {
        this.phone = phone;
        this.password = password;
        this.type = type;
    }
}
