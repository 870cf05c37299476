/*
 * Feeds WheelView a list; the count is the length given at construction, not the list size, and
 * the wheel only requests indices below it.
 */
package com.talvalia.smile.picker.adapter;

import java.util.ArrayList;

/**
 * 滚轮的数据适配器, 显示列表中前length个条目的文字
 */
public class ArrayWheelAdapter<T> {
    private ArrayList<T> items;
    private int length;

    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public int getItemsCount() {
        return length;
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
