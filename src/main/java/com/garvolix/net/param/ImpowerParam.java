/*
 * Pairs a video id with an authorization code; neither value is validated here.
 */
package com.garvolix.net.param;

/**
 * CheckCourse/v3：课程授权码
 */
public class ImpowerParam extends UserParam {
    String video_id;
    String code;

    public ImpowerParam(String video_id, String code) {
        this.video_id = video_id;
        this.code = code;
    }
}
