package com.garvolix.net.bean;

/** Answer of MemberTixian/v1/. */
public class DepositBean extends BaseBean {
}
