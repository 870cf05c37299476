/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud.util), which no registry serves.
 * Names the local engine's resource files; the stand-in engine reads none of them.
 */
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public static final String TTS_RES_PATH = "tts_res_path";

    public enum RESOURCE_TYPE {
        assets
    }

    /** A resource reference in the form "type|path", e.g. "assets|tts/common.jet". */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type.name() + "|" + path;
    }
}
