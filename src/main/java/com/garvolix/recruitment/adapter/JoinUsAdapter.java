/*
 * Binds job rows with company name, title, salary range, years and job type, full location and
 * posted time.
 */
package com.garvolix.recruitment.adapter;

import android.content.Context;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.recruitment.model.JoinUsModel;

import java.util.List;

public class JoinUsAdapter extends CommonAdapter<JoinUsModel.DataBean> {
    public JoinUsAdapter(Context context, List<JoinUsModel.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, JoinUsModel.DataBean joinUsModel) {
        viewHolder.setText(R.id.tv_name, joinUsModel.getWork());
        // Built the same way as the job search rows: min and max joined by "-", then "元/月".
        viewHolder.setText(R.id.tv_xinzi, joinUsModel.getMin_salary() + "-" + joinUsModel.getMax_salary() + "元/月");
        viewHolder.setText(R.id.tv_company, joinUsModel.getName());
        viewHolder.setText(R.id.tv_jieshao, joinUsModel.getYears() + "|" + joinUsModel.getJob_type());
        // Province, city and area are joined directly with no separator between them.
        viewHolder.setText(R.id.tv_dizhi, joinUsModel.getProvince() + joinUsModel.getCity() + joinUsModel.getArea());
        viewHolder.setText(R.id.tv_shijian, joinUsModel.getAdd_time());
    }
}
