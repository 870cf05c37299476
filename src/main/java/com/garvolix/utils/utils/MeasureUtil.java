/*
 * A regex check for unsigned decimal strings, plus a helper that opens a NimUIKit team chat and
 * then a video-viewer intent for a stream URL.
 */
package com.garvolix.utils.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.nim.uikit.api.NimUIKit;

import java.util.regex.Pattern;

public class MeasureUtil {

    /**
     * Digits, optionally a dot followed by more digits. With no sign, leading dot, trailing dot or
     * exponent, "-1", ".5" and "5." all fail.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /**
     * 是否为非负的数字（整数或小数），如 "300"、"12.5"
     */
    public static boolean isNumeric(String str) {
        // matches() needs the whole string to fit, and null or empty input returns false.
        return str != null && NUMBER.matcher(str).matches();
    }

    /**
     * 进入直播课：打开课程群（云信群聊 teamId），并用播放器打开直播流 url；
     * decodeType（如 "software" 软解）和 mediaType（如 "livestream" 直播）交给播放器。
     */
    public static void startTeamSession(Context context, String teamId, String url, String decodeType, String mediaType) {
        NimUIKit.startTeamSession(context, teamId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.putExtra("decode_type", decodeType);
        intent.putExtra("media_type", mediaType);
        context.startActivity(intent);
    }
}
