/*
 * A LinearLayout holding a single TextView.
 */
package com.garvolix.weight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包着一个 TextView 的布局：文字取自布局里的 android:text，getTextView 取出里面的 TextView 改文字
 */
public class MyTextView extends LinearLayout {

    private final TextView mTextView;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        // Only android:text is requested, so index 0 in the TypedArray is that attribute. If it is
        // missing, null is passed, and setText shows it as empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTextView.setText(a.getText(0));
        // The TypedArray must be recycled after it has been read.
        a.recycle();
        // The inner view wraps its content, and this layout's orientation and other attributes
        // come from the XML.
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return mTextView;
    }
}
