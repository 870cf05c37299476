/*
 * Wraps one page string for the points record list, stored unchecked.
 */
package com.garvolix.net.param;

/**
 * Member/getIntegralRecord：积分记录分页
 */
public class PageParam extends UserParam {
    String page;

    public PageParam(String page) {
        this.page = page;
    }
}
