package com.garvolix.net.bean;

/** Answer of UserEdit/v1/. */
public class EditInfoBean extends BaseBean {
}
