/*
 * Binds each points-history record to a recycler row: the amount's text color depends on the
 * record's type status, and the name, time and amount texts are copied straight from the record.
 */
package com.garvolix.adapter;

import android.content.Context;
import android.graphics.Color;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.model.MyIntegralModel;

import java.util.List;

public class MyIntegralAdapter extends CommonAdapter<MyIntegralModel.DataBean.ListBean> {


    public MyIntegralAdapter(Context context, List<MyIntegralModel.DataBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, MyIntegralModel.DataBean.ListBean item) {
        // Only a status of exactly 1 gets the first color; every other value, including 0, gets
        // the gray.
        if (item.getType_status() == 1){
            viewHolder.setTextColor(R.id.tv_jifen, Color.parseColor("#F64C67"));
        }else{
            viewHolder.setTextColor(R.id.tv_jifen,Color.parseColor("#555555"));
        }
        viewHolder.setText(R.id.tv_name,item.getType_text());
        viewHolder.setText(R.id.tv_time,item.getAdd_time());
        viewHolder.setText(R.id.tv_jifen,item.getIntegral());
    }
}
