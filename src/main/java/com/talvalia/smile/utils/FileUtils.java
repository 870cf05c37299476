/*
 * Reports whether external storage is mounted by comparing the storage state string with
 * MEDIA_MOUNTED.
 */
package com.talvalia.smile.utils;

import android.os.Environment;

/**
 * 文件相关的工具方法
 */
public class FileUtils {

    /**
     * sdcard是否已挂载
     */
    public static boolean isSDcardExsit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
