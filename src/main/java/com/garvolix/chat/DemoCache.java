/*
 * Static holders for the IM account, set through setAccount, and for one
 * StatusBarNotificationConfig that is created once at class load and returned by every
 * getNotificationConfig call.
 */
package com.garvolix.chat;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信的全局缓存：当前登录的云信账号和默认的通知栏设置
 */
public class DemoCache {

    private static String account;

    private static StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }
}
