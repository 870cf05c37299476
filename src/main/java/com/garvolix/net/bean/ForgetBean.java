package com.garvolix.net.bean;

/** Answer of UserReset/v1/. */
public class ForgetBean extends BaseBean {
}
