/*
 * Binds one offer row: a cover loaded through PictureUtil from a fixed host prefix plus the bean's
 * path, the name, the intro and four tag texts. Any tag whose text is empty is hidden. There are
 * no click listeners, so the row only displays data.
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

public class FreeOfferAdapter extends CommonAdapter<BookRankBean.DataBean.ListBean> {

    public FreeOfferAdapter(Context context, List<BookRankBean.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, BookRankBean.DataBean.ListBean specialOfferModel) {
        ImageView view = (ImageView) viewHolder.getView(R.id.iv_vip);
        ImageView ivCover = (ImageView) viewHolder.getView(R.id.iv_cover);
        PictureUtil.Glide("http://app.bookhost.example" + specialOfferModel.getCover(), ivCover);
        viewHolder.setText(R.id.tv_name, specialOfferModel.getName());
        viewHolder.setText(R.id.tv_intro, specialOfferModel.getInfo());
        viewHolder.setText(R.id.tv_lv, specialOfferModel.getMajor());
        viewHolder.setText(R.id.tv_fen, specialOfferModel.getNominated_party());
        viewHolder.setText(R.id.tv_huang, specialOfferModel.getNumber());
        viewHolder.setText(R.id.tv_lan, specialOfferModel.getYear());

        // Each tag is shown or hidden on every bind, because a recycled holder may still be hidden
        // from a previous row. For example, a book with getYear() "" hides tv_lan, and the next
        // book with a year shows it again.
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
    }
}
