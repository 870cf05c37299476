/*
 * Loads images into ImageViews with Glide, either plain, circle-cropped or with rounded corners.
 * Each variant uses one drawable as both the placeholder and the error image.
 * Glide.with(imageView) ties each request to that view.
 */
package com.talvalia.smile.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvalia.smile.R;

/**
 * 图片加载（Glide）：url 可以是网址、文件、Uri 或资源id。加载中和加载失败时显示占位图。
 */
public class PictureUtil {

    public static void Glide(Object url, ImageView imageView) {
        Glide.with(imageView).load(url).apply(placeholder(R.mipmap.photo_slot)).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void GlideCircle(Object url, ImageView imageView) {
        // The circle-crop options are merged with the avatar placeholder options, so a failed
        // avatar load still shows the default avatar.
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform().apply(placeholder(R.mipmap.avatar_default))).into(imageView);
    }

    /**
     * 圆角图片，round 为圆角半径(px)
     */
    public static void GlideRound(Object url, ImageView imageView, int round) {
        Glide.with(imageView).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(round)).apply(placeholder(R.mipmap.photo_slot))).into(imageView);
    }

    /**
     * The same resource serves as placeholder and error image, so a failed load looks the same as
     * one still loading.
     */
    private static RequestOptions placeholder(int image) {
        return new RequestOptions().placeholder(image).error(image);
    }
}
