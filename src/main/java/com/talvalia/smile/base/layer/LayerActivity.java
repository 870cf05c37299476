/*
 * A base activity that wraps the subclass layout in a FrameLayout root. It watches touch events
 * itself to support a swipe from the left edge that calls onBackPressed. Only the down and up
 * events are examined, and everything is still passed on to the normal dispatch unless the swipe
 * fires.
 */
package com.talvalia.smile.base.layer;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 界面的层：mFrameRoot 是整个界面的根容器，loadLayout() 的布局作为内容层 mRootView 放在其中。
 * 默认可以从屏幕左边缘向右滑动返回（调用 onBackPressed），NoSlide() 关闭该手势。
 */
public abstract class LayerActivity extends AppCompatActivity {

    protected FrameLayout mFrameRoot;//根容器
    protected View mRootView;//内容层

    private boolean mSlide = true;//是否可以滑动返回
    /**
     * mDownX is -1 when the current gesture did not start within the edge zone.
     */
    private float mDownX = -1, mDownY;

    /**
     * 子类返回界面的布局id
     */
    protected abstract int loadLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameRoot = new FrameLayout(this);
        // attachToRoot false keeps the layout params from the XML; addView then attaches the view.
        mRootView = LayoutInflater.from(this).inflate(loadLayout(), mFrameRoot, false);
        mFrameRoot.addView(mRootView);
        setContentView(mFrameRoot);
    }

    /**
     * 显示内容层
     */
    protected void showContent() {
        // This only has an effect if the layout or code had hidden the content.
        mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * 界面没有使用默认标题栏时，隐藏窗口自带的标题栏（主题带ActionBar时）
     */
    protected void hideTitle() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
    }

    /**
     * 内容层以外的标题：窗口的标题
     */
    protected void setOtherLayerTitle(String title) {
        setTitle(title);
    }

    /**
     * 关闭滑动返回
     */
    protected void NoSlide() {
        mSlide = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSlide) {
            // The edge zone is 24 dp, or 72 px at density 3.
            float edge = 24 * getResources().getDisplayMetrics().density;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down outside the zone stores -1, so the matching up is ignored.
                    mDownX = ev.getX() < edge ? ev.getX() : -1;
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 从左边缘开始、横向滑过屏幕宽度的三分之一即返回
                    if (mDownX >= 0 && ev.getX() - mDownX > mFrameRoot.getWidth() / 3f
                            && Math.abs(ev.getY() - mDownY) < ev.getX() - mDownX) {
                        // Example: on a 1080-px root, a swipe from x=20 to x=420 moves 400, more
                        // than 360, and counts if vertical drift is under 400. Returning true
                        // keeps the up from reaching child views.
                        mDownX = -1;
                        onBackPressed();
                        return true;
                    }
                    // Reset on every up, so a later gesture cannot reuse this down point.
                    mDownX = -1;
                    break;
            }
        }
        // Moves and other actions pass straight through, so children still receive the gesture.
        return super.dispatchTouchEvent(ev);
    }
}
