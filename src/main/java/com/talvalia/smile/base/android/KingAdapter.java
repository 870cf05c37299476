/*
 * A list adapter for rows that carry no data objects. It reports size rows, inflates resId once
 * per new row, and binds a subclass-made holder to the row's views through FUtil. It stores the
 * holder in the row's tag and hands the position and holder to padData for every row shown.
 */
package com.talvalia.smile.base.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvalia.smile.utils.FUtil;
import com.talvalia.smile.utils.InitUtil;

/**
 * 列表适配器：条目数由 size 决定，每个条目用 resId 布局。
 * 子类实现 newHolder 创建Holder（带TAG和m/n字段，由 FUtil.findViewInItem 绑定 item_TAG_xxx 的控件），
 * 在 padData 中按位置填充数据。
 */
public abstract class KingAdapter extends BaseAdapter {

    /**
     * Row count; it changes only through the constructor or notifyDataSetChanged(int).
     */
    private int size;
    private int resId;

    public KingAdapter(int size, int resId) {
        this.size = size;
        this.resId = resId;
    }

    /**
     * 改变条目数并刷新
     */
    public void notifyDataSetChanged(int size) {
        // The count is updated before notifying, so getCount returns the new size during the
        // refresh.
        this.size = size;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing object; the position itself is the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            // Inflates with InitUtil.mAppContext, so that must be set before the first getView.
            // Rows use the application's theme, not the activity's.
            convertView = LayoutInflater.from(InitUtil.mAppContext).inflate(resId, parent, false);
            holder = newHolder();
            // Binding happens once per new row; recycled rows get their holder back from the tag.
            FUtil.findViewInItem(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        // Called for new and recycled rows alike, so padData has to set every view it uses, or old
        // values stay.
        padData(position, holder);
        return convertView;
    }

    /**
     * 创建Holder对象
     */
    public abstract Object newHolder();

    /**
     * 填充数据
     */
    public abstract void padData(int position, Object holder);
}
