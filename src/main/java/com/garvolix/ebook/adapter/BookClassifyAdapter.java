/*
 * Binds a category cell's name, description and cover; the cover address is the fixed host prefix
 * in the code followed by the category's img path.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.net.bean.BookClassBean;

import java.util.List;

public class BookClassifyAdapter  extends CommonAdapter<BookClassBean.DataBean.ListBean>{
    public BookClassifyAdapter(Context context, List<BookClassBean.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, BookClassBean.DataBean.ListBean bookClassifyModel) {
        viewHolder.setText(R.id.tv_book_type,bookClassifyModel.getName());
        viewHolder.setText(R.id.tv_book_detail,bookClassifyModel.getInfo());
        ImageView ivCover= (ImageView) viewHolder.getView(R.id.iv_cover);
        // The host prefix has no trailing slash, so img must begin with its own slash or the two
        // parts run together.
        PictureUtil.Glide("http://cdn.bookhost.example"+bookClassifyModel.getImg(),ivCover);
    }
}
