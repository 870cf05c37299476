package com.garvolix.net.param;

/**
 * CheckMoney/v3：购买课程（课程 id 为 video_id，与查询是否已购的 VideoCheckPayParam 区分；type 为价格选项）
 */
public class VideoIsPayParam extends UserParam {
    String video_id;
    String type;

    public VideoIsPayParam(String id, String type) {
        this.video_id = id;
        this.type = type;
    }
}
