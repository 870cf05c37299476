/*
 * Packs tid, pid, puid, content and type for posting a comment or reply; all five are stored
 * unchanged, so reply versus direct comment rests on the pid and puid the caller passes.
 */
package com.garvolix.net.param;

/**
 * ReplyComment/v1/：评论、回复（pid、puid 为被回复的评论和人，"0" 为直接评论）
 */
public class FoundReplaySendParam extends UserParam {
    String tid;
    String pid;
    String puid;
    String content;
    String type;

    public FoundReplaySendParam(String tid, String pid, String puid, String content, String type) {
        this.tid = tid;
        this.pid = pid;
        this.puid = puid;
        this.content = content;
        this.type = type;
    }
}
