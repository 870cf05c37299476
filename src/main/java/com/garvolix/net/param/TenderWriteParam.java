/*
 * Packs a tender writing order: type, form, count, price, description and phone.
 */
package com.garvolix.net.param;

/**
 * Biaoshu/v1/：标书代写（count 套数，price 单价）
 */
public class TenderWriteParam extends UserParam {
    String type_id;
    String form_id;
    String count;
    String price;
    String content;
    String phone;

    /**
     * count and price are kept apart; no total is computed, so 3 sets at 200 each arrive as "3"
     * and "200", not 600.
     */
    public TenderWriteParam(String type_id, String form_id, String count, String price,
                            String content, String phone) {
        this.type_id = type_id;
        this.form_id = form_id;
        this.count = count;
        this.price = price;
        this.content = content;
        this.phone = phone;
    }
}
