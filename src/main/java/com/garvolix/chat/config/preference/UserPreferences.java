/*
 * Reads and writes IM notification settings in the same "nim_preferences" file as Preferences: a
 * toggle that defaults to true when never stored, and the status-bar config kept as Gson JSON.
 */
package com.garvolix.chat.config.preference;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信的用户设置：通知栏开关（默认开）和通知栏设置（JSON 保存，没保存过为 null）
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    public static boolean getNotificationToggle() {
        return Preferences.getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        String json = Preferences.getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // A missing key yields null, not a default config, so callers must handle null.
        return json == null ? null : new Gson().fromJson(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // Writes synchronously with commit; the next getStatusConfig parses this JSON back into a
        // new object.
        Preferences.getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, new Gson().toJson(config)).commit();
    }
}
