/*
 * Sums and empties the app's internal cache directory plus, only while external storage is
 * mounted, its external cache directory. getTotalCacheSize walks both trees with the recursive
 * getFolderSize and turns the byte total into text with getFormatSize. clearAllCache runs the
 * recursive deleteContents over the same two directories, so it removes what they contain but
 * keeps the directories themselves.
 */
package com.talvalia.smile.service;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理: 统计和清空应用的内部缓存目录与外部缓存目录
 */
public class DataCleanManager {

    /**
     * 缓存总大小的文字, 如 "0B"、"12.50KB"、"3.20MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空内部缓存目录和外部缓存目录里的内容(目录本身保留)
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Depth first: a child's own contents are deleted before the child, since a directory that
     * still has entries cannot be removed. A null dir or a plain file lists as null, which ends
     * the recursion there.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // A directory's size is the sum of its files at any depth; a directory that cannot be
        // listed counts as 0.
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until the value is under 1024 or TB is reached, e.g. 1536 bytes becomes
        // 1.5 and then "1.50KB", while 512 stays at i == 0 and gives "512B".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        if (i == 0) {
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
