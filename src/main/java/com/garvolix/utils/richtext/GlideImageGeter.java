/*
 * Supplies images to Html.fromHtml. Each image first gets an empty wrapper drawable, and the Glide
 * callback later fills it with the loaded bitmap, scaled to the TextView's content width.
 * Re-setting the text afterwards makes the view lay out again with the new size. Image spans
 * reserve space by their drawable's bounds, so both the wrapper and the inner drawable get the
 * same bounds.
 */
package com.garvolix.utils.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html.fromHtml 的图片加载：先返回空的占位图，Glide 取到图片后按 TextView 宽度等比缩放，
 * 再把文字重新设一次让 TextView 重新排版。
 */
public class GlideImageGeter implements Html.ImageGetter {

    private final Context mContext;
    private final TextView mTextView;

    public GlideImageGeter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // fromHtml needs a drawable at once, so an empty wrapper is returned now and completed in
        // the callback.
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(mContext).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Content width, for example a 1080-px view with 30 px padding on each side gives
                // 1020.
                int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                if (width <= 0) {
                    // Before layout the view width is 0, so the image keeps its natural width.
                    width = resource.getWidth();
                }
                // Height scales by the same ratio: an 800×600 bitmap at width 1020 gets
                // 600*1020/800 = 765. Integer division truncates.
                int height = resource.getHeight() * width / resource.getWidth();
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                // The wrapper's bounds are what the text layout measures, so they must match the
                // inner drawable's.
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // Setting the same text again re-runs the layout, so the enlarged wrapper is
                // measured.
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    /**
     * 图片到达前大小为 0，到达后画取到的图片
     */
    private static class UrlDrawable extends BitmapDrawable {
        /**
         * Set by the Glide callback, with bounds equal to the wrapper's.
         */
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
