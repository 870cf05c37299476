/*
 * Stacks up to two back views under a front view in one FrameLayout; slideTo moves only the front
 * view sideways, uncovering the back view on that side.
 */
package com.talvalia.smile.widget.Slidelistview.wrap;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑列表的条目容器: 左右两个底层视图(可以没有)在下, 前景视图在上, 侧滑时前景视图左右移动露出底层视图
 */
public class SlideItemWrapLayout extends FrameLayout {
    private View frontView, leftBackView, rightBackView;

    public SlideItemWrapLayout(Context context) {
        super(context);
    }

    /**
     * 依次放入左侧底层视图、右侧底层视图和前景视图, 底层视图为null时不放
     */
    public void setViews(View frontView, View leftBackView, View rightBackView) {
        this.frontView = frontView;
        this.leftBackView = leftBackView;
        this.rightBackView = rightBackView;
        // Back views go in before the front view because FrameLayout draws children in the order
        // they are added, so the front view covers them.
        addBack(leftBackView, Gravity.LEFT);
        addBack(rightBackView, Gravity.RIGHT);
        addView(frontView);
    }

    private void addBack(View back, int gravity) {
        if (back != null) {
            // The back view must already hold FrameLayout.LayoutParams, or this cast throws; its
            // width is kept as it is.
            LayoutParams lp = (LayoutParams) back.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            lp.gravity = gravity;
            addView(back, lp);
        }
    }

    public View getFrontView() {
        return frontView;
    }

    public View getLeftBackView() {
        return leftBackView;
    }

    public View getRightBackView() {
        return rightBackView;
    }

    /**
     * 前景视图的横向位移, 正数向右(露出左侧), 负数向左(露出右侧)
     */
    public void slideTo(float x) {
        frontView.setTranslationX(x);
    }
}
