/*
 * Shows the centre square of an image and saves it as the cropped result. onCreate decodes the
 * "imagePath" extra downsampled and displays it. On the OK click the centre square of that bitmap
 * is cut out, scaled down to at most 600 px, written to the cache directory, and handed to the
 * static callback or returned as the activity result.
 */
package com.talvalia.smile.picture.Cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvalia.smile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪: 显示 "imagePath" 指向的图片中间的正方形部分, 点确定后把这一部分(边长最多600像素)存为缓存目录中的JPEG。
 * 设置了回调时交给回调(由回调关闭本界面), 否则以 RESULT_OK 返回, 结果中 "imagePath" 为裁剪后的文件。
 */
public class CutActivity extends Activity implements View.OnClickListener {

    public interface OnPostFile {
        void onPost(File file, Activity activity);
    }

    /**
     * Static, so it applies to every later launch until it is replaced or set to null.
     */
    private static OnPostFile callback;
    /**
     * The downsampled image; the crop is cut from it, so its resolution is limited by decode's
     * 1200 px bound.
     */
    private Bitmap bitmap;

    public static void setCallback(OnPostFile onPostFile) {
        callback = onPostFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smile_cut);
        bitmap = decode(getIntent().getStringExtra("imagePath"));
        // A missing or unreadable path closes the screen without setting a result, so the caller
        // sees RESULT_CANCELED.
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ImageView imageIv = (ImageView) findViewById(R.id.smile_cut_image_iv);
        // The view is a screen-wide square with centerCrop, so it shows exactly the part that is kept.
        imageIv.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        imageIv.setImageBitmap(bitmap);
        findViewById(R.id.smile_cut_cancel_tv).setOnClickListener(this);
        findViewById(R.id.smile_cut_ok_tv).setOnClickListener(this);
    }

    /**
     * 按2的幂采样读入, 长边不超过1200像素
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // 3000 x 2000 goes 3000, 1500, 750, so sample 4 loads about 750 x 500.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1200) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        // Cancel, or any other view, closes the screen without a result.
        if (v.getId() != R.id.smile_cut_ok_tv) {
            finish();
            return;
        }
        // For 750 x 500 the side is 500 and the square starts at x = 125, y = 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Only shrinks: a 500 px square stays 500, a 1000 px square becomes 600.
        int size = Math.min(side, 600);
        square = Bitmap.createScaledBitmap(square, size, size, true);
        File file = new File(getCacheDir(), "cut_" + System.nanoTime() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            // The screen stays open so the user can try again.
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (callback != null) {
            callback.onPost(file, this);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("imagePath", file.getAbsolutePath()));
            finish();
        }
    }
}
