/*
 * Holds the encoded file and its suffix for the image upload; neither is checked or re-encoded
 * here.
 */
package com.garvolix.net.param;

/**
 * Uploads/v1/：登录用户上传图片（file 为 base64，suffix 如 "jpg"）
 */
public class UpImageParam extends UserParam {
    String file;
    String suffix;

    public UpImageParam(String file, String suffix) {
        this.file = file;
        this.suffix = suffix;
    }
}
