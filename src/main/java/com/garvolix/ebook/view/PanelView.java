/*
 * A frame layout that starts hidden and switches between gone and visible; a touch that no child
 * handles closes it.
 */
package com.garvolix.ebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 阅读页上盖在书页上的面板（菜单、设置）：开始隐藏，show 显示，dismiss 隐藏；
 * 显示时点到面板内容以外的地方（没有子 View 接住的点击）就隐藏。
 */
public class PanelView extends FrameLayout {

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        // Returning true consumes every touch that reaches the panel, so it never passes through
        // to the page beneath.
        return true;
    }
}
