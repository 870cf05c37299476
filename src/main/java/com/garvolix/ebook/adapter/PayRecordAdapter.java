/*
 * Binds one payment-record row: the item name, the amount shown with a leading minus sign and
 * followed by the pay type with no space between, and the creation time.
 */
package com.garvolix.ebook.adapter;

import android.content.Context;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.ebook.model.PayRecordModel;

import java.util.List;

public class PayRecordAdapter extends CommonAdapter<PayRecordModel.DataBean.ListBean> {
    public PayRecordAdapter(Context context, List<PayRecordModel.DataBean.ListBean> datas, int layoutId) {
        super(context,datas,layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, PayRecordModel.DataBean.ListBean payRecordModel) {
        viewHolder.setText(R.id.tv_gm,payRecordModel.getName());
        viewHolder.setText(R.id.tv_price,"-"+payRecordModel.getMoney()+payRecordModel.getPaytype());
        viewHolder.setText(R.id.tv_time,payRecordModel.getCreate_time());
    }
}
