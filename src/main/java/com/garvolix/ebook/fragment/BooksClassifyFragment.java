/*
 * Shows one book category's sub-classes in a two-column grid under an auto-playing image banner.
 * init reads sex and book type from the arguments, sizes the banner, builds the adapter and then
 * posts two requests. onSuccess routes each response by its request key. It refills the shared
 * models or banners list in place, then refreshes the grid or rebuilds the banner. Tapping a grid
 * cell opens SpecialOfferActivity for that class, and tapping a banner opens a web page only when
 * its skip field is "1".
 */
package com.garvolix.ebook.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.ebook.activity.SpecialOfferActivity;
import com.garvolix.ebook.activity.WebViewActivity;
import com.garvolix.ebook.adapter.BookClassifyAdapter;
import com.garvolix.net.bean.BookBannerBean;
import com.garvolix.net.bean.BookClassBean;
import com.garvolix.net.param.BookBannerParm;
import com.garvolix.net.param.BookClassfiyParm;
import com.garvolix.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class BooksClassifyFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private BookClassifyAdapter bookClassifyAdapter;
    private String type;
    @BindView(R.id.ft_ebookchoiceness_gbanner_bg)
    BGABanner mGbannerBg;
    private BookBannerBean bookBannerBean;
    List<BookBannerBean.DataBean.ListBean> banners = new ArrayList<>();
    List<BookClassBean.DataBean.ListBean> models = new ArrayList<>();
    /**
     * Defaults to 1 when the arguments omit it, and is passed on to both the index request and
     * SpecialOfferActivity.
     */
    int sex;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void init() {
        super.init();
        sex = getArguments().getInt("sex", 1);
        type = getArguments().getString("BOOK_TYPE");
        // The adapter must exist before any response arrives, because onSuccess calls
        // notifyDataSetChanged on it.
        initBannerHeight();
        initAdapter();
        Post("NovelIndex/v3", new BookClassfiyParm(type, sex), BookClassBean.class);
        // Banner position "2" is requested here; the second argument is "1" only when type is "1",
        // otherwise "0".
        Post("NovelBanner/v1/", new BookBannerParm("2", type.equals("1") ? "1" : "0"), BookBannerBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v3":
                BookClassBean bookClassBean = (BookClassBean) result;
                if (bookClassBean.getCode().equals(SUCCESS)) {
                    // pageIndex comes from BaseFragment. On page 1 the old rows are dropped, and
                    // on any other page the response is appended.
                    if (pageIndex == 1) models.clear();
                    models.addAll(bookClassBean.getData().getList());
                    bookClassifyAdapter.notifyDataSetChanged();
                } else {
                    ToastInfo(bookClassBean.getMsg());
                }
                break;
            case "NovelBanner/v1/":
                bookBannerBean = (BookBannerBean) result;
                if (bookBannerBean.getCode().equals(SUCCESS)) {
                    banners.clear();
                    banners.addAll(bookBannerBean.getData().getList());
                    initBannerBga();
                }
                break;
            default:
                break;
        }
    }

    void initAdapter() {
        bookClassifyAdapter = new BookClassifyAdapter(getContext(), models, R.layout.item_book_classify);
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvList.setAdapter(bookClassifyAdapter);
        bookClassifyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                // i indexes models directly, so it is valid only while the adapter is showing that
                // same list.
                SpecialOfferActivity.newInstance(getActivity(), models.get(i).getName(), models.get(i).getId(), type, sex);
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                return false;
            }
        });
    }

    void initBannerHeight() {
        // The cast needs the banner's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGbannerBg.getLayoutParams();
        int screen_width = DeviceUtil.getScreenSize(getActivity())[0];
        // The banner height is 36% of screen width, truncated: a 1080-pixel screen gives 388.8,
        // stored as 388.
        double banner_height = screen_width * 0.36;
        params.height = (int) banner_height;
        mGbannerBg.setLayoutParams(params);
    }

    /**
     * Called on every successful banner response, so it replaces the banner pages each time.
     */
    private void initBannerBga() {
        mGbannerBg.setTransitionEffect(TransitionEffect.Default);
        mGbannerBg.setPageChangeDuration(1000);
        mGbannerBg.startAutoPlay();
        List<View> views = new ArrayList<>();
        views.clear();
        for (int i = 0; i < banners.size(); i++) {
            // Each image URL is the response's domain followed by the item's img path.
            views.add(getPageView(bookBannerBean.getData().getDomain() + banners.get(i).getImg()));
        }
        mGbannerBg.setData(views);
        mGbannerBg.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Only items whose skip field is "1" respond to a tap, and the page address is
                // likewise the domain plus the address.
                if (banners.get(position).getSkip().equals("1")) {
                    WebViewActivity.newInstance(getActivity(), banners.get(position).getTitle(), bookBannerBean.getData().getDomain() + banners.get(position).getAddress());
                }
            }
        });
    }

    private View getPageView(String url) {
        ImageView imageView = new ImageView(mContext);
        Glide(url, imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Stores sex and book type under the keys init reads. bookType must be non-null because init
     * calls equals on it.
     */
    public static BooksClassifyFragment newInstance(int sex, String bookType) {
        BooksClassifyFragment f = new BooksClassifyFragment();
        Bundle args = new Bundle();
        args.putInt("sex", sex);
        args.putString("BOOK_TYPE", bookType);
        f.setArguments(args);
        return f;
    }
}
