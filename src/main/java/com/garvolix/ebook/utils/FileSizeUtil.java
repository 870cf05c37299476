/*
 * Measures a file, or a folder by adding up every file inside it, and converts the byte count to
 * the chosen unit rounded to two places.
 */
package com.garvolix.ebook.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件或文件夹的大小
 */
public class FileSizeUtil {

    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    /**
     * 按 sizeType（1 B，2 KB，3 MB，4 GB）换算，保留两位小数，如 1572864 字节、3 -> 1.5
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long bytes = size(new File(filePath));
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = bytes / 1024d;
                break;
            case SIZETYPE_MB:
                value = bytes / 1048576d;
                break;
            case SIZETYPE_GB:
                value = bytes / 1073741824d;
                break;
            // Any sizeType other than 2, 3 or 4 returns plain bytes, not only 1.
            default:
                value = bytes;
                break;
        }
        // Rounds half up to two decimals: 1000 bytes in KB is 0.9765625, which gives 0.98.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long size(File file) {
        if (!file.isDirectory()) {
            // A plain file returns its length, and a path that does not exist gives 0.
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a folder cannot be read, and that folder then counts as 0.
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
