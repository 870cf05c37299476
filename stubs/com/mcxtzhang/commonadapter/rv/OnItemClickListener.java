// Stand-in for mcxtzhang CommonAdapter (not served by any registry here): receives clicks and long clicks on a CommonAdapter row.
package com.mcxtzhang.commonadapter.rv;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T o, int position);
}
