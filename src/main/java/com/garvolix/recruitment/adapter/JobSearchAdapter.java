/*
 * Binds job list rows: title, salary range, then education, years and location on one line, and
 * posted time.
 */
package com.garvolix.recruitment.adapter;

import android.content.Context;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.garvolix.R;
import com.garvolix.recruitment.model.JoinUsModel;

import java.util.List;

public class JobSearchAdapter extends CommonAdapter<JoinUsModel.DataBean> {
    public JobSearchAdapter(Context context, List<JoinUsModel.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, JoinUsModel.DataBean joinUsModel) {
        viewHolder.setText(R.id.tv_name, joinUsModel.getWork());
        // For example, min 3000 and max 5000 give "3000-5000元/月".
        viewHolder.setText(R.id.tv_xinzi, joinUsModel.getMin_salary() + "-" + joinUsModel.getMax_salary() + "元/月");
        // Fields are joined with "|" and "学历" follows education. Province, city and area are
        // joined with no separator, so an empty city or area simply drops out.
        viewHolder.setText(R.id.tv_jieshao, joinUsModel.getEducation() + "学历" + "|" + joinUsModel.getYears() + "|" + joinUsModel.getProvince() + joinUsModel.getCity() + joinUsModel.getArea());
        viewHolder.setText(R.id.tv_shijian, joinUsModel.getAdd_time());
    }
}
