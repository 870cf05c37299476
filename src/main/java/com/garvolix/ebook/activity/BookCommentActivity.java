/*
 * Lists a book's reviews page by page. init reads the bookId extra, binds the adapter to
 * commentBeans, installs the refresh handlers and posts the first request. Every request uses the
 * "NovelIndex/v8" key with bookId and the inherited pageIndex sent as a string. onSuccess replaces
 * the list on page 1 or appends later pages, and rebuilds the cover, rating and count header each
 * time. Pull-to-refresh and a result with codes 10 reset to page 1, while load-more advances the
 * page and rolls it back on failure.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvalia.smile.utils.PictureUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.BookAllCommentAdapter;
import com.garvolix.ebook.model.BookAllCommentModel;
import com.garvolix.net.param.BookCommentParm;
import com.garvolix.weight.view.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class BookCommentActivity extends BaseActivity {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.rb)
    MyRatingBar rb;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * The adapter is built over this same list object, and onSuccess only clears and appends to it
     * before calling notifyDataSetChanged.
     */
    List<BookAllCommentModel.DataBean.ListBean> commentBeans = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BookAllCommentAdapter bookCommentAdapter;
    private String bookId;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_send)
    LinearLayout llSend;

    private BookAllCommentModel model;
    @Override
    protected int loadLayout() {
        return R.layout.activity_book_comment;
    }

    @Override
    protected void init() {
        super.init();
        tvTitle.setText("书评列表");
        bookId = getIntent().getStringExtra("bookId");
        initAdapter();
        initRefresh();
        Post("NovelIndex/v8", new BookCommentParm(bookId,pageIndex+""), BookAllCommentModel.class);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSuccess clear the old items before adding the fresh first
                // page.
                pageIndex = 1;
                Post("NovelIndex/v8", new BookCommentParm(bookId,pageIndex+""), BookAllCommentModel.class);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the server reports failure,
                // onSuccess steps it back. For example, a failed page 3 returns pageIndex to 2, so
                // the next load-more asks for page 3 again.
                pageIndex ++;
                Post("NovelIndex/v8", new BookCommentParm(bookId,pageIndex+""), BookAllCommentModel.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "NovelIndex/v8":
                // Both finish calls run on every response, so whichever gesture started the
                // request stops its indicator, whether the request succeeded or failed.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                model = (BookAllCommentModel) result;

                if(model.getCode().equals(SUCCESS)){

                    // Page 1 is the only case that discards existing items; other pages
                    // accumulate.
                    if(pageIndex == 1){
                        commentBeans.clear();
                    }

                    commentBeans.addAll(model.getData().getList());
                    bookCommentAdapter.notifyDataSetChanged();
                    initBook(model.getData());
                }else {
                    // The rollback never goes below 1, so a failed first page or refresh keeps
                    // pageIndex at 1.
                    if(pageIndex > 1){
                        pageIndex --;
                    }
                    ToastInfo(model.getMsg());
                }

                break;
        }
    }

    void initBook(BookAllCommentModel.DataBean model){
        // The server's cover value is appended to a fixed host to form the image URL.
        PictureUtil.Glide("http://app.booksite.example"+model.getCover(),ivCover);
        // The average is truncated for the stars but shown in full in the text: an average of 4.7
        // lights 4 stars while the label reads 4.7.
        rb.setSelectedNumber((int)model.getAvg());
        tvNum.setText("共"+model.getNumber()+"人评分"+model.getAvg()+"分");
    }

    void initAdapter() {
        bookCommentAdapter = new BookAllCommentAdapter(this, commentBeans,R.layout.item_my_record);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(bookCommentAdapter);
    }

        @OnClick({R.id.iv_back, R.id.ll_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_send:
                // Opens the review screen for this book; the list reloads only through
                // onActivityResult below.
                ReviewActivity.newInstance(this,bookId);
                break;
        }
    }

    public static void newInstance(Activity activity,String bookId) {
        Intent intent = new Intent(activity,BookCommentActivity.class);
        intent.putExtra("bookId",bookId);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when both the request code and the result code are 10; it restarts
        // from page 1 so the list is rebuilt rather than appended.
        if(requestCode ==10 && resultCode == 10){

            pageIndex = 1;
            Post("NovelIndex/v8", new BookCommentParm(bookId,pageIndex+""), BookAllCommentModel.class);
        }
    }
}
