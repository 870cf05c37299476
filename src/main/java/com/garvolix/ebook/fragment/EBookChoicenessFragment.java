/*
 * Builds the store's featured page: an auto-playing banner, three-column best-seller and new-book
 * grids, and links to classification, rankings, discounted and free books. init reads the type
 * argument and posts the banner and index requests, and pull-to-refresh posts the same pair again.
 * onSuccess matches each response by request key and refills banners or the two book lists. It
 * then rebuilds the banner or notifies both adapters. The type string sets both request
 * parameters, and when it is "1" it also picks which ranking and classification screens the links
 * open.
 */
package com.garvolix.ebook.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.base.BaseFragment;
import com.garvolix.ebook.activity.BestSellerActivity;
import com.garvolix.ebook.activity.FreeBookActivity;
import com.garvolix.ebook.activity.SpecialOfferActivity;
import com.garvolix.ebook.activity.TextBestSellerActivity;
import com.garvolix.ebook.activity.TextClassifyActivity;
import com.garvolix.ebook.activity.WebViewActivity;
import com.garvolix.ebook.adapter.EBookStoreAdapter;
import com.garvolix.net.bean.BookBannerBean;
import com.garvolix.net.bean.BookHomeBean;
import com.garvolix.net.param.BookBannerParm;
import com.garvolix.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class EBookChoicenessFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RecyclerView mRvSeller;
    private RecyclerView mRvSpecial;
    private RecyclerView mRvNew;
    private TextView mTvClassify;
    private TextView mTvSeller;
    private TextView mTvSpecial;
    private TextView mTvNew;
    private BGABanner mGbannerBg;
    private EBookStoreAdapter sellerAdapter;
    private EBookStoreAdapter newBookAdapter;
    private BookBannerBean bookBannerBean;
    private BookHomeBean bookHomeBean;
    List<BookBannerBean.DataBean.ListBean> banners = new ArrayList<>();
    List<BookHomeBean.DataBean.ListBean.BookBean> bestBooks = new ArrayList<>();
    List<BookHomeBean.DataBean.ListBean.BookBean> newBooks = new ArrayList<>();
    /**
     * Read from the "type" argument. init calls equals on it, so the argument must be present.
     */
    private String type;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_bookstore_page;
    }

    @Override
    protected void init() {
        super.init();
        type = getArguments().getString("type");
        // Banner position "1" is requested here; the second argument is "1" when type is "1",
        // otherwise "0".
        Post("NovelBanner/v1/", new BookBannerParm("1", type.equals("1") ? "1" : "0"), BookBannerBean.class);
        // The banner parameter class is reused for the index request, with type and an empty
        // second value.
        Post("NovelIndex/v1", new BookBannerParm(type, ""), BookHomeBean.class);
        // A refresh re-posts exactly the two startup requests, and only the index response ends
        // the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Post("NovelBanner/v1/", new BookBannerParm("1", type.equals("1") ? "1" : "0"), BookBannerBean.class);
                Post("NovelIndex/v1", new BookBannerParm(type, ""), BookHomeBean.class);
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        // Both adapters keep references to bestBooks and newBooks. Responses must therefore refill
        // these lists in place and never reassign them.
        sellerAdapter = new EBookStoreAdapter(getContext(), bestBooks, R.layout.item_book_home, true);
        newBookAdapter = new EBookStoreAdapter(getContext(), newBooks, R.layout.item_book_home, true);
        mRvSeller.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvSeller.setAdapter(sellerAdapter);
        mRvNew.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvNew.setAdapter(newBookAdapter);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelBanner/v1/":
                bookBannerBean = (BookBannerBean) result;
                if (bookBannerBean.getCode().equals(SUCCESS)) {
                    banners.clear();
                    banners.addAll(bookBannerBean.getData().getList());
                    initBannerBga();
                }
                break;
            case "NovelIndex/v1":
                // The refresh is finished before the code check, so a failed index response still
                // stops the spinner. The null check skips the call when the bound view is null. A
                // banner response never finishes the refresh.
                if (refreshLayout != null) refreshLayout.finishRefresh();
                bookHomeBean = (BookHomeBean) result;
                if (bookHomeBean.getCode().equals(SUCCESS)) {
                    // Both lists are cleared together so a refresh never mixes old and new books,
                    // even if one section comes back shorter.
                    bestBooks.clear();
                    newBooks.clear();
                    bestBooks.addAll(bookHomeBean.getData().getList().getBest());
                    newBooks.addAll(bookHomeBean.getData().getList().getNewX());
                    // Both adapters are notified because both lists were rebuilt.
                    sellerAdapter.notifyDataSetChanged();
                    newBookAdapter.notifyDataSetChanged();
                } else {
                    // On a failed code the lists keep their previous contents and only the server
                    // message is shown.
                    ToastInfo(bookHomeBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every successful banner response, resizing the banner and replacing its pages each
     * time.
     */
    private void initBannerBga() {
        // The cast needs the banner's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGbannerBg.getLayoutParams();
        int screen_width = DeviceUtil.getScreenSize(getActivity())[0];
        // The height is 56.8% of screen width, truncated: a 1080-pixel screen gives 613.44, stored
        // as 613.
        double banner_height = screen_width * 0.568;
        params.height = (int) banner_height;
        mGbannerBg.setLayoutParams(params);
        mGbannerBg.setTransitionEffect(TransitionEffect.Default);
        mGbannerBg.setPageChangeDuration(1000);
        mGbannerBg.startAutoPlay();
        List<View> views = new ArrayList<>();
        views.clear();
        for (int i = 0; i < banners.size(); i++) {
            // Each page image URL is the response domain followed by the item's img path.
            views.add(getPageView(bookBannerBean.getData().getDomain() + banners.get(i).getImg()));
        }
        mGbannerBg.setData(views);
        mGbannerBg.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Taps act only on items whose skip field is "1", opening the domain plus address
                // in WebViewActivity with the item title.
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

    @OnClick({R.id.ft_ebookchoiceness_tv_classify, R.id.ft_ebookchoiceness_tv_seller_top, R.id.ft_ebookchoiceness_tv_new_top,
              R.id.ft_ebookchoiceness_tv_special_top, R.id.ft_ebookchoiceness_tv_free, R.id.ft_ebookchoiceness_tv_seller,
              R.id.ft_ebookchoiceness_tv_new, R.id.ft_ebookchoiceness_tv_special})
    public void onViewClicked(View view) {
        // When type is "1", the seller and new links open TextBestSellerActivity with index 0 or
        // 1, and classify opens TextClassifyActivity. For any other type, all three open
        // BestSellerActivity with index 0 for seller, 1 for new and 2 for classify. The top and
        // bottom links of each section go to the same screen.
        switch (view.getId()) {
            case R.id.ft_ebookchoiceness_tv_classify:
                if (type.equals("1")) TextClassifyActivity.newInstance(getActivity());
                else BestSellerActivity.newInstance(getActivity(), 2, type);
                break;
            case R.id.ft_ebookchoiceness_tv_seller_top:
                if (type.equals("1")) TextBestSellerActivity.newInstance(getActivity(), 0, type);
                else BestSellerActivity.newInstance(getActivity(), 0, type);
                break;
            case R.id.ft_ebookchoiceness_tv_new_top:
                if (type.equals("1")) TextBestSellerActivity.newInstance(getActivity(), 1, type);
                else BestSellerActivity.newInstance(getActivity(), 1, type);
                break;
            case R.id.ft_ebookchoiceness_tv_special_top:
                // Special offers open with an empty name and id and sex 0, unlike a category tap
                // in BooksClassifyFragment, which passes real values.
                SpecialOfferActivity.newInstance(getActivity(), "", "", type, 0);
                break;
            case R.id.ft_ebookchoiceness_tv_free:
                // Free books open for any type, and the type is passed along.
                FreeBookActivity.newInstance(getActivity(), type);
                break;
            case R.id.ft_ebookchoiceness_tv_seller:
                if (type.equals("1")) TextBestSellerActivity.newInstance(getActivity(), 0, type);
                else BestSellerActivity.newInstance(getActivity(), 0, type);
                break;
            case R.id.ft_ebookchoiceness_tv_new:
                if (type.equals("1")) TextBestSellerActivity.newInstance(getActivity(), 1, type);
                else BestSellerActivity.newInstance(getActivity(), 1, type);
                break;
            case R.id.ft_ebookchoiceness_tv_special:
                SpecialOfferActivity.newInstance(getActivity(), "", "", type, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Stores type under the "type" key that init reads.
     */
    public static EBookChoicenessFragment newInstance(String type) {
        EBookChoicenessFragment f = new EBookChoicenessFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }
}
