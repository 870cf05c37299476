package com.garvolix.net.bean;

/** Common answer: code ("101" success, "104" not logged in, "105" logged in elsewhere) and msg. */
public class BaseBean {
    private String code;
    private String msg;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
