/*
 * Shows the spending record as a paged list under the "NovelIndex/v14" key. pageIndex from the
 * base class picks the page: refresh sets it to 1 and load-more increments it. The reply either
 * replaces models (page 1) or extends them, and payRecordAdapter displays models. A failed reply
 * shows the server message and undoes a load-more increment.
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
import com.garvolix.ebook.adapter.PayRecordAdapter;
import com.garvolix.ebook.model.PayRecordModel;
import com.garvolix.net.param.BookRecordParam;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends BaseActivity {


    /**
     * Holds only the latest reply, and it is read only inside onSuccess.
     */
    PayRecordModel model;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * This same list object is given to the adapter, so it is changed in place and never
     * reassigned.
     */
    List<PayRecordModel.DataBean.ListBean> models = new ArrayList<>();
    private PayRecordAdapter payRecordAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        tvTitle.setText("消费记录");
        // This is sent before initAdapter runs, but onSuccess uses payRecordAdapter. The
        // response must therefore be delivered after init has returned.
        Post("NovelIndex/v14", new BookRecordParam("" + pageIndex), PayRecordModel.class);
        initRefresh();
        initAdapter();

    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v14":
                // Both indicators are stopped on every reply, because refresh and load-more share
                // this handler.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                model = (PayRecordModel) result;
                if (model.getCode().equals(SUCCESS)) {
                    // The list is cleared only for page 1, so a refresh replaces the rows and a
                    // load-more appends to them.
                    if (pageIndex == 1) {
                        models.clear();
                    }
                    models.addAll(model.getData().getList());
                    payRecordAdapter.notifyDataSetChanged();
                } else {
                    ToastInfo(model.getMsg());
                    // Load-more from page 2 sets pageIndex to 3; if that page fails it returns to
                    // 2, so the next pull retries page 3. It never drops below 1.
                    if (pageIndex > 1) pageIndex--;
                }
                break;
        }
    }

    void initAdapter() {
        payRecordAdapter = new PayRecordAdapter(this, models, R.layout.item_pay_record);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(payRecordAdapter);
    }


    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Set before the Post so the reply is handled as page 1.
                pageIndex = 1;
                Post("NovelIndex/v14", new BookRecordParam("" + pageIndex), PayRecordModel.class);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; the failure branch in onSuccess undoes it.
                pageIndex++;
                Post("NovelIndex/v14", new BookRecordParam("" + pageIndex), PayRecordModel.class);

            }
        });
    }


    public static void newInstance(final Activity activity) {
        Intent intent = new Intent(activity, PayRecordActivity.class);
        activity.startActivity(intent);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
