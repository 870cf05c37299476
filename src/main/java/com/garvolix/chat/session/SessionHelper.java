/*
 * Opens a one-to-one chat with the given account by passing both arguments straight to NimUIKit's
 * session screen.
 */
package com.garvolix.chat.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 打开云信会话
 */
public class SessionHelper {

    /**
     * 和 account（对方的云信账号，即手机号或客服账号）单聊
     */
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }
}
