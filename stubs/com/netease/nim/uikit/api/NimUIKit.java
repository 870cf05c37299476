// Stand-in for the NetEase IM UIKit (not served by any registry here): logs in to IM. No IM server is reached here: the login answers onSuccess with
// the LoginInfo it was given, later on the main thread, unless it was aborted first. It has no message screen: opening a chat (single or team) only
// notes whose chat was opened last.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    private static String session;

    public static void startP2PSession(Context context, String account) {
        session = account;
    }

    public static void startTeamSession(Context context, String tid) {
        session = tid;
    }

    public static AbortableFuture<LoginInfo> login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        Login login = new Login(info, callback);
        new Handler(Looper.getMainLooper()).post(login);
        return login;
    }

    private static class Login implements AbortableFuture<LoginInfo>, Runnable {
        private final LoginInfo info;
        private final RequestCallback<LoginInfo> callback;
        private boolean done;

        Login(LoginInfo info, RequestCallback<LoginInfo> callback) {
            this.info = info;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (done) return;
            done = true;
            callback.onSuccess(info);
        }

        @Override
        public boolean abort() {
            if (done) return false;
            done = true;
            return true;
        }
    }
}
