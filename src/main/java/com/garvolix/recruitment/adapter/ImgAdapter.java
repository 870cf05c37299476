package com.garvolix.recruitment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.recruitment.utils.ImageUtils;

import java.util.List;

/**
 * Shows read-only images from a list of relative paths. Each path is joined to a fixed host
 * prefix, and every row's close button is hidden.
 */
public class ImgAdapter extends CommonAdapter<String> {
    public ImgAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, String s) {
        ImageView imageView = viewHolder.getView(R.id.image);
        ImageView iv_close = viewHolder.getView(R.id.iv_close);
        iv_close.setVisibility(View.GONE);
        // The entry is plain string concatenation onto the prefix, so it must be a path that fits
        // after it.
        ImageUtils.setImageUrlDefaultPlaceholder(mContext, imageView, "http://app.recruit.example"+s);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
