/*
 * Shows the list returned by "Job/getMyList" with pull-to-refresh, and opens a detail screen when
 * a row is tapped. init builds the adapter over mList and posts the request. Each pull-to-refresh
 * posts the same request again. The response comes back through onSuccess under that same path
 * string, which stops the refresh indicator and replaces the list contents. Loading more is
 * switched off, so each successful response supplies the whole list.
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
import com.garvolix.recruitment.activity.JoinUsDetailsActivity;
import com.garvolix.recruitment.adapter.JoinUsAdapter;
import com.garvolix.recruitment.model.JoinUsModel;
import com.garvolix.recruitment.param.MyJobListParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的招聘列表
 */
public class MyJoinUsFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvJob;

    private JoinUsAdapter mAdapter;
    /**
     * Holds the rows behind both the adapter and the click lookup; it is cleared and refilled in
     * place on each successful response rather than reassigned.
     */
    List<JoinUsModel.DataBean> mList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected void init() {
        super.init();
        // initAdapter runs before the first request so that mAdapter is already set when onSuccess
        // calls notifyDataSetChanged.
        initAdapter();
        // The fixed "2" argument is sent both here and on refresh, so a refresh asks for exactly
        // what the first load asked for.
        Post("Job/getMyList", new MyJobListParam("2"), JoinUsModel.class);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Post("Job/getMyList", new MyJobListParam("2"), JoinUsModel.class);
            }
        });
    }

    void initAdapter() {
        mAdapter = new JoinUsAdapter(getContext(), mList, R.layout.item_join_us);
        rvJob.setLayoutManager(new LinearLayoutManager(getContext()));
        rvJob.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                Intent intent = new Intent(getContext(), JoinUsDetailsActivity.class);
                // Position i indexes mList directly, so the detail screen gets the id of the
                // tapped row as long as the list and the displayed rows stay in step.
                intent.putExtra("id", mList.get(i).getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Job/getMyList":
                // Stops the refresh indicator before the result code is checked, so it stops on
                // error codes too; the null check skips this when the bound view is absent.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                JoinUsModel listModel = (JoinUsModel) result;
                // SUCCESS comes from BaseFragment; code "102" is handled identically, replacing
                // the whole list with the returned data.
                if (listModel.getCode().equals(SUCCESS)) {
                    mList.clear();
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();

                } else if (listModel.getCode().equals("102")) {
                    mList.clear();
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any other code keeps the current rows and only shows the server message.
                    ToastInfo(listModel.getMsg());
                }

                break;
        }
    }
}
