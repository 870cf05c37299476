/*
 * Shows the user's notes as a paged list. init wires the refresh listeners and the adapter, then
 * posts the first "NovelIndex/v19" request with the inherited pageIndex. Pull-to-refresh resets to
 * page 1 and load-more moves to the next page; both post the same request. onSuccess adds each
 * page's items to models, the list the adapter renders, and clears it first when the reply is for
 * page 1.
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
import com.garvolix.ebook.adapter.BookNoteAdapter;
import com.garvolix.ebook.model.BookNoteModel;
import com.garvolix.net.param.BookRecordParam;

import java.util.ArrayList;
import java.util.List;

public class NoteListActivity extends BaseActivity {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    List<BookNoteModel.DataBean.ListBean> models = new ArrayList<>();
    private BookNoteAdapter bookNoteAdapter;

    private BookNoteModel model;

    @Override
    protected int loadLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        tvTitle.setText("我的笔记");
        initRefresh();
        // The adapter is built before the first Post, so onSuccess always finds it.
        initAdapter();
        Post("NovelIndex/v19", new BookRecordParam("" + pageIndex), BookNoteModel.class);
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v19":
                // Both indicators are stopped on every reply, success or not, because refresh and
                // load-more share this handler.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                model = (BookNoteModel) result;
                if (model.getCode().equals(SUCCESS)) {
                    // Page 1 replaces the list, so a refresh does not duplicate entries; later
                    // pages are appended.
                    if (pageIndex == 1) {
                        models.clear();
                    }
                    models.addAll(model.getData().getList());
                    bookNoteAdapter.notifyDataSetChanged();

                } else {
                    ToastInfo(model.getMsg());
                    // Undoes the increment from onLoadMore. If page 3 fails, pageIndex goes back
                    // to 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--;
                }
                break;
        }
    }

    void initAdapter() {
        bookNoteAdapter = new BookNoteAdapter(this, models, R.layout.item_my_note);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(bookNoteAdapter);

    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before the Post makes the reply take the page-1 branch in onSuccess,
                // which clears models.
                pageIndex = 1;
                Post("NovelIndex/v19", new BookRecordParam("" + pageIndex), BookNoteModel.class);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                Post("NovelIndex/v19", new BookRecordParam("" + pageIndex), BookNoteModel.class);

            }
        });
    }

    public static void newInstance(final Activity activity) {
        Intent intent = new Intent(activity, NoteListActivity.class);
        activity.startActivity(intent);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
