package com.garvolix.net.bean;

/** Answer of Payment/v1/, MallPayment/v1/ and UserChong/v1/. */
public class AlipayBean extends BaseBean {
    private String data;

    public String getData() { return data; }
}
