/*
 * Carries six Strings, from company to account, each set once in the constructor. Every parameter
 * is a String, so a swapped argument still compiles, and callers must follow the declared order.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallQualificate/v1/：增票资质
 */
public class ShopAppreciationParam extends UserParam {
    String company;
    String code;
    String address;
    String phone;
    String bank;
    String account;

    public ShopAppreciationParam(String company, String code, String address, String phone,
                                 String bank, String account) {
        this.company = company;
        this.code = code;
        this.address = address;
        this.phone = phone;
        this.bank = bank;
        this.account = account;
    }
}
