/*
 * Builds a compression job from a context, path, gear and listener, then runs it on a new thread.
 * compress first reads only the image bounds, picks a power-of-two sample size from the gear's
 * side limit, decodes, and writes a JPEG into the cache directory. The file or the error is posted
 * to the main looper, where the listener is called without a null check, so it must be set before
 * launch.
 */
package com.talvalia.smile.picture.Compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 按档次缩小尺寸(2的幂采样)并以JPEG写入应用缓存目录, 在后台线程执行, 结果回调到主线程。
 * 档次: 3 为最强压缩(长边不超过1280, 质量60), 其他为轻度压缩(长边不超过1920, 质量85)
 * 用法: Luban.from(context).load(path).putGear(3).setCompressListener(listener).launch()
 */
public class Luban {

    public interface OnCompressListener {
        void onSuccess(File file);

        void onError(Throwable e);
    }

    private Context context;
    private String path;
    /**
     * Without putGear the strongest setting is used.
     */
    private int gear = 3;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban from(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final Throwable e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws IOException {
        int maxSide = gear == 3 ? 1280 : 1920;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the long side fits: 4000 px at limit 1280 gives 4000, 2000,
        // 1000, so sample 4. The result can end well under the limit: 2600 px also gets 4 and
        // becomes 650 px.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves sample at 1 above and yields null here.
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        // nanoTime in the name keeps repeated compressions from overwriting each other.
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, gear == 3 ? 60 : 85, fos);
        } finally {
            // The stream is closed and the bitmap freed even when writing fails.
            fos.close();
            bitmap.recycle();
        }
        return out;
    }
}
