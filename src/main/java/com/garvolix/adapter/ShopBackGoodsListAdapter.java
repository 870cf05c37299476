/*
 * Binds one returned goods line inside a return-order card: name, second text, quantity with an
 * "x" prefix, and a thumbnail loaded from the fixed host prefix plus the bean's image path.
 * ShopBackOrderListAdapter creates one per order row.
 */
package com.garvolix.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.net.shopBean.ShopOrderBackBean;
import com.garvolix.recruitment.utils.ImageUtils;

import java.util.List;

public class ShopBackGoodsListAdapter extends CommonAdapter<ShopOrderBackBean.DataBean.ListBean.GoodsBean> {


    public ShopBackGoodsListAdapter(Context context, List<ShopOrderBackBean.DataBean.ListBean.GoodsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, ShopOrderBackBean.DataBean.ListBean.GoodsBean goodsBean) {
        ImageView headerIv = viewHolder.getView(R.id.item_back_img_iv);
        viewHolder.setText(R.id.item_back_name_tv, goodsBean.getGname());
        viewHolder.setText(R.id.item_back_form_tv, goodsBean.getAnmae());
        // The count is joined by string concatenation, so a count of 3 renders as "x3" whatever
        // type getNum() returns.
        viewHolder.setText(R.id.item_back_count_tv, "x" + goodsBean.getNum());
        ImageUtils.setImageUrlDefaultPlaceholder(mContext, headerIv, "http://media.example" + goodsBean.getImage());
    }
}
