/*
 * Renders each return order as a card that holds its own vertical list of goods and a status line.
 * On every bind it builds a fresh ShopBackGoodsListAdapter over that order's goods and installs
 * it, with a new LinearLayoutManager, on the row's inner RecyclerView.
 */
package com.garvolix.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.net.shopBean.ShopOrderBackBean;

import java.util.List;

public class ShopBackOrderListAdapter extends CommonAdapter<ShopOrderBackBean.DataBean.ListBean> {


    public ShopBackOrderListAdapter(Context context, List<ShopOrderBackBean.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, ShopOrderBackBean.DataBean.ListBean orderBean) {
        RecyclerView goodsRv = viewHolder.getView(R.id.item_back_goods_rv);
        // A new adapter is made on each bind, so a recycled row shows the goods of the order it is
        // now bound to, not the previous one.
        ShopBackGoodsListAdapter mAdapter = new ShopBackGoodsListAdapter(mContext, orderBean.getGoods(), R.layout.item_shop_back_goods_list);
        goodsRv.setLayoutManager(new LinearLayoutManager(mContext));
        goodsRv.setAdapter(mAdapter);
        // Type and status texts are joined with one space, so "A" and "B" give "A B".
        viewHolder.setText(R.id.item_back_type_tv, orderBean.getType_text() + " " + orderBean.getStatus_text());
    }
}
