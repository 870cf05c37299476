/*
 * Wraps the page string for the paged message list.
 */
package com.garvolix.net.param;

/**
 * System/v1/：消息列表
 */
public class SystemInfoParam extends UserParam {
    String page;

    public SystemInfoParam(String page) {
        this.page = page;
    }
}
