/*
 * Wraps the single id of the message to show.
 */
package com.garvolix.net.param;

/**
 * UserMessageDetail/v1/：消息详情
 */
public class SystemDetailsParam extends UserParam {
    String id;

    public SystemDetailsParam(String id) {
        this.id = id;
    }
}
