/*
 * Pages through "Job/getList" results for a given type, appending each page to one list, with
 * pull-to-refresh to start over and tap-to-open details. pageIndex, inherited from BaseFragment,
 * is the shared cursor. Refresh resets it to 1, and load-more increments it before posting.
 * onSuccess uses it to decide whether to clear the list, and rolls it back when a later page
 * fails. Responses arrive in onSuccess keyed by the path string. type comes from the arguments set
 * by newInstance and is sent with every request and each detail intent.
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.recruitment.activity.SearchProjectDetailsActivity;
import com.garvolix.recruitment.adapter.SearchProjectAdapter;
import com.garvolix.recruitment.model.JoinUsModel;
import com.garvolix.recruitment.param.ProjectListParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表
 */
public class SearchProjectFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private SearchProjectAdapter mAdapter;
    private String type;

    List<JoinUsModel.DataBean> mList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected void init() {
        super.init();
        // Throws if the fragment was created without the arguments newInstance sets.
        type = getArguments().getString("type");
        initAdapter();
        // The first load sends whatever pageIndex holds at this point, converted to a string.
        Post("Job/getList", new ProjectListParam(type, pageIndex + ""), JoinUsModel.class);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before posting is what makes onSuccess clear the old rows instead
                // of appending.
                pageIndex = 1;
                Post("Job/getList", new ProjectListParam(type, pageIndex + ""), JoinUsModel.class);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so onSuccess sees the page number that was asked
                // for; e.g. with pages 1 and 2 loaded, pageIndex becomes 3 and page 3 is
                // requested.
                pageIndex++;
                Post("Job/getList", new ProjectListParam(type, pageIndex + ""), JoinUsModel.class);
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
                // The id is taken from mList by the tapped position; the list holds all loaded
                // pages in order.
                intent.putExtra("id", mList.get(i).getId());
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
            case "Job/getList":
                JoinUsModel listModel = (JoinUsModel) result;
                // Both finish calls run because the response may answer either a refresh or a
                // load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (listModel.getCode().equals(SUCCESS)) {
                    // Only page 1 clears the list and later pages append, so after a refresh the
                    // list shows page 1 alone and load-more adds to it.
                    if (pageIndex == 1) {
                        mList.clear();
                    }
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();

                } else if (listModel.getCode().equals("102")) {
                    // Code "102" follows the same rule as SUCCESS: clear on the first page, then
                    // append.
                    if (pageIndex == 1) {
                        mList.clear();
                    }
                    mList.addAll(listModel.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A failed later page undoes the increment so the next load-more asks for the
                    // same page again: pageIndex 3 fails and drops to 2, then the next load-more
                    // requests 3. A failed page 1 leaves pageIndex at 1 and the old rows in place.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastInfo(listModel.getMsg());
                }

                break;
        }
    }
    /**
     * Stores type under "type" in the arguments, the key init reads; arguments are kept when the
     * system recreates the fragment.
     */
    public static SearchProjectFragment newInstance(String type) {
        SearchProjectFragment f = new SearchProjectFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }
}
