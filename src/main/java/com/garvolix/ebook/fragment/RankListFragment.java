/*
 * Shows one paged ranking list of books, configured by arguments set in newInstance: a type, a sex
 * value and a book type. init reads these arguments, sets up refresh, load-more and the adapter,
 * then posts "NovelIndex/v2". Types 0 and 1 request ranking "1", and other types request "2".
 * Refresh resets the pageIndex counter to 1 and load-more increments it. onSuccess replaces the
 * list on page 1 or appends to it, and on failure it steps the page back. Tapping a row opens the
 * book's details.
 */
package com.garvolix.ebook.fragment;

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
import com.garvolix.ebook.activity.BookDetailsActivity;
import com.garvolix.ebook.adapter.RankListAdapter;
import com.garvolix.net.bean.BookRankBean;
import com.garvolix.net.param.BookRankParm;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BaseFragment {
    /**
     * Taken from the "type" argument; 0 or 1 selects ranking "1", and every other value selects
     * "2".
     */
    int isdata;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private RankListAdapter rankListAdapter;
    /**
     * Passed unchanged as the sex field of every request.
     */
    private int sex;
    /**
     * Read from "BOOK_TYPE"; stays null if the caller omitted it.
     */
    private String bookType;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    List<BookRankBean.DataBean.ListBean> bookModels = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected void init() {
        super.init();
        // Requires arguments, as set by newInstance. Missing int keys default to 0, which selects
        // ranking "1" and sex 0.
        isdata = getArguments().getInt("type", 0);
        sex = getArguments().getInt("sex", 0);
        bookType = getArguments().getString("BOOK_TYPE");
        initRefresh();
        initAdapter();
        // Example: newInstance(2, 1, "x") sends BookRankParm("2", "x", "", 1, pageIndex).
        Post("NovelIndex/v2", new BookRankParm(isdata == 0 || isdata == 1 ? "1" : "2", bookType, "", sex,pageIndex), BookRankBean.class);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes onSuccess clear the old rows before adding the new ones.
                pageIndex = 1;
                Post("NovelIndex/v2", new BookRankParm(isdata == 0 || isdata == 1 ? "1" : "2", bookType, "", sex,pageIndex), BookRankBean.class);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before posting; a rejected reply moves it back in onSuccess.
                pageIndex++;
                Post("NovelIndex/v2", new BookRankParm(isdata == 0 || isdata == 1 ? "1" : "2", bookType, "", sex,
                        pageIndex), BookRankBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v2":
                // Both animations are ended whichever gesture started the request. The null check
                // covers a layout field that is no longer set.
                if (refreshLayout != null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                BookRankBean bookRankBean = (BookRankBean) result;
                if (bookRankBean.getCode().equals(SUCCESS)) {
                    // Example: page 1 with 15 books replaces the list, and page 2 with 15 more
                    // leaves 30.
                    if (pageIndex == 1)bookModels.clear();
                    bookModels.addAll(bookRankBean.getData().getList());
                    rankListAdapter.notifyDataSetChanged();
                } else {
                    // On failure the counter steps back but never below 1, so the next load-more
                    // retries the same page.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastInfo(bookRankBean.getMsg());
                }
                break;
        }
    }

    void initAdapter() {

        rankListAdapter = new RankListAdapter(getContext(), bookModels, R.layout.item_ranklist);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(rankListAdapter);
        ///设置点击监听
        rankListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object bookModel, int position) {
                // position indexes bookModels directly, which is valid because the adapter shows
                // this same list.
                BookDetailsActivity.newInstance(getActivity(), bookModels.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

    }

    /**
     * 创建带参数的排行榜页面
     */
    public static RankListFragment newInstance(int type, int sex, String bookType) {
        // Values travel in the arguments Bundle and are read in init, so a recreated fragment
        // rebuilds the same request.
        RankListFragment f = new RankListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("sex", sex);
        args.putString("BOOK_TYPE", bookType);
        f.setArguments(args);
        return f;
    }


}
