/*
 * Shows a paged list of book review records for a type taken from the launch intent, requesting
 * pages from "NovelIndex/v13" through the base activity's Post. Pull-to-refresh sets pageIndex to
 * 1 and load-more increments it. Each request's result reaches onSuccess under the same key
 * string. onSuccess ends both refresh animations, then either replaces the models list (page 1) or
 * appends to it. On a failed response it steps the page counter back.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.ReviewListAdapter;
import com.garvolix.ebook.model.ReviewListModel;
import com.garvolix.net.param.BookCommentRecordParam;

import java.util.ArrayList;
import java.util.List;

public class ReviewListActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Review type from the "type" extra set by newInstance; it is sent with every page request.
     */
    private String type;

    private ReviewListModel model;
    /**
     * Backing list handed to the adapter; onSuccess clears and refills this same instance.
     */
    List<ReviewListModel.DataBean.ListBean> models = new ArrayList<>();
    private ReviewListAdapter adapter;


    @Override
    protected int loadLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        type = getIntent().getStringExtra("type");
        tvTitle.setText("我的书评");
        Post("NovelIndex/v13", new BookCommentRecordParam(pageIndex + "", type), ReviewListModel.class);
        initRefresh();

        initAdapter();
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v13":
                // Both finish calls run whichever gesture started the request, so the active
                // animation always stops.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                model = (ReviewListModel) result;
                if (model.getCode().equals(SUCCESS)) {
                    // Page 1 comes from the first load or a refresh, so old rows are dropped;
                    // later pages append, e.g. page 3 adds its rows after pages 1 and 2.
                    if (pageIndex == 1) {
                        models.clear();
                    }
                    models.addAll(model.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastInfo(model.getMsg());
                    // Undoes the increment from onLoadMore, e.g. a failed page 3 leaves pageIndex
                    // at 2, so the next load-more asks for page 3 again.
                    if (pageIndex > 1) pageIndex--;
                }
                break;

        }
    }

    void initAdapter() {
        adapter = new ReviewListAdapter(this, models, R.layout.item_my_record);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSuccess clear the list before adding the fresh first
                // page.
                pageIndex = 1;
                Post("NovelIndex/v13", new BookCommentRecordParam(pageIndex + "", type), ReviewListModel.class);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; onSuccess rolls it back if the response code is
                // not SUCCESS.
                pageIndex++;
                Post("NovelIndex/v13", new BookCommentRecordParam(pageIndex + "", type), ReviewListModel.class);
            }
        });
    }

    public static void newInstance(Activity activity, String type) {
        Intent intent = new Intent(activity, ReviewListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
