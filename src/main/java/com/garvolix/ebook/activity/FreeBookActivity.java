/*
 * Shows a banner carousel above a paged, pull-to-refresh list of free books, opening a web page or
 * a book's details on tap. init reads the "type" extra, posts one banner request and the first
 * list request, sizes the banner, then wires the refresh listeners and the adapter. Both responses
 * return through onSuccess, keyed by their endpoint strings. The inherited pageIndex drives list
 * paging: refresh sets it to 1, load-more raises it, and a failed page rolls it back.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.FreeOfferAdapter;
import com.garvolix.net.bean.BookBannerBean;
import com.garvolix.net.bean.BookRankBean;
import com.garvolix.net.param.BookBannerParm;
import com.garvolix.net.param.BookRankParm;
import com.garvolix.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class FreeBookActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * models and banners are only cleared and refilled in place, so the adapter and the banner
     * click delegate, which read them by position, always see the current rows.
     */
    List<BookRankBean.DataBean.ListBean> models = new ArrayList<>();
    private FreeOfferAdapter freeAdapter;
    List<BookBannerBean.DataBean.ListBean> banners = new ArrayList<>();
    /**
     * Kept from the last successful banner response because its domain is prefixed to every image
     * and link path, including later inside the click delegate.
     */
    private BookBannerBean bookBannerBean;
    @BindView(R.id.ft_ebookchoiceness_gbanner_bg)
    BGABanner mGbannerBg;

    /**
     * Filled from the intent extra set by newInstance and sent unchanged with every list request.
     */
    String type = "";

    @Override
    protected int loadLayout() {
        return R.layout.activity_free_book_list;
    }

    @Override
    protected void init() {
        super.init();
        tvTitle.setText("免费书籍");

        type = getIntent().getStringExtra("type");

        // The banner request sends "1" when type is "1" and "0" for any other value.
        Post("NovelBanner/v1/", new BookBannerParm("3", type.equals("1") ? "1" : "0"), BookBannerBean.class);
        // List requests always pass "4", type, an empty string and 0; only pageIndex varies
        // between them.
        Post("NovelIndex/v2", new BookRankParm("4", type, "", 0, pageIndex), BookRankBean.class);

        initBannerHeight();
        initRefresh();
        initAdapter();
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v2":
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                BookRankBean bookRankBean = (BookRankBean) result;
                if (bookRankBean.getCode().equals(SUCCESS)) {
                    // Page 1 replaces the rows and later pages append, so a pull to refresh never
                    // leaves stale rows above the new first page.
                    if (pageIndex == 1) {
                        models.clear();
                    }
                    models.addAll(bookRankBean.getData().getList());
                    freeAdapter.notifyDataSetChanged();
                } else {
                    if (pageIndex > 1) {
                        // Undoes the load-more increment, so a failed page 3 leaves pageIndex at 2
                        // and the next load-more retries page 3.
                        pageIndex--;
                    }
                    ToastInfo(bookRankBean.getMsg());
                }
                break;
            case "NovelBanner/v1/":
                bookBannerBean = (BookBannerBean) result;
                if (bookBannerBean.getCode().equals(SUCCESS)) {
                    // Banners are replaced as a whole on success; a failed banner response leaves
                    // the previous banners and carousel unchanged.
                    banners.clear();
                    banners.addAll(bookBannerBean.getData().getList());

                    initBannerBga();
                }
                break;
        }
    }

    void initBannerHeight() {
        // The cast requires the banner's parent to lay it out with FrameLayout.LayoutParams; any
        // other type throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGbannerBg.getLayoutParams();
        int screen_width = DeviceUtil.getScreenSize(this)[0];
        // Height is 36% of the screen width: a 1080 px wide screen gives 388.8, which the int cast
        // truncates to 388 px.
        double banner_height = screen_width * 0.36;
        params.height = (int) banner_height;
        mGbannerBg.setLayoutParams(params);
    }

    private void initBannerBga() {
        mGbannerBg.setTransitionEffect(TransitionEffect.Default);
        mGbannerBg.setPageChangeDuration(1000);
        //开始轮播
        mGbannerBg.startAutoPlay();

        List<View> views = new ArrayList<>();
        views.clear();
        for (int i = 0; i < banners.size(); i++) {
            // Views are built in the same order as banners, so a click position maps straight back
            // to its banner entry.
            views.add(getPageView(bookBannerBean.getData().getDomain() + banners.get(i).getImg()));
        }

        mGbannerBg.setData(views);
        mGbannerBg.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Only banners whose skip value is "1" open a web page, using the banner title and
                // the domain plus its address; other banners do nothing when tapped.
                if (banners.get(position).getSkip().equals("1")) {
                    WebViewActivity.newInstance(FreeBookActivity.this, banners.get(position).getTitle(), bookBannerBean.getData().getDomain() + banners.get(position).getAddress());
                }
            }
        });

    }

    /**
     * 创建 view
     *
     * @param url
     */
    private View getPageView(String url) {
        ImageView imageView = new ImageView(mContext);
        Glide(url, imageView);
        // FIT_XY stretches the image to fill the whole page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    void initAdapter() {
        freeAdapter = new FreeOfferAdapter(this, models, R.layout.item_free_book);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(freeAdapter);
        freeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // position indexes models directly, which matches because freeAdapter was built
                // over this same list.
                BookDetailsActivity.newInstance(FreeBookActivity.this,models.get(position).getId());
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
                pageIndex = 1;
                Post("NovelIndex/v2", new BookRankParm("4", type, "", 0, pageIndex), BookRankBean.class);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                Post("NovelIndex/v2", new BookRankParm("4", type, "", 0, pageIndex), BookRankBean.class);
            }
        });
    }

    /**
     * Callers should pass a non-null type, because init calls equals on the extra without a null
     * check.
     */
    public static void newInstance(Activity activity, String type) {
        Intent intent = new Intent(activity, FreeBookActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
