/*
 * Binds book grid cells with name, author and cover, and sizes each cover card so three fit across
 * the screen. An item click opens BookDetailsActivity with the book's id only when the adapter was
 * built with isHome true. mContext is cast to Activity to read the screen size and to start the
 * details screen, so the adapter must be given an Activity context.
 */
package com.garvolix.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.activity.BookDetailsActivity;
import com.garvolix.net.bean.BookHomeBean;
import com.garvolix.utils.DeviceUtil;

import java.util.List;

public class EBookStoreAdapter extends CommonAdapter<BookHomeBean.DataBean.ListBean.BookBean> {
    /**
     * Fixed at construction. It decides whether convert attaches the click-through to book
     * details.
     */
    boolean isHome;

    public EBookStoreAdapter(Context context, List<BookHomeBean.DataBean.ListBean.BookBean> datas, int layoutId, boolean isHome) {
        super(context, datas, layoutId);
        this.isHome = isHome;
    }

    @Override
    public void convert(ViewHolder viewHolder, final BookHomeBean.DataBean.ListBean.BookBean bookModel) {
        CardView cv_cover = (CardView) viewHolder.getView(R.id.cv_cover);
        ImageView view = (ImageView) viewHolder.getView(R.id.iv_vip);
        viewHolder.setText(R.id.tv_book_name, bookModel.getName());
        viewHolder.setText(R.id.tv_book_author, bookModel.getAuthor());
        PictureUtil.Glide("http://app.bookhost.example" + bookModel.getCover(), (ImageView) viewHolder.getView(R.id.iv_book_cover));
        ViewGroup.LayoutParams params = cv_cover.getLayoutParams();
        int screen_width = DeviceUtil.getScreenSize((Activity) mContext)[0];
        // Card width is (screen width − 46dp) / 3 and height is width × 1.36. For example, on a
        // 1080 px screen where dip2px gives 138 px, the width is (1080 − 138) / 3 = 314 px and the
        // height is (int)(314 × 1.36) = 427 px.
        params.width = (screen_width - DeviceUtil.dip2px(mContext, 46)) / 3;
        params.height = (int) (params.width * 1.36);
        cv_cover.setLayoutParams(params);
        // When isHome is false, this method never sets an item listener, so clicks do nothing
        // here.
        if (isHome) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailsActivity.newInstance((Activity) mContext, bookModel.getId());
                }
            });
        }
    }
}
