package com.garvolix.net.shopBean;

import com.garvolix.net.bean.BaseBean;

/**
 * Answer of the shop calls whose data is a plain number (1 = done).
 */
public class ShopDataBean extends BaseBean {
    private int data;

    public int getData() { return data; }
}
