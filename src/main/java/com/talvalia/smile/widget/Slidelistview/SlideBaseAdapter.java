/*
 * Base class for adapters that feed SlideListView. Subclasses supply a slide mode and three layout
 * ids per position, and createConvertView inflates those layouts into a SlideItemWrapLayout. Rows
 * that are not such wrappers do not slide, because SlideListView checks the type of the touched
 * child.
 */
package com.talvalia.smile.widget.Slidelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.talvalia.smile.widget.Slidelistview.wrap.SlideItemWrapLayout;

/**
 * 侧滑列表的适配器基类: 子类给出每个条目的侧滑模式和前景、左侧、右侧布局(0表示没有该侧布局)
 */
public abstract class SlideBaseAdapter extends BaseAdapter {
    protected Context mContext;

    public SlideBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Read by SlideListView on each press at that position.
     */
    public abstract SlideListView.SlideMode getSlideModeInPosition(int position);

    public abstract int getFrontViewId(int position);

    public abstract int getLeftBackViewId(int position);

    public abstract int getRightBackViewId(int position);

    /**
     * 创建条目视图: 一个SlideItemWrapLayout, 内含按该位置的布局填充的前景和底层视图
     */
    protected View createConvertView(int position) {
        SlideItemWrapLayout wrap = new SlideItemWrapLayout(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int left = getLeftBackViewId(position);
        int right = getRightBackViewId(position);
        // Inflated with wrap as the parent but not attached, so each layout's own LayoutParams
        // apply; a back id of 0 becomes null, which SlideListView treats as width 0.
        wrap.setViews(inflater.inflate(getFrontViewId(position), wrap, false),
                left == 0 ? null : inflater.inflate(left, wrap, false),
                right == 0 ? null : inflater.inflate(right, wrap, false));
        return wrap;
    }
}
