/*
 * Binds a note row: the avatar loaded from the raw photo string, nickname, note text, the quoted
 * passage, a source line and the creation time.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.garvolix.R;
import com.garvolix.ebook.model.BookNoteModel;

import java.util.List;

public class BookNoteAdapter extends CommonAdapter<BookNoteModel.DataBean.ListBean> {

    public BookNoteAdapter(Context context, List<BookNoteModel.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, BookNoteModel.DataBean.ListBean listBean) {
        // The photo string is passed without any host prefix, unlike the cover adapters.
        PictureUtil.Glide(listBean.getPhoto(), (CircleImageView) viewHolder.getView(R.id.civ_header));
        //用户名
        viewHolder.setText(R.id.tv_name, listBean.getNickname());
        //内容
        viewHolder.setText(R.id.tv_content, listBean.getContent());
        //段落
        viewHolder.setText(R.id.tv_book_name, listBean.getPart());
        //名称
        viewHolder.setText(R.id.tv_from, "来自：《" + listBean.getName() + "》" + listBean.getChapter());
        //时间
        viewHolder.setText(R.id.tv_time, listBean.getCreate_time());
    }
}
