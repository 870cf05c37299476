/*
 * Fills each goods row of a return-order detail screen with the item's name, its second text field
 * and a thumbnail. The image value from the bean is appended to a fixed host prefix before
 * loading, so it must be a path relative to that host.
 */
package com.garvolix.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.net.shopBean.ShopOrderBackDetailsBean;
import com.garvolix.recruitment.utils.ImageUtils;

import java.util.List;

public class ShopBackDetailsAdapter extends CommonAdapter<ShopOrderBackDetailsBean.DataBean.InfoBean.GoodsBean> {


    public ShopBackDetailsAdapter(Context context, List<ShopOrderBackDetailsBean.DataBean.InfoBean.GoodsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, ShopOrderBackDetailsBean.DataBean.InfoBean.GoodsBean goodsBean) {
        ImageView headerIv = viewHolder.getView(R.id.item_reason_header_iv);
        viewHolder.setText(R.id.item_reason_title_tv, goodsBean.getGname());
        viewHolder.setText(R.id.item_reason_type_tv, goodsBean.getAnmae());
        // String concatenation turns a null image value into the text "null" after the prefix, and
        // that string is loaded as the URL.
        ImageUtils.setImageUrlDefaultPlaceholder(mContext, headerIv, "http://media.example" + goodsBean.getImage());
    }
}
