package com.talvalia.smile.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）：url 可以是网址、文件、Uri 或资源id
 */
public class PictureUtil {

    public static void Glide(Object url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void GlideCircle(Object url, ImageView imageView) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 圆角图片，round 为圆角半径(px)
     */
    public static void GlideRound(Object url, ImageView imageView, int round) {
        Glide.with(imageView).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(round))).into(imageView);
    }
}
