/*
 * Binds ranking rows with cover, name, intro and an author line. The first three positions each
 * get their own badge image in iv_no, and every later row hides that view. The rank comes from the
 * row's layout position, not from the bean.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.net.bean.BookRankBean;

import java.util.List;

public class RankListAdapter extends CommonAdapter<BookRankBean.DataBean.ListBean> {
    public RankListAdapter(Context context, List<BookRankBean.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(ViewHolder viewHolder, BookRankBean.DataBean.ListBean bookModel) {
        ImageView ivCover = (ImageView) viewHolder.getView(R.id.iv_cover);
        ImageView view = (ImageView) viewHolder.getView(R.id.iv_vip);
        PictureUtil.Glide("http://app.bookhost.example" + bookModel.getCover(), ivCover);
        viewHolder.setText(R.id.tv_name, bookModel.getName());
        viewHolder.setText(R.id.tv_intro, bookModel.getInfo());
        viewHolder.setText(R.id.tv_author, "作者：" + bookModel.getAuthor());
        // Each branch sets visibility explicitly, because a holder that showed a top-three badge
        // may be recycled to position 3 or later, where the badge must be hidden.
        if(viewHolder.getLayoutPosition()==0){
            viewHolder.setVisible(R.id.iv_no,true);
            viewHolder.setImageResource(R.id.iv_no,R.mipmap.cxb1);
        }else if(viewHolder.getLayoutPosition()==1){
            viewHolder.setVisible(R.id.iv_no,true);
            viewHolder.setImageResource(R.id.iv_no,R.mipmap.cxb2);
        }else if(viewHolder.getLayoutPosition()==2){
            viewHolder.setVisible(R.id.iv_no,true);
            viewHolder.setImageResource(R.id.iv_no,R.mipmap.cxb3);
        }else{
            viewHolder.setVisible(R.id.iv_no,false);
        }
    }
}
