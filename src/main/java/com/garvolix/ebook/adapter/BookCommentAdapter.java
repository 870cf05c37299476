/*
 * Binds a short comment row: nickname, comment text and avatar, with the photo string loaded as
 * given and no host prefix.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.model.BookCommentModel;

import java.util.List;

public class BookCommentAdapter extends CommonAdapter<BookCommentModel.DataBean.ListBean> {


    public BookCommentAdapter(Context context, List<BookCommentModel.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, BookCommentModel.DataBean.ListBean commentBean) {

        ImageView iv_header = viewHolder.getView(R.id.iv_header);
        //用户名
        viewHolder.setText(R.id.tv_user_name, commentBean.getNickname());
        //评论内容
        viewHolder.setText(R.id.tv_content, commentBean.getContent());
        //头像
        PictureUtil.Glide(commentBean.getPhoto(),iv_header);

    }
}
