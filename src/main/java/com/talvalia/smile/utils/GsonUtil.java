/*
 * Converts objects to and from JSON with one shared Gson instance; Str2Bean chooses between
 * single-object and list parsing by the first non-blank character.
 */
package com.talvalia.smile.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 对象与JSON字符串的转换（Gson）
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String Bean2Str(Object bean) {
        return gson.toJson(bean);
    }

    /**
     * JSON对象转成 clz 的对象；JSON数组转成元素为 clz 的List。空字符串得到null。
     */
    public static <T> T Str2Bean(String str, Class clz) {
        // For example, "[{...},{...}]" with clz Item parses as a List of Item, so T must be a List
        // there, while "{...}" parses as one Item.
        if (str != null && str.trim().startsWith("[")) {
            return gson.fromJson(str, TypeToken.getParameterized(java.util.List.class, clz).getType());
        }
        return (T) gson.fromJson(str, clz);
    }
}
