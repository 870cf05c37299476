/*
 * Holds the message id and typetab strings for deleting a message, stored unchanged.
 */
package com.garvolix.net.param;

/**
 * UserMessageDelete/v1：删除消息
 */
public class SystemDelete extends UserParam {
    String id;
    String typetab;

    public SystemDelete(String id, String typetab) {
        this.id = id;
        this.typetab = typetab;
    }
}
