/*
 * Holds type then page for the spending record list, stored unchecked.
 */
package com.garvolix.net.param;

/**
 * PayRecord/v1/：消费记录
 */
public class PayRecordListParam extends UserParam {
    String type;
    String page;

    public PayRecordListParam(String type, String page) {
        this.type = type;
        this.page = page;
    }
}
