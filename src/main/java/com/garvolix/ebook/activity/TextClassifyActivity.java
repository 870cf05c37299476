/*
 * Shows a two-column grid of book categories under an image banner. init sizes the banner, builds
 * the grid adapter and posts two requests, categories to "NovelIndex/v3" and banners to
 * "NovelBanner/v1/". onSuccess routes each reply by that exact path string, so the case labels
 * must match the Post arguments character for character, trailing slash included. The banner reply
 * is kept whole because its domain is prefixed to both the image paths and the link addresses.
 * Tapping a category opens SpecialOfferActivity, and tapping a banner whose skip flag is "1" opens
 * a web page.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.BookClassifyAdapter;
import com.garvolix.net.bean.BookBannerBean;
import com.garvolix.net.bean.BookClassBean;
import com.garvolix.net.param.BookBannerParm;
import com.garvolix.net.param.BookClassfiyParm;
import com.garvolix.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class TextClassifyActivity extends BaseActivity {

    @Override
    protected int loadLayout() {
        return R.layout.activity_text_claseeify;
    }

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ft_ebookchoiceness_gbanner_bg)
    BGABanner mGbannerBg;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private BookClassifyAdapter bookClassifyAdapter;
    /**
     * Filled only by a successful banner reply; the click delegate indexes it by banner position.
     */
    List<BookBannerBean.DataBean.ListBean> banners = new ArrayList<>();
    /**
     * Shared with the grid adapter, so filling it and calling notifyDataSetChanged is enough to
     * redraw.
     */
    List<BookClassBean.DataBean.ListBean> models = new ArrayList<>();

    /**
     * Kept after the reply because the click delegate still needs its domain to build the link
     * address.
     */
    private BookBannerBean bookBannerBean;

    @Override
    protected void init() {
        super.init();
        tvTitle.setText("书籍分类");
        // Sizing runs before any data arrives, so the banner holds its final height from the
        // start.
        initBannerHeight();
        initAdapter();
        Post("NovelIndex/v3", new BookClassfiyParm("1", 0), BookClassBean.class);
        Post("NovelBanner/v1/", new BookBannerParm("1", "1"), BookBannerBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v3":
                BookClassBean bookClassBean = (BookClassBean) result;
                if (bookClassBean.getCode().equals(SUCCESS)) {
                    // This class never assigns pageIndex, so whether the list is cleared depends
                    // on the inherited value.
                    if (pageIndex == 1)
                        models.clear();
                    models.addAll(bookClassBean.getData().getList());
                    bookClassifyAdapter.notifyDataSetChanged();
                } else
                    ToastInfo(bookClassBean.getMsg());
                break;
            case "NovelBanner/v1/":
                bookBannerBean = (BookBannerBean) result;
                // On an error code the banner keeps its current pages and no message is shown,
                // unlike the category branch.
                if (bookBannerBean.getCode().equals(SUCCESS)) {
                    // Clearing first means a repeated reply replaces the pages rather than
                    // doubling them.
                    banners.clear();
                    banners.addAll(bookBannerBean.getData().getList());
                    initBannerBga();
                }
                break;
        }
    }

    void initAdapter() {
        bookClassifyAdapter = new BookClassifyAdapter(this, models, R.layout.item_book_classify);
        // Two columns per row; the adapter position still maps straight to an index in models.
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        rvList.setAdapter(bookClassifyAdapter);
        bookClassifyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                // The category's name and id are passed on, together with the fixed values "1" and
                // 0.
                SpecialOfferActivity.newInstance(TextClassifyActivity.this, models.get(i).getName(), models.get(i).getId(), "1", 0);
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                return false;
            }
        });
    }

    void initBannerHeight() {
        // The cast works only while the banner's parent is a FrameLayout; any other parent type
        // throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGbannerBg.getLayoutParams();
        int screen_width = DeviceUtil.getScreenSize(this)[0];
        // The height is 36% of the screen width: a 1080 px wide screen gives 388.8, and the int
        // cast truncates it to 388.
        double banner_height = screen_width * 0.36;
        params.height = (int) banner_height;
        mGbannerBg.setLayoutParams(params);
    }

    private void initBannerBga() {
        // 设置切换动画
        mGbannerBg.setTransitionEffect(TransitionEffect.Default);
        // 设置每页切换的时间
        mGbannerBg.setPageChangeDuration(1000);
        mGbannerBg.startAutoPlay();
        List<View> views = new ArrayList<>();
        views.clear();
        for (int i = 0; i < banners.size(); i++) {
            // Each page's image address is the reply's domain followed by that banner's img path.
            views.add(getPageView(bookBannerBean.getData().getDomain() + banners.get(i).getImg()));
        }
        mGbannerBg.setData(views);
        mGbannerBg.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Only a skip value of "1" navigates; a banner with any other value does nothing
                // when tapped.
                if (banners.get(position).getSkip().equals("1")) {
                    WebViewActivity.newInstance(TextClassifyActivity.this, banners.get(position).getTitle(), bookBannerBean.getData().getDomain() + banners.get(position).getAddress());
                }
            }
        });

    }

    /**
     * 获取viewPager 展示的view
     */
    private View getPageView(String uri) {
        // A new ImageView is made for each page and its image is loaded through the inherited
        // Glide helper.
        ImageView imageView = new ImageView(mContext);
        Glide(uri, imageView);
        // FIT_XY stretches the image to the banner's bounds and does not keep its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * No extras are sent, because this screen always loads the same category and banner sets.
     */
    public static void newInstance(Activity activity) {
        Intent intent = new Intent(activity, TextClassifyActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
