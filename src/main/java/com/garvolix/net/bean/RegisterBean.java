package com.garvolix.net.bean;

/** Answer of Register/v2/. */
public class RegisterBean extends BaseBean {
}
