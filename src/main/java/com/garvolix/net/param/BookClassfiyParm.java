/*
 * Holds a type string and an int sex; unlike most params here, it does not extend UserParam.
 */
package com.garvolix.net.param;

/**
 * NovelIndex/v3：书籍分类
 */
public class BookClassfiyParm {
    String type;
    int sex;

    public BookClassfiyParm(String type, int sex) {
        this.type = type;
        this.sex = sex;
    }
}
