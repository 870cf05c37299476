/*
 * Holds an encoded file string, its suffix and a type for the avatar upload, each stored as given.
 */
package com.garvolix.net.param;

/**
 * MemberUploads/v1/：上传头像（file 为 base64）
 */
public class ImgPhoto extends UserParam {
    String file;
    String suffix;
    String type;

    public ImgPhoto(String file, String suffix, String type) {
        this.file = file;
        this.suffix = suffix;
        this.type = type;
    }
}
