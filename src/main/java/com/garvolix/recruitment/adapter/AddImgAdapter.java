/*
 * Lists image entries for a picker. The special entry "DEFAULT_ADD" shows a fixed add-photo image
 * with its close button hidden. Every other entry is loaded as an image with a visible close
 * button. Tapping close posts a CloseImageEvent carrying the row's position, so the subscriber can
 * remove that entry.
 */
package com.garvolix.recruitment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.utils.EventBusUtil;
import com.garvolix.recruitment.event.CloseImageEvent;
import com.garvolix.recruitment.utils.ImageUtils;

import java.util.List;

public class AddImgAdapter extends CommonAdapter<String> {
    public AddImgAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, String s) {
        ImageView imageView = viewHolder.getView(R.id.image);
        ImageView iv_close = viewHolder.getView(R.id.iv_close);
        if(s.equals("DEFAULT_ADD")){
            imageView.setImageResource(R.mipmap.lookforajob_photo);
            iv_close.setVisibility(View.GONE);
        }else{
            ImageUtils.setImageUrlDefaultPlaceholder(mContext,imageView,s);
            iv_close.setVisibility(View.VISIBLE);
        }
        // The listener is set again on each bind because rows are recycled. Reading
        // getLayoutPosition at click time gives the row's current position, not the position it
        // had when bound.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(new CloseImageEvent(viewHolder.getLayoutPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
