/*
 * Holds an int data value that reads 0 when never filled.
 */
package com.garvolix.net.bean;

/** Answer of UserRead/v1/. */
public class ReadWebBean extends BaseBean {
    private int data;

    public int getData() { return data; }
}
