/*
 * Lists the entries returned by "Job/getMyList" for a type given at creation, with pull-to-refresh
 * and a tap that opens the project detail screen. newInstance stores the type in the arguments,
 * and init reads it back, builds the adapter over mList and posts the request. Each refresh posts
 * the same request. onSuccess, keyed by the path string, replaces the list and stops the refresh
 * indicator. The same type is forwarded to the detail screen along with the tapped row's id.
 */
package com.garvolix.recruitment.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.garvolix.recruitment.activity.SearchProjectDetailsActivity;
import com.garvolix.recruitment.adapter.SearchProjectAdapter;
import com.garvolix.recruitment.model.JoinUsModel;
import com.garvolix.recruitment.param.MyJobListParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的项目列表
 */
public class MySearchProjectFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private SearchProjectAdapter mAdapter;
    /**
     * Read from the arguments in init and reused for every request and every detail intent.
     */
    private String type;

    List<JoinUsModel.DataBean> mList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected void init() {
        super.init();
        // Arguments are set by newInstance; a fragment created without them makes getArguments()
        // return null and this call throw a NullPointerException.
        type = getArguments().getString("type");
        initAdapter();
        Post("Job/getMyList", new MyJobListParam(type), JoinUsModel.class);
        // There is no paging here, so load-more is disabled and every refresh refetches the full
        // list for this type.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Post("Job/getMyList", new MyJobListParam(type), JoinUsModel.class);
            }
        });
    }

    void initAdapter() {
        mAdapter = new SearchProjectAdapter(getContext(), mList, R.layout.item_search_proiect);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                Intent intent = new Intent(getContext(), SearchProjectDetailsActivity.class);
                // Position i indexes mList, which is filled in place, so the id matches the tapped
                // row.
                intent.putExtra("id", mList.get(i).getId());
                // The type travels with the id, so the detail screen is opened with the same type
                // this list was loaded with.
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Job/getMyList":
                JoinUsModel listModel = (JoinUsModel) result;
                // Stops the refresh indicator whatever the result code, skipping it if the bound
                // view is absent.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // SUCCESS and code "102" both replace the entire list with the returned data.
                if (listModel.getCode().equals(SUCCESS)) {
                    mList.clear();
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();

                } else if (listModel.getCode().equals("102")) {
                    mList.clear();
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On any other code the previous rows stay visible and only the message is
                    // shown.
                    ToastInfo(listModel.getMsg());
                }

                break;
        }
    }

    /**
     * Puts type in a Bundle under "type", the key init reads; fragment arguments are kept when the
     * system recreates the fragment, so the type survives that too.
     */
    public static MySearchProjectFragment newInstance(String type) {
        MySearchProjectFragment f = new MySearchProjectFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }
}
