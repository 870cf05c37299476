/*
 * A base fragment whose view is the subclass layout wrapped in a new FrameLayout.
 */
package com.talvalia.smile.base.layer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fragment的层：每次创建视图时，mFrameRoot 作为根容器，loadLayout() 的布局作为内容层 mRootView 放在其中。
 * onCreateView 返回 mFrameRoot。
 */
public abstract class LayerFragment extends Fragment {

    protected FrameLayout mFrameRoot;//根容器
    protected View mRootView;//内容层

    /**
     * 子类返回界面的布局id
     */
    protected abstract int loadLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new root is built on every onCreateView, so the fields point at the latest view after
        // it is recreated.
        mFrameRoot = new FrameLayout(inflater.getContext());
        // attachToRoot false keeps the layout params from the XML; addView then attaches the view.
        mRootView = inflater.inflate(loadLayout(), mFrameRoot, false);
        mFrameRoot.addView(mRootView);
        return mFrameRoot;
    }

    /**
     * 显示内容层
     */
    protected void showContent() {
        // Needs onCreateView to have run, because mRootView is null before that.
        mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Fragment没有内容层以外的标题栏，宿主Activity的标题不受影响
     */
    protected void hideTitle() {
    }

    /**
     * Fragment没有内容层以外的标题栏，宿主Activity的标题不受影响
     */
    protected void setOtherLayerTitle(String title) {
    }
}
