/*
 * Shows the user's points total and a paged list of point records, with pull-to-refresh and
 * load-more. Each request posts the page number taken from the inherited pageIndex; refresh sets
 * it to 1 and load-more increments it before posting. onSuccess stops both loading indicators and
 * updates the total. It replaces the list on page 1 or appends on later pages, and on a
 * non-success code it steps pageIndex back so the same page is asked for again.
 */
package com.garvolix.activity.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.adapter.MyIntegralAdapter;
import com.garvolix.base.BaseActivity;
import com.garvolix.model.MyIntegralModel;
import com.garvolix.net.param.PageParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的积分
 */

public class MyIntegralActivity extends BaseActivity {

    @BindView(R.id.rv_jifen)
    RecyclerView rvJifen;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    List<MyIntegralModel.DataBean.ListBean> mList = new ArrayList<>();
    private MyIntegralAdapter mAdapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected void init() {
        super.init();
        initAdapter();
        // The first load uses pageIndex as it stands when init runs; the same path string is the
        // case label in onSuccess, so both must match.
        Post("Member/getIntegralRecord", new PageParam("" + pageIndex), MyIntegralModel.class);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                Post("Member/getIntegralRecord", new PageParam("" + pageIndex), MyIntegralModel.class);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                Post("Member/getIntegralRecord", new PageParam("" + pageIndex), MyIntegralModel.class);
            }
        });
    }

    @Override
    protected void initTitleBar(RelativeLayout rlBg, TextView tvLeft, ImageView ivLeft, TextView tvCenter, ImageView ivRight, TextView tvRight) {
        super.initTitleBar(rlBg, tvLeft, ivLeft, tvCenter, ivRight, tvRight);
        // Resource 0 clears any background on the title bar.
        rlBg.setBackgroundResource(0);
        tvCenter.setText("我的积分");
    }

    void initAdapter() {
        mAdapter = new MyIntegralAdapter(this, mList, R.layout.item_my_integral);
        rvJifen.setLayoutManager(new LinearLayoutManager(this));
        rvJifen.setAdapter(mAdapter);

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Member/getIntegralRecord":
                // Both indicators are finished whichever action started the request, since one
                // handler serves the first load, refresh and load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                MyIntegralModel model = (MyIntegralModel) result;
                if (model.getCode().equals(SUCCESS)) {
                    // The total is refreshed on every successful page, not just the first.
                    tvJifen.setText(model.getData().getIntegral() + "");
                    if (pageIndex == 1) {
                        mList.clear();
                    }
                    mList.addAll(model.getData().getList());
                    mAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
                break;
        }
    }
}
