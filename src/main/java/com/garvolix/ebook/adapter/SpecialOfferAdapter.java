/*
 * Binds discounted-book rows, each showing a cover, title, intro, four optional tag labels, the
 * sale price and a struck-through original price. The three buttons tv_read, tv_add_krack and
 * tv_buy do nothing locally. Each posts an OfferEvent on the event bus with a button code and the
 * row position, and whichever screen subscribes decides what happens.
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
import com.garvolix.net.bean.BookRankBean;

import java.util.List;

public class SpecialOfferAdapter extends CommonAdapter<BookRankBean.DataBean.ListBean> {
    public SpecialOfferAdapter(Context context, List<BookRankBean.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder viewHolder, BookRankBean.DataBean.ListBean specialOfferModel) {
        ImageView ivCover = (ImageView) viewHolder.getView(R.id.iv_cover);
        ImageView view = (ImageView) viewHolder.getView(R.id.iv_vip);
        TextView tvOriginalPrice=(TextView)viewHolder.getView(R.id.tv_yj);
        // The cover field holds a path, so the fixed host string is put in front of it before
        // loading.
        PictureUtil.Glide("http://images.example"+specialOfferModel.getCover(), ivCover);
        viewHolder.setText(R.id.tv_name, specialOfferModel.getName());
        viewHolder.setText(R.id.tv_intro, specialOfferModel.getInfo());
        viewHolder.setText(R.id.tv_lv, specialOfferModel.getMajor());
        viewHolder.setText(R.id.tv_fen, specialOfferModel.getNominated_party());
        viewHolder.setText(R.id.tv_huang, specialOfferModel.getNumber());
        viewHolder.setText(R.id.tv_lan, specialOfferModel.getYear());
        // Both prices are joined as-is after the yuan sign, with no number formatting here.
        viewHolder.setText(R.id.tv_price, "¥"+specialOfferModel.getF_price());
        tvOriginalPrice.setText("原价¥"+specialOfferModel.getPrice());
        // Paint.setFlags replaces the paint's whole flag set with the strike-through flag rather
        // than adding to it.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Each tag label is hidden when its field is the empty string and shown otherwise. The
        // else branch matters because row holders are recycled and may still carry the hidden
        // state from an earlier item.
        if (specialOfferModel.getMajor().equals("")) {
            viewHolder.setVisible(R.id.tv_lv, false);
        } else {
            viewHolder.setVisible(R.id.tv_lv, true);
        }
        if (specialOfferModel.getNominated_party().equals("")) {
            viewHolder.setVisible(R.id.tv_fen, false);
        } else {
            viewHolder.setVisible(R.id.tv_fen, true);
        }
        if (specialOfferModel.getNumber().equals("")) {
            viewHolder.setVisible(R.id.tv_huang, false);
        } else {
            viewHolder.setVisible(R.id.tv_huang, true);
        }
        if (specialOfferModel.getYear().equals("")) {
            viewHolder.setVisible(R.id.tv_lan, false);
        } else {
            viewHolder.setVisible(R.id.tv_lan, true);
        }
        // The listeners read getLayoutPosition at click time, not bind time, so the posted
        // position matches the row's current place even after items shift. The codes are 0 for
        // tv_read, 1 for tv_add_krack and 2 for tv_buy.
        viewHolder.getView(R.id.tv_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(new OfferEvent(0,viewHolder.getLayoutPosition()));
            }
        });
        viewHolder.getView(R.id.tv_add_krack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(new OfferEvent(1,viewHolder.getLayoutPosition()));
            }
        });
        viewHolder.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(new OfferEvent(2,viewHolder.getLayoutPosition()));
            }
        });
    }
}
