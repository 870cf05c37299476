/*
 * Packs company, contact name and phone, price and description for the tax service request; price
 * stays a string and is not parsed here.
 */
package com.garvolix.net.param;

/**
 * TaxServices/v1/：税务服务（price 服务价格）
 */
public class TaxServiceParam extends UserParam {
    String company;
    String name;
    String phone;
    String price;
    String content;

    public TaxServiceParam(String company, String name, String phone, String price, String content) {
        this.company = company;
        this.name = name;
        this.phone = phone;
        this.price = price;
        this.content = content;
    }
}
