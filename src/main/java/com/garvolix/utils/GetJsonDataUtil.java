/*
 * Reads a whole asset file as UTF-8 text into one string.
 */
package com.garvolix.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 目录下的 json 文件（如 province.json、address.json）
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so the lines are
                // joined directly. For JSON this only removes whitespace between tokens.
                sb.append(line);
            }
        } catch (IOException e) {
            // On a missing asset or a read error, the trace is printed and whatever was read so
            // far is returned. That is an empty string if open failed.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
