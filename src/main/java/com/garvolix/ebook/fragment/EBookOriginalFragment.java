/*
 * Shows a paged, pull-to-refresh list of ranked books for the host activity's type, always
 * requesting ranking "5" with sex 0. Refresh resets the pageIndex counter to 1 and load-more
 * increments it, and both post "NovelIndex/v2". onSuccess ends both refresh animations, then
 * replaces the list on page 1 or appends to it on later pages. On failure it steps the page back
 * and shows the message. Tapping a row opens that book's details.
 */
package com.garvolix.ebook.fragment;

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
import com.garvolix.ebook.activity.EBookActivity;
import com.garvolix.ebook.adapter.RankListAdapter;
import com.garvolix.net.bean.BookRankBean;
import com.garvolix.net.param.BookRankParm;

import java.util.ArrayList;
import java.util.List;

public class EBookOriginalFragment extends BaseFragment {

    /**
     * The adapter is given this list and reads it directly. Keep mutating it in place and calling
     * notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
     */
    List<BookRankBean.DataBean.ListBean> bookModels = new ArrayList<>();
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RankListAdapter rankListAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected void init() {
        super.init();
        initRefresh();
        initAdapter();
        // initRefresh and initAdapter run before this request because onSuccess uses
        // rankListAdapter when the reply arrives.
        Post("NovelIndex/v2", new BookRankParm("5", ((EBookActivity) getActivity()).type, "", 0,pageIndex), BookRankBean.class);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess clear the list before adding the fresh
                // results.
                pageIndex = 1;
                Post("NovelIndex/v2", new BookRankParm("5", ((EBookActivity) getActivity()).type, "", 0,pageIndex), BookRankBean.class);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request. If the server rejects it, onSuccess steps
                // back, so a failed page 3 leaves pageIndex at 2 and the next load-more asks for 3
                // again.
                pageIndex++;
                Post("NovelIndex/v2", new BookRankParm("5", ((EBookActivity) getActivity()).type, "",
                        0,pageIndex), BookRankBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v2":
                // The null check skips the finish calls if the layout field is gone. Both finish
                // calls run whichever gesture started the request.
                if (refreshLayout != null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                BookRankBean bookRankBean = (BookRankBean) result;
                if (bookRankBean.getCode().equals(SUCCESS)) {
                    // Example: a refresh returning 20 books replaces the list with those 20, and
                    // page 2 with 20 more grows it to 40.
                    if (pageIndex == 1)bookModels.clear();
                    bookModels.addAll(bookRankBean.getData().getList());
                    rankListAdapter.notifyDataSetChanged();
                } else {
                    // The counter is never stepped below 1, so a failed first page keeps pageIndex
                    // at 1.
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
            public void onItemClick( ViewGroup parent, View view, Object bookModel, int position) {
                // position indexes bookModels directly, which matches the rows because the adapter
                // displays this same list.
                BookDetailsActivity.newInstance(getActivity(), bookModels.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }


}
