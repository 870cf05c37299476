/*
 * Carries only file and suffix. Unlike most params here, it does not extend UserParam.
 */
package com.garvolix.net.shopParam;

/**
 * MallUpload/v1/：上传图片（file 为 base64，suffix 如 "jpg"）
 */
public class ShopImgParam {
    String file;
    String suffix;

    public ShopImgParam(String file, String suffix) {
        this.file = file;
        this.suffix = suffix;
    }
}
