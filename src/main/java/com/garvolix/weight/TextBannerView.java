/*
 * A ViewFlipper that holds one single-line TextView per string and slides them upward one at a
 * time. setDatas rebuilds the children, and each child reports its own text and index to the
 * listener on click. Flipping runs between startViewAnimator and stopViewAnimator. The in and out
 * animations are built once in the constructor and reused for every flip.
 */
package com.garvolix.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garvolix.R;

import java.util.List;

/**
 * 文字通告栏：一行显示一条，每 3 秒向上滚到下一条；点击回调当前条的文字和位置
 */
public class TextBannerView extends ViewFlipper {

    /**
     * Time in milliseconds each line stays shown.
     */
    private static final int INTERVAL = 3000;
    /**
     * Length of each slide in milliseconds.
     */
    private static final int DURATION = 500;

    private ITextBannerItemClickListener mListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The new line enters from one view-height below and the old one leaves to one height
        // above, so the text scrolls up.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * fromY and toY are fractions of the view's own height.
     */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * 设置要滚动的文字，替换原来的
     */
    public void setDatas(final List<String> datas) {
        // Old children are cleared, so a repeat call replaces the items instead of appending; an
        // empty list leaves nothing shown.
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            // Captured per item, so the click reports the item's position in datas.
            final int index = i;
            final TextView textView = new TextView(getContext());
            textView.setText(datas.get(i));
            textView.setSingleLine(true);
            // Long text is cut with an ellipsis at the end to keep one line.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(getResources().getColor(R.color.text_333));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reads the text back from the view, which is datas.get(index) unless it
                        // was changed later.
                        mListener.onItemClick(textView.getText().toString(), index);
                    }
                }
            });
            // Each line fills the flipper, which shows one child at a time.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mListener = listener;
    }

    public void startViewAnimator() {
        // ViewFlipper flips only while started, visible and attached; an empty flipper shows
        // nothing.
        startFlipping();
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
