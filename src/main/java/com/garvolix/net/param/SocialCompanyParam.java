/*
 * Packs a company social insurance order: type, company, contact name and phone, time, fee,
 * headcount and per-person price.
 */
package com.garvolix.net.param;

/**
 * SocialAgency/v1/：企业社保代理（type "2"；fee 企业费用，price 每人费用）
 */
public class SocialCompanyParam extends UserParam {
    String type;
    String company;
    String name;
    String phone;
    String time;
    String fee;
    String count;
    String price;

    /**
     * fee, count and price stay separate strings; no total is computed here, so 5 people at 300
     * each arrive as "5" and "300".
     */
    public SocialCompanyParam(String type, String company, String name, String phone, String time,
                              String fee, String count, String price) {
        this.type = type;
        this.company = company;
        this.name = name;
        this.phone = phone;
        this.time = time;
        this.fee = fee;
        this.count = count;
        this.price = price;
    }
}
