/*
 * Shows the user's own job list from "Job/getMyList" with pull-to-refresh only; load-more is
 * turned off. Each response replaces the whole list, and tapping a row opens the search details
 * screen with that row's id.
 */
package com.garvolix.recruitment.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.recruitment.activity.JobSearchDetailsActivity;
import com.garvolix.recruitment.adapter.JobSearchAdapter;
import com.garvolix.recruitment.model.JoinUsModel;
import com.garvolix.recruitment.param.MyJobListParam;

import java.util.ArrayList;
import java.util.List;

public class MyJobSearchFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvJob;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    private JobSearchAdapter mAdapter;
    List<JoinUsModel.DataBean> mList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected void init() {
        super.init();
        initAdapter();

        // The list is not paged: the same fixed parameter is sent on first load and on every
        // refresh.
        Post("Job/getMyList",new MyJobListParam("1"),JoinUsModel.class);


        // With load-more disabled, every response replaces the list, which is why onSuccess clears
        // mList without checking any page index.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Post("Job/getMyList",new MyJobListParam("1"),JoinUsModel.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "Job/getMyList":

                // Stops both indicators; finishing load-more is harmless here since it never
                // starts.
                if(refreshLayout!=null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                JoinUsModel listModel= (JoinUsModel) result;
                // SUCCESS and "102" both replace the list contents; any other code only shows the
                // server's message and leaves the current rows in place.
                if (listModel.getCode().equals(SUCCESS)){

                    mList.clear();
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();
                } else if (listModel.getCode().equals("102")) {
                    mList.clear();
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();
                }else
                    ToastInfo(listModel.getMsg());
                break;
        }
    }

    void initAdapter() {
        mAdapter = new JobSearchAdapter(getContext(), mList, R.layout.item_job_search);
        rvJob.setLayoutManager(new LinearLayoutManager(getContext()));
        rvJob.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent=new Intent(getContext(), JobSearchDetailsActivity.class);
                // The position indexes mList, the same list object the adapter was built with.
                intent.putExtra("id",mList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }
}
