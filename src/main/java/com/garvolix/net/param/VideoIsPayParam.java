package com.garvolix.net.param;

/**
 * CheckMoney/v3：购买课程
 */
public class VideoIsPayParam extends UserParam {
    String id;
    String type;

    public VideoIsPayParam(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
