/*
 * Adds the chosen content and price to the inherited login fields, storing both as given and
 * unchecked.
 */
package com.garvolix.net.param;

/**
 * CompQualityAdd/v1/：选定的资质（逗号分隔）与总价
 */
public class ZiZhiQuanPayParam extends UserParam {
    String content;
    String price;

    public ZiZhiQuanPayParam(String content, String price) {
        this.content = content;
        this.price = price;
    }
}
