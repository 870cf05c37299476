/*
 * Binds each goods item of an order-details response into a return-reason row. It uses the same
 * view ids as ShopBackDetailsAdapter but reads getAname() from ShopOrderDetailsBean goods, and
 * builds the thumbnail URL from the fixed host prefix plus the bean's image path.
 */
package com.garvolix.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.net.shopBean.ShopOrderDetailsBean;
import com.garvolix.recruitment.utils.ImageUtils;

import java.util.List;

public class ShopBackReasonAdapter extends CommonAdapter<ShopOrderDetailsBean.DataBean.ListBean.GoodsBean> {


    public ShopBackReasonAdapter(Context context, List<ShopOrderDetailsBean.DataBean.ListBean.GoodsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, ShopOrderDetailsBean.DataBean.ListBean.GoodsBean goodsBean) {
        ImageView headerIv = viewHolder.getView(R.id.item_reason_header_iv);
        viewHolder.setText(R.id.item_reason_title_tv, goodsBean.getGname());
        viewHolder.setText(R.id.item_reason_type_tv, goodsBean.getAname());
        // A null image value is appended as the text "null".
        ImageUtils.setImageUrlDefaultPlaceholder(mContext, headerIv, "http://media.example" + goodsBean.getImage());
    }
}
