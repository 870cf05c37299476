/*
 * Binds recommended-book grid cells with name, author and cover. A badge is shown only when the
 * book's level flag is "1", and each cover card is sized so four fit across the screen. mContext
 * is cast to Activity to read the screen width, so the adapter needs an Activity context.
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
import com.garvolix.ebook.model.RecommendModel;
import com.garvolix.utils.DeviceUtil;

import java.util.List;

public class RecommendAdapter extends CommonAdapter<RecommendModel.DataBean.ListBean> {
    public RecommendAdapter(Context context, List<RecommendModel.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, RecommendModel.DataBean.ListBean bookModel) {
        CardView cv_cover = (CardView) viewHolder.getView(R.id.cv_cover);
        ImageView ivVip = (ImageView) viewHolder.getView(R.id.iv_vip);
        viewHolder.setText(R.id.tv_book_name, bookModel.getName());
        viewHolder.setText(R.id.tv_book_author, bookModel.getAuthor());
        PictureUtil.Glide("http://app.bookhost.example" + bookModel.getCover(), (ImageView) viewHolder.getView(R.id.iv_book_cover));
        // Any level value other than "1" hides the badge. Both branches set it because holders are
        // recycled.
        if (bookModel.getIs_level().equals("1")) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = cv_cover.getLayoutParams();
        int screen_width = DeviceUtil.getScreenSize((Activity) mContext)[0];
        // Width is (screen width − 60dp) / 4 and height is width × 1.35. For example, on a 1080 px
        // screen where dip2px gives 180 px, the width is (1080 − 180) / 4 = 225 px and the height
        // is (int)(225 × 1.35) = 303 px.
        params.width = (screen_width - DeviceUtil.dip2px(mContext, 60)) / 4;
        params.height = (int) (params.width * 1.35);
        cv_cover.setLayoutParams(params);
    }
}
