/*
 * Fills one full-comment row with the avatar, star rating, text, nickname and time, and always
 * hides the book-name view. The score string goes through Integer.parseInt, so a non-integer score
 * such as "4.5" throws NumberFormatException while the row is bound.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.model.BookAllCommentModel;
import com.garvolix.weight.view.MyRatingBar;

import java.util.List;

/**
 * 全部评论
 */
public class BookAllCommentAdapter extends CommonAdapter<BookAllCommentModel.DataBean.ListBean> {

    public BookAllCommentAdapter(Context context, List<BookAllCommentModel.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, BookAllCommentModel.DataBean.ListBean commentBean) {

        MyRatingBar mrb = viewHolder.getView(R.id.rb);
        // The photo string is passed as-is, with no host prefix added.
        PictureUtil.Glide(commentBean.getPhoto(), (ImageView) viewHolder.getView(R.id.civ_header));

        //设置评分进度
        mrb.setSelectedNumber(Integer.parseInt(commentBean.getScore()));
        //设置评论
        viewHolder.setText(R.id.tv_content, commentBean.getContent());
        //设置用户名
        viewHolder.setText(R.id.tv_name, commentBean.getNickname());
        //隐藏书籍名字
        viewHolder.setVisible(R.id.tv_book_name, false);
        //设置时间
        viewHolder.setText(R.id.tv_time, commentBean.getCreate_time());

    }
}
