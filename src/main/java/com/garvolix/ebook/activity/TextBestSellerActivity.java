/*
 * Shows one paged book chart, picked by the "isdata" extra, and fills it from "NovelIndex/v2"
 * through the inherited Post, whose replies come back to onSuccess under the same path string. The
 * inherited pageIndex is shared by the first load, the refresh and load-more listeners and
 * onSuccess. Refresh resets it to 1 and load-more raises it before posting. onSuccess then either
 * replaces the list on page 1, appends to it on later pages, or undoes the increment when the
 * server reports an error. Tapping a row opens the detail page for that book's id.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.RankListAdapter;
import com.garvolix.net.bean.BookRankBean;
import com.garvolix.net.param.BookRankParm;

import java.util.ArrayList;
import java.util.List;

public class TextBestSellerActivity extends BaseActivity {

    @Override
    protected int loadLayout() {
        return R.layout.activity_list;
    }

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * The same list instance is handed to the adapter, so onSuccess changes it in place and then
     * only needs notifyDataSetChanged.
     */
    List<BookRankBean.DataBean.ListBean> bookModels = new ArrayList<>();

    private RankListAdapter rankListAdapter;

    /**
     * 0, 1 and 2 each choose a title, but the request only tells 0 apart from every other value.
     */
    int isdata;

    @Override
    protected void init() {
        super.init();
        // A missing extra defaults to 0, so the hot chart is shown.
        isdata = getIntent().getIntExtra("isdata", 0);
        initView();
        initRefresh();
        // The adapter is built before the first Post because onSuccess calls notifyDataSetChanged
        // on it.
        initAdapter();
        // isdata 0 (hot chart) sends "1" and any other value (new books) sends "2". The same expression is repeated
        // in the refresh and load-more listeners, so change all three together.
        Post("NovelIndex/v2", new BookRankParm(isdata == 0 ? "1" : "2", "1", "", 0, pageIndex), BookRankBean.class);
    }

    /**
     * Any value other than 0, 1 or 2 leaves the title as the layout defines it.
     */
    private void initView() {
        if (isdata == 0)
            tvTitle.setText("热度榜");
        else if (isdata == 1)
            tvTitle.setText("新书榜");
        else if (isdata == 2)
            tvTitle.setText("书籍分类");

    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes onSuccess clear the old rows instead of appending to them.
                pageIndex = 1;
                Post("NovelIndex/v2", new BookRankParm(isdata == 0 ? "1" : "2", "1", "", 0, pageIndex), BookRankBean.class);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request. If the reply carries an error code,
                // onSuccess lowers it again, so page 3 failing drops back to 2 and the next
                // load-more asks for 3 again.
                pageIndex++;
                Post("NovelIndex/v2", new BookRankParm(isdata == 0 ? "1" : "2", "1", "", 0, pageIndex), BookRankBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v2":
                // Both finish calls run whichever gesture started the request, so any active
                // indicator stops, on error replies too.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                BookRankBean bookRankBean = (BookRankBean) result;
                if (bookRankBean.getCode().equals(SUCCESS)) {
                    // Page 1 replaces the list; every later page is appended to the rows already
                    // shown.
                    if (pageIndex == 1)
                        bookModels.clear();
                    bookModels.addAll(bookRankBean.getData().getList());
                    rankListAdapter.notifyDataSetChanged();
                } else {
                    // The guard keeps a failed first page from pushing pageIndex below 1.
                    if (pageIndex > 1)
                        pageIndex--;
                    ToastInfo(bookRankBean.getMsg());
                }
                break;
        }
    }

    void initAdapter() {
        rankListAdapter = new RankListAdapter(this, bookModels, R.layout.item_ranklist);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(rankListAdapter);
        rankListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                // Position i indexes bookModels directly; this works because the adapter displays
                // that same list in the same order.
                BookDetailsActivity.newInstance(TextBestSellerActivity.this, bookModels.get(i).getId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                return false;
            }
        });
    }

    /**
     * isdata picks the chart and the title; the type string is stored under the "BOOK_TYPE" key.
     */
    public static void newInstance(Activity activity, int isdata,String type) {
        Intent intent = new Intent(activity, TextBestSellerActivity.class);
        intent.putExtra("isdata", isdata);
        intent.putExtra("BOOK_TYPE", type);
        activity.startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


}
