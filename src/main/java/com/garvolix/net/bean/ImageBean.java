package com.garvolix.net.bean;

/** Answer of Uploads/v1/ and MemberUploads/v1/. */
public class ImageBean extends BaseBean {
    private String data;

    public String getData() { return data; }
}
