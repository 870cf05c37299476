/*
 * Binds project search rows with name, info text and posted time, all read from
 * JoinUsModel.DataBean entries.
 */
package com.garvolix.recruitment.adapter;

import android.content.Context;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.recruitment.model.JoinUsModel;

import java.util.List;

public class SearchProjectAdapter extends CommonAdapter<JoinUsModel.DataBean> {
    public SearchProjectAdapter(Context context, List<JoinUsModel.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, JoinUsModel.DataBean joinUsModel) {
        // This uses getName, not getWork as the job adapters do.
        viewHolder.setText(R.id.tv_name, joinUsModel.getName());
        viewHolder.setText(R.id.tv_content, joinUsModel.getInfo());
        viewHolder.setText(R.id.tv_shijian, joinUsModel.getAdd_time());
    }
}
