/*
 * Backs a ListView with SortModel rows, showing each name and a letter header above the first row
 * of each group. getSectionForPosition and getPositionForSection map between rows and groups by
 * the upper-cased first character of the letters.
 */
package com.talvalia.smile.widget.Sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvalia.smile.R;

import java.util.List;

/**
 * 按字母分组的列表适配器: 每组第一条上方显示该组的字母
 */
public class SortAdapter extends BaseAdapter {
    private List<SortModel> list;
    private Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.smile_sort_item, parent, false);
        }
        // Recycled rows keep their last header visibility, so both branches below must set it.
        TextView catalog = view.findViewById(R.id.smile_sort_catalog_tv);
        TextView name = view.findViewById(R.id.smile_sort_name_tv);
        SortModel model = list.get(position);
        // The letter header shows only above the first item of its group.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            // With letters A, A, B, row 1 is in section 'A', whose first row is 0, so only rows 0
            // and 2 get headers.
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(model.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
        name.setText(model.getName());
        return view;
    }

    /**
     * 该位置条目所属分组的首字母的char值
     */
    public int getSectionForPosition(int position) {
        // Each item's letters must be non-null and non-empty; the char is returned widened to int.
        return list.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * 首字母为section的第一个条目的位置, 没有则为-1
     */
    public int getPositionForSection(int section) {
        // A linear scan that stops at the first match, so each getView call can pass over all the
        // rows before it.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
