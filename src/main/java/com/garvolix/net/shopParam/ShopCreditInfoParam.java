package com.garvolix.net.shopParam;

import com.garvolix.net.param.UserParam;

/**
 * MallUserInfo/v1/：授信身份信息（身份证正反面、人脸照片为上传后的地址）
 */
public class ShopCreditInfoParam extends UserParam {
    /**
     * Carries seven Strings, each set once in the constructor. Because every parameter is a
     * String, passing them out of order compiles without error, so callers must follow the
     * declared order.
     */
    String name;
    String card;
    String city;
    String address;
    String img_up;
    String img_down;
    String face_url;

    public ShopCreditInfoParam(String name, String card, String city, String address,
                               String img_up, String img_down, String face_url) {
        this.name = name;
        this.card = card;
        this.city = city;
        this.address = address;
        this.img_up = img_up;
        this.img_down = img_down;
        this.face_url = face_url;
    }
}
