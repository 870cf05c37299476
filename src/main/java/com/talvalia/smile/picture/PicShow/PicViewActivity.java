/*
 * Shows one image full screen and closes on tap. When a non-empty "rect" extra is given, the first
 * pre-draw pass transforms the view to cover that rectangle using the thumbnail's scale type,
 * animates it to full size over 250 ms, and then switches to FIT_CENTER.
 */
package com.talvalia.smile.picture.PicShow;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvalia.smile.R;

/**
 * 查看大图: 全屏显示 "image"(本地路径或网址), 从缩略图所在的 "rect" 以缩略图的 "scaleType" 放大展开, 点击关闭
 */
public class PicViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smile_pic_view);
        final ImageView imageIv = (ImageView) findViewById(R.id.smile_pic_view_iv);
        // Glide accepts the string as either a file path or a URL.
        Glide.with(this).load(getIntent().getStringExtra("image")).into(imageIv);
        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Rect rect = getIntent().getParcelableExtra("rect");
        ImageView.ScaleType scaleType = (ImageView.ScaleType) getIntent().getSerializableExtra("scaleType");
        // Without a rectangle the image appears at once with the layout's own scale type.
        if (rect == null || rect.isEmpty()) {
            return;
        }
        if (scaleType != null) {
            // Shrunk to the thumbnail's size, the view then crops or fits the image the way the
            // thumbnail did.
            imageIv.setScaleType(scaleType);
        }
        imageIv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the setup runs once; at this point the view is measured and
                // getWidth and getHeight are valid.
                imageIv.getViewTreeObserver().removeOnPreDrawListener(this);
                // Starts over the thumbnail's rectangle on screen and grows to the full view.
                int[] location = new int[2];
                imageIv.getLocationOnScreen(location);
                // A top-left pivot makes scaling keep the corner where the translation puts it.
                imageIv.setPivotX(0);
                imageIv.setPivotY(0);
                // A 200 x 200 rectangle on a 1080 x 1920 view gives scales of about 0.185 and
                // 0.104.
                imageIv.setScaleX((float) rect.width() / imageIv.getWidth());
                imageIv.setScaleY((float) rect.height() / imageIv.getHeight());
                // The rectangle is in screen coordinates, so the view's own position on screen is
                // subtracted.
                imageIv.setTranslationX(rect.left - location[0]);
                imageIv.setTranslationY(rect.top - location[1]);
                imageIv.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // After growing, the whole image is shown fitted instead of
                                // cropped.
                                imageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        });
                // Returning true lets this frame draw with the starting transform.
                return true;
            }
        });
    }
}
