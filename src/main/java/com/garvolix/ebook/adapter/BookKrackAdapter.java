/*
 * Binds the bookshelf grid, where each card's size comes from the screen width so that three cards
 * fill a row. An entry whose id is "-1" is drawn as an "add book" tile with a local image, empty
 * texts and no checkbox. setVisibleCheckBox switches an edit mode in which each real book shows a
 * checkbox reflecting its isSel flag. getDeleteId gathers the sid of every selected book into one
 * comma-separated string.
 */
package com.garvolix.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.utils.PictureUtil;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.net.bean.BookHomeBean;
import com.garvolix.utils.DeviceUtil;

import java.util.List;

/**
 * 书架中书的数据
 */
public class BookKrackAdapter extends CommonAdapter<BookHomeBean.DataBean.ListBean.BookBean> {

    /**
     * Edit-mode flag, read by convert and set only through setVisibleCheckBox so a rebind always
     * follows.
     */
    boolean isVisible;

    /**
     * Rebuilt from empty on each getDeleteId call.
     */
    private String ids;

    public BookKrackAdapter(Context context, List<BookHomeBean.DataBean.ListBean.BookBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, BookHomeBean.DataBean.ListBean.BookBean bookModel) {
        CardView cv_cover = viewHolder.getView(R.id.cv_cover);
        CheckBox cb_book = viewHolder.getView(R.id.cb_book);
        ImageView ivVip = viewHolder.getView(R.id.iv_vip);
        TextView tv_type = viewHolder.getView(R.id.tv_type);

        LinearLayout view = viewHolder.getView(R.id.ll_book);

        ViewGroup.LayoutParams params = cv_cover.getLayoutParams();
        // Requires the adapter's context to be an Activity, or this cast throws.
        int screen_width = DeviceUtil.getScreenSize((Activity) mContext)[0];
        // Width is (screen width − 46 dp) / 3. On a 1080 px screen at 3× density that is (1080 −
        // 138) / 3 = 314 px, and the height is 314 × 1.36 = 427.04, truncated to 427.
        params.width = (screen_width - DeviceUtil.dip2px(mContext, 46)) / 3;
        params.height = (int) (params.width * 1.36);
        cv_cover.setLayoutParams(params);

        // Any id other than "-1" is treated as a real book.
        if (!bookModel.getId().equals("-1")) {
            viewHolder.setText(R.id.tv_book_name, bookModel.getName());
            viewHolder.setText(R.id.tv_book_author, bookModel.getAuthor());
            PictureUtil.Glide("http://cdn.bookhost.example" + bookModel.getCover(), (ImageView) viewHolder.getView(R.id.iv_book_cover));
            viewHolder.setVisible(R.id.tv_type, true);
            tv_type.setVisibility(View.GONE);
            // The checkbox is set visible or gone and checked or unchecked on every bind, because
            // reused holders would otherwise keep the last book's state.
            if (isVisible) {
                cb_book.setVisibility(View.VISIBLE);
                //判断当前选中状态
                if (bookModel.isSel()) {
                    cb_book.setChecked(true);
                } else {
                    cb_book.setChecked(false);
                }
            } else {
                cb_book.setVisibility(View.GONE);
            }
        } else {
            ((ImageView) viewHolder.getView(R.id.iv_book_cover)).setImageResource(R.mipmap.add_book);
            // The placeholder branch blanks every text and hides the badges for the same reason: a
            // reused card must not show the previous book.
            viewHolder.setVisible(R.id.tv_type, false);
            tv_type.setVisibility(View.GONE);
            viewHolder.setText(R.id.tv_book_name, "");
            viewHolder.setText(R.id.tv_book_author, "");
            ivVip.setVisibility(View.GONE);
            cb_book.setVisibility(View.GONE);
        }

    }


    public void setVisibleCheckBox(boolean isVisible) {
        this.isVisible = isVisible;
        // Rebinds all rows so every card picks up the new checkbox visibility at once.
        notifyDataSetChanged();
    }

    public String getDeleteId() {

        ids = "";

        for (BookHomeBean.DataBean.ListBean.BookBean bookModel : getDatas()) {
            if (bookModel.isSel()) {
                ids = ids + bookModel.getSid() + ",";
            }
        }

        // The trailing comma is dropped, so selected sids 5 and 9 give "5,9". With nothing
        // selected the result is an empty string.
        return ids.equals("") ? "" : ids.substring(0, ids.length() - 1);
    }
}
