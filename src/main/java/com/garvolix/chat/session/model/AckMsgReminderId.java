package com.garvolix.chat.session.model;

/**
 * 已读回执提醒模块的相关id
 */
public class AckMsgReminderId {

    /**
     * 未读
     */
    public static final int UNREAD = 0;

    /**
     * 已读
     */
    public static final int READ = 1;
}
