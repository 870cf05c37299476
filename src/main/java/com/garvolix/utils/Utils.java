/*
 * Reads a file fully into memory and returns it as a Base64 string.
 */
package com.garvolix.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片上传：读出图片文件，转成 base64 字符串（Uploads/v1/ 的 file 字段）
 */
public class Utils {

    /**
     * 读失败时返回空字符串
     */
    public static String upLoadPic(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the file in 8 KB chunks, so memory use grows with file size, since everything
            // is held before encoding.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // NO_WRAP produces a single line with no newline characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
