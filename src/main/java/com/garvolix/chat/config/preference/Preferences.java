/*
 * Stores the IM account and token as strings in the private "nim_preferences" file;
 * UserPreferences reuses the same file through the package-level getSharedPreferences.
 */
package com.garvolix.chat.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvalia.smile.utils.InitUtil;

/**
 * 云信登录信息（账号、token）的本地保存；退出登录时存空字符串
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        // commit writes synchronously on the calling thread, so the value is saved when this
        // returns.
        getSharedPreferences().edit().putString(key, value).commit();
    }

    static SharedPreferences getSharedPreferences() {
        // Relies on InitUtil.mAppContext being set before the first save or read.
        return InitUtil.mAppContext.getSharedPreferences("nim_preferences", Context.MODE_PRIVATE);
    }
}
