/*
 * Lists downloaded files with their modified time and size, and has an edit mode that shows a
 * selection icon on each row. Selection lives on the MyFile objects, not on the views, so it
 * survives row recycling and callers can read it back from getDatas. setEdit and setAll change
 * state and then rebind every row.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.model.MyFile;
import com.garvolix.ebook.utils.FileSizeUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyDownloadAdapter extends CommonAdapter<MyFile> {
    boolean isEdit;

    public MyDownloadAdapter(Context context, List<MyFile> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, MyFile file) {
        viewHolder.setText(R.id.tv_title, file.getName());
        // The size comes from FileSizeUtil with argument 3, and this line appends the "MB" label
        // itself.
        viewHolder.setText(R.id.tv_time, getTime(file.getTime()) + "   " + FileSizeUtil.getFileOrFilesSize(file.getPath(), 3) + "MB");
        ImageView ivCheckGoods = (ImageView) viewHolder.getView(R.id.iv_check_goods);
        // Both branches set visibility, so a recycled row follows the current edit mode rather
        // than its previous state.
        if (isEdit) {
            ivCheckGoods.setVisibility(View.VISIBLE);
        } else {
            ivCheckGoods.setVisibility(View.GONE);
        }
        if (file.isSel()) {
            ivCheckGoods.setImageResource(R.mipmap.choice_selection);
        } else {
            ivCheckGoods.setImageResource(R.mipmap.choice_default);
        }
    }

    /**
     * 将时间戳转为时间
     */
    String getTime(long time) {
        // SimpleDateFormat.format takes the long as milliseconds since the epoch and uses the
        // device's default time zone. A new formatter is made on each call, so no formatter is
        // shared between binds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = formatter.format(time);
        return result;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        // The rebind makes every row's selection icon appear or disappear together.
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * 全选或全不选
     */
    public void setAll(boolean isAll) {
        // Sets the flag on every item, selected or not, then rebinds once, so the whole list shows
        // all-selected or none-selected.
        for (MyFile file : getDatas()) {
            file.setSel(isAll);
        }
        notifyDataSetChanged();
    }
}
