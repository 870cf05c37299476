/*
 * Lets a subclass ask whether a position is the header or footer slot. Both checks assume the
 * subclass counts those views in getItemCount.
 */
package com.talvalia.smile.widget.Refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 可带头部和尾部的RecyclerView适配器基类: 子类设置headerView/footerView时, 头部占第一个位置, 尾部占最后一个位置
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected View headerView;
    protected View footerView;

    public boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    public boolean isFooter(int position) {
        // For example, if getItemCount returns 12 and footerView is set, position 11 is the
        // footer.
        return footerView != null && position == getItemCount() - 1;
    }
}
