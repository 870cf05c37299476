/*
 * Carries six work-related Strings, each set once in the constructor. Every parameter is a String,
 * so a caller that swaps two of them still compiles, and the declared order must be followed.
 */
package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallWorkInfo/v1/：工作信息
 */
public class ShopCreditWorkParam extends UserParam {
    String industry;
    String job;
    String company;
    String city;
    String address;
    String phone;

    public ShopCreditWorkParam(String industry, String job, String company, String city,
                               String address, String phone) {
        this.industry = industry;
        this.job = job;
        this.company = company;
        this.city = city;
        this.address = address;
        this.phone = phone;
    }
}
