/*
 * Binds each search-result row of a RecyclerView. It loads the cover through PictureUtil, fills in
 * the name, intro, four tag views and two prices, and hides any tag whose text is empty. The three
 * buttons in a row don't act here. Each one posts an OfferEvent through EventBusUtil that carries
 * an action code and the row's position, so the subscriber that owns the list decides what to do.
 * Holders are recycled, so every visibility and listener is set again on each bind.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.event.OfferEvent;
import com.garvolix.ebook.utils.EventBusUtil;
import com.garvolix.net.bean.BookSearchBean;

import java.util.List;

public class BookSearchAdapter extends CommonAdapter<BookSearchBean.DataBean.ListBean> {
    public BookSearchAdapter(Context context, List<BookSearchBean.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder viewHolder, BookSearchBean.DataBean.ListBean searchBean) {
        ImageView ivCover = (ImageView) viewHolder.getView(R.id.iv_cover);
        TextView tvOriginalPrice = (TextView) viewHolder.getView(R.id.tv_yj);
        ImageView view = (ImageView) viewHolder.getView(R.id.iv_vip);
        // The bean's cover value is appended to a fixed host prefix, so getCover is expected to
        // hold a path on that host, not a full address.
        PictureUtil.Glide("http://app.bookhost.example" + searchBean.getCover(), ivCover);
        viewHolder.setText(R.id.tv_name, searchBean.getName());
        viewHolder.setText(R.id.tv_intro, "简介：" + searchBean.getInfo());
        viewHolder.setText(R.id.tv_lv, searchBean.getMajor());
        viewHolder.setText(R.id.tv_fen, searchBean.getNominated_party());
        viewHolder.setText(R.id.tv_huang, searchBean.getNumber());
        viewHolder.setText(R.id.tv_lan, searchBean.getYear());
        viewHolder.setText(R.id.tv_price, "¥" + searchBean.getF_price());
        tvOriginalPrice.setText("原价¥" + searchBean.getPrice());
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间加横线

        // Both branches set visibility because a recycled holder may still be hidden from an
        // earlier row. For example, a book whose getMajor() is "" hides tv_lv, and the next book
        // bound into that holder with a non-empty major must show it again.
        if (searchBean.getMajor().equals("")) {
            viewHolder.setVisible(R.id.tv_lv, false);
        } else {
            viewHolder.setVisible(R.id.tv_lv, true);
        }
        if (searchBean.getNominated_party().equals("")) {
            viewHolder.setVisible(R.id.tv_fen, false);
        } else {
            viewHolder.setVisible(R.id.tv_fen, true);
        }
        if (searchBean.getNumber().equals("")) {
            viewHolder.setVisible(R.id.tv_huang, false);
        } else {
            viewHolder.setVisible(R.id.tv_huang, true);
        }
        if (searchBean.getYear().equals("")) {
            viewHolder.setVisible(R.id.tv_lan, false);
        } else {
            viewHolder.setVisible(R.id.tv_lan, true);
        }

        // Action codes are 0 for tv_read, 1 for tv_add_krack and 2 for tv_buy. The position is
        // read when the click happens, not when the row is bound, so the event reports where the
        // row sits at that moment.
        viewHolder.getView(R.id.tv_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(new OfferEvent(0, viewHolder.getLayoutPosition()));
            }
        });
        viewHolder.getView(R.id.tv_add_krack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(new OfferEvent(1, viewHolder.getLayoutPosition()));
            }
        });
        viewHolder.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(new OfferEvent(2, viewHolder.getLayoutPosition()));
            }
        });
    }
}
