/*
 * Holds course id, video id and video type for the live address request; the three values are
 * separate strings stored in constructor order.
 */
package com.garvolix.net.param;

/**
 * Course/live/：直播地址（课程 id、视频 id、视频类型）
 */
public class LivePlayerParam extends UserParam {
    String id;
    String video_id;
    String video_type;

    public LivePlayerParam(String id, String video_id, String video_type) {
        this.id = id;
        this.video_id = video_id;
        this.video_type = video_type;
    }
}
