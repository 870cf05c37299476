/*
 * Packs a company registration order: company name, type, capital, address, scope, price, contact
 * and phone.
 */
package com.garvolix.net.param;

/**
 * CompanyReg/v1/：公司注册（capital 注册资金，scope 注册范围，price 服务价格）
 */
public class FirmSignParam extends UserParam {
    String company;
    String type;
    String capital;
    String address;
    String scope;
    String price;
    String contact;
    String phone;

    /**
     * All eight values are Strings in the order shown; none are parsed, so amounts like capital
     * and price keep whatever format the caller supplies.
     */
    public FirmSignParam(String company, String type, String capital, String address, String scope,
                         String price, String contact, String phone) {
        this.company = company;
        this.type = type;
        this.capital = capital;
        this.address = address;
        this.scope = scope;
        this.price = price;
        this.contact = contact;
        this.phone = phone;
    }
}
