/*
 * Shows a paged, pull-to-refresh list of the user's purchased books and opens a book's details
 * when a row is tapped. init posts the first page request to "NovelIndex/v12", then wires the
 * refresh and load-more listeners and the adapter. Every response comes back through onSuccess,
 * keyed by that same path string. The inherited pageIndex is the shared state: refresh resets it
 * to 1, load-more raises it, and onSuccess uses it to decide whether to replace or append rows and
 * whether to roll back a failed page.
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
import com.garvolix.ebook.adapter.BoughtBookAdapter;
import com.garvolix.ebook.model.BoughtBookModel;
import com.garvolix.net.param.BookRecordParam;

import java.util.ArrayList;
import java.util.List;

public class BoughtBooksActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Holds the latest response only so onSuccess can read its code, list and message.
     */
    BoughtBookModel boughtBookModel;
    /**
     * Rows rendered by the adapter; the list is only cleared and appended in place, never
     * reassigned, so the adapter built over it in initAdapter sees every change after
     * notifyDataSetChanged.
     */
    List<BoughtBookModel.DataBean.ListBean> models = new ArrayList<>();
    private BoughtBookAdapter adapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        tvTitle.setText("购买的书");

        // First page request; the page number is sent as a string, e.g. "1".
        Post("NovelIndex/v12", new BookRecordParam(pageIndex + ""), BoughtBookModel.class);
        initRefresh();
        // The adapter has to exist before a response is handled, because onSuccess calls
        // adapter.notifyDataSetChanged.
        initAdapter();
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v12":
                // Both indicators are stopped whichever gesture started the request and whether or
                // not the server reports success.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                boughtBookModel = (BoughtBookModel) result;
                if (boughtBookModel.getCode().equals(SUCCESS)) {
                    // Page 1 replaces the list and later pages append; after a pull to refresh,
                    // the 20 old rows are cleared before the fresh first page is added.
                    if (pageIndex == 1) {
                        models.clear();
                    }
                    models.addAll(boughtBookModel.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastInfo(boughtBookModel.getMsg());
                    // Undoes the increment from onLoadMore: a failed page 3 leaves pageIndex at 2,
                    // so the next load-more asks for page 3 again; page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--;
                }
                break;
        }
    }

    void initAdapter() {
        adapter = new BoughtBookAdapter(this, models, R.layout.item_bought_book);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // position indexes models directly, which matches because the adapter was built
                // over this same list.
                BookDetailsActivity.newInstance(BoughtBooksActivity.this,models.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, so onSuccess clears the old rows before adding the response.
                pageIndex = 1;
                Post("NovelIndex/v12", new BookRecordParam(pageIndex + ""), BoughtBookModel.class);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                Post("NovelIndex/v12", new BookRecordParam(pageIndex + ""), BoughtBookModel.class);
            }
        });
    }

    public static void newInstance(Activity activity) {
        Intent intent = new Intent(activity, BoughtBooksActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
