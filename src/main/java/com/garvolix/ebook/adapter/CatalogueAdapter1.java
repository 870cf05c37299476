/*
 * Binds the table-of-contents rows of a book and colours the row whose layout position equals
 * currentChapterIndex. A row titled as the cover is shrunk to 1 pixel high rather than removed, so
 * row positions still match the chapter list. Its original height is kept in a view tag, so a
 * recycled row can get that height back when it later shows a normal chapter.
 * setCurrentChapterIndex moves the highlight and rebinds every row.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.model.BookCatalogueModel;

import java.util.List;

public class CatalogueAdapter1 extends CommonAdapter<BookCatalogueModel.DataBean.ListBean> {

    public CatalogueAdapter1(Context context, List<BookCatalogueModel.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    @Override
    public void convert(ViewHolder viewHolder, BookCatalogueModel.DataBean.ListBean listBean) {
        TextView tvStatus = (TextView) viewHolder.getView(R.id.tv_status);
        TextView tvCatalogue = (TextView) viewHolder.getView(R.id.catalogue_item_text);
        RelativeLayout rlCatalogue = (RelativeLayout) viewHolder.getView(R.id.rl_catalogue);
        if (listBean.getTitle().equals("封面")) {
            ViewGroup.LayoutParams params = rlCatalogue.getLayoutParams();
            // The height is saved only the first time, so a holder that binds the cover row twice
            // doesn't overwrite its real height with the collapsed value of 1.
            if (rlCatalogue.getTag(R.id.rl_catalogue) == null) {
                rlCatalogue.setTag(R.id.rl_catalogue, params.height);
            }
            params.height = 1;
            rlCatalogue.setLayoutParams(params);
        } else {
            rlCatalogue.setVisibility(View.VISIBLE);
            // If this recycled view once held the cover row, the tag holds its real height and
            // restores it. A view that never held it has no tag and keeps its layout height.
            Object savedHeight = rlCatalogue.getTag(R.id.rl_catalogue);
            if (savedHeight != null) {
                ViewGroup.LayoutParams params = rlCatalogue.getLayoutParams();
                params.height = (Integer) savedHeight;
                rlCatalogue.setLayoutParams(params);
            }
        }
        // Type "1" entries print flush left, and every other type gets four leading spaces, so
        // they are indented beneath them.
        if (listBean.getType().equals("1")) {
            tvCatalogue.setText(listBean.getCatalog() + " " + listBean.getTitle());
        } else {
            tvCatalogue.setText("    " + listBean.getCatalog() + " " + listBean.getTitle());
        }
        // The comparison uses the layout position, so currentChapterIndex must count rows in
        // adapter order, including the collapsed cover row.
        if (currentChapterIndex == viewHolder.getLayoutPosition()) {
            tvCatalogue.setTextColor(Color.parseColor("#00C29A"));
        } else {
            tvCatalogue.setTextColor(Color.parseColor("#393939"));
        }

        tvStatus.setVisibility(View.GONE);
    }

    //current chapter index
    int currentChapterIndex;

    /**
     * notifyDataSetChanged rebinds all rows, so the old highlighted row returns to the default
     * colour too. Before any call, the field is 0, so the first row is highlighted.
     */
    public void setCurrentChapterIndex(int currentChapterIndex) {
        this.currentChapterIndex = currentChapterIndex;
        notifyDataSetChanged();
    }
}
