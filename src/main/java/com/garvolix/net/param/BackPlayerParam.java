/*
 * Holds a course id and a video_id; both are Strings, so passing them in reverse order still
 * compiles.
 */
package com.garvolix.net.param;

/**
 * Course/back/：课程回放（课程 id、视频 id）
 */
public class BackPlayerParam extends UserParam {
    String id;
    String video_id;

    public BackPlayerParam(String id, String video_id) {
        this.id = id;
        this.video_id = video_id;
    }
}
