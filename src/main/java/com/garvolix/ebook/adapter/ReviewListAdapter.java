/*
 * Binds one review record to a recycler row: the reviewer photo loads through PictureUtil.Glide
 * into civ_header, the score string drives the rating bar, and name, content, book name and
 * creation time fill the text views.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.model.ReviewListModel;
import com.garvolix.weight.view.MyRatingBar;

import java.util.List;

public class ReviewListAdapter extends CommonAdapter<ReviewListModel.DataBean.ListBean> {
    public ReviewListAdapter(Context context, List<ReviewListModel.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, ReviewListModel.DataBean.ListBean reviewBean) {
        final MyRatingBar mrb = viewHolder.getView(R.id.rb);
        PictureUtil.Glide(reviewBean.getPhoto(), (ImageView) viewHolder.getView(R.id.civ_header));
        // Integer.parseInt needs the score to be a plain decimal integer string; a value such as
        // "4.5" or an empty string throws NumberFormatException during binding.
        mrb.setSelectedNumber(Integer.parseInt(reviewBean.getScore()));
        viewHolder.setText(R.id.tv_content, reviewBean.getNickname());
        viewHolder.setText(R.id.tv_name, reviewBean.getNickname());
        viewHolder.setText(R.id.tv_content, reviewBean.getContent());
        viewHolder.setText(R.id.tv_book_name, reviewBean.getName());
        viewHolder.setText(R.id.tv_time, reviewBean.getCreate_time());
    }
}
