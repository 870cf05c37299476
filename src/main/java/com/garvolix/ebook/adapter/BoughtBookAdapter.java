/*
 * Binds one purchased-book row for display only: a cover loaded through PictureUtil from a fixed
 * host prefix plus the bean's cover path, then the name, synopsis, order number with a label
 * prefix, and purchase time. It sets no listeners and changes no visibility.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.model.BoughtBookModel;

import java.util.List;

public class BoughtBookAdapter extends CommonAdapter<BoughtBookModel.DataBean.ListBean> {
    public BoughtBookAdapter(Context context, List<BoughtBookModel.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, BoughtBookModel.DataBean.ListBean listBean) {
        PictureUtil.Glide("http://app.bookhost.example" + listBean.getCover(), (ImageView) viewHolder.getView(R.id.iv_cover));
        viewHolder.setText(R.id.tv_book_name, listBean.getName());
        viewHolder.setText(R.id.tv_intro, listBean.getSynopsis());
        viewHolder.setText(R.id.tv_order_num, "订单号：" + listBean.getOrder());
        viewHolder.setText(R.id.tv_bug_time, listBean.getCreate_time());
    }
}
