package com.garvolix.recruitment.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolix.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与网络图片显示
 */
public class ImageUtils {

    /** 压缩后长边不超过的像素 */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 把 srcPath 的图片缩到长边不超过 1280 像素，按 JPEG 质量 80 写到 targetPath（可与 srcPath 相同），
     * 返回 targetPath；不能解码时不压缩，返回 srcPath
     */
    public static String compressImage(String srcPath, String targetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        try (FileOutputStream out = new FileOutputStream(targetPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            bitmap.recycle();
        }
        return targetPath;
    }

    /**
     * Glide 加载网络图片，加载中和失败时显示默认图
     */
    public static void setImageUrlDefaultPlaceholder(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_image).error(R.drawable.default_image))
                .into(imageView);
    }
}
