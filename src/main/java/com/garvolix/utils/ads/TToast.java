/*
 * Shows a short toast with the given text.
 */
package com.garvolix.utils.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * 广告相关的短提示
 */
public class TToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
