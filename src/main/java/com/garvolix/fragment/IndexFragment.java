/*
 * Runs the home tab. Setup sends several requests through Post, and onSuccess handles each reply
 * by matching its what key against the path strings given to Post. The replies fill a top image
 * banner, a footer banner, a scrolling headline strip and an article list, which is filtered by
 * city and by a day range chosen in a picker. The ad-config reply picks which of three ad paths
 * (TTAdNative, AdView or UnifiedBannerView) fills mExpressContainer, and this fragment is also the
 * listener for the UnifiedBannerView path. Other screens are opened by writing keys into kingData
 * before starting the activity, and kingData watchers feed city changes back into the list.
 */
package com.garvolix.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.PixelUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Gradationscroll.GradationScrollView;
import com.talvalia.smile.widget.NoScrollListView;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.talvalia.smile.widget.Refreshview.XScrollView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.activity.AboutUsActivity;
import com.garvolix.activity.CityActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.constructor.ConstructorMarketActivity;
import com.garvolix.activity.details.BuildDetailsActivity;
import com.garvolix.activity.details.EightDetailsActivity;
import com.garvolix.activity.details.FormulaDetailsActivity;
import com.garvolix.activity.details.VeryDetailsActivity;
import com.garvolix.activity.eight.EightMartActivity;
import com.garvolix.activity.engineer.EngineerMarkActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.PurchaseDetailsActivity;
import com.garvolix.activity.record.TenderActivity;
import com.garvolix.activity.special.SpecialMarketActivity;
import com.garvolix.base.Application;
import com.garvolix.base.BaseFragment;
import com.garvolix.fragment.menu.MenuFragment;
import com.garvolix.fragment.menu.MenuOneFragment;
import com.garvolix.fragment.menu.MenuTwoFragment;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.bean.FoundPurchaseBean;
import com.garvolix.net.bean.IndexBean;
import com.garvolix.net.bean.IndexInfoBean;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.FoundPayParam;
import com.garvolix.net.param.IndexInfoParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.SharedPrefHelper;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;
import com.garvolix.weight.ITextBannerItemClickListener;
import com.garvolix.weight.TextBannerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as BGABanner adapter and delegate for mImgBanner only, since initBanner registers it
 * there. So fillBannerItem and onBannerItemClick apply to the top banner, and the footer banner
 * gets its own anonymous delegate.
 */
public class IndexFragment extends BaseFragment implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String>, UnifiedBannerADListener {

    /**
     * Subject picker, rebuilt by showPickData on every call. pickerView below holds the separate
     * day-range picker.
     */
    private TextPickerView PickView;

    private GradationScrollView mGradutionGsv;
    private RelativeLayout mBgRl;
    private NoScrollListView mListLv;
    private TextBannerView mBanBv;
    private BGABanner mImgBanner, mEndBanner;
    private TextView mCityTv, mTypeTv, mNameTv, nTenderTv;
    private RelativeLayout nSearchRl, nTypeRl;
    private LinearLayout nCityLl;
    private XScrollView mScollSv;
    private ViewPager mPagerVp;
    private PagerAdapter adapter;
    private TextPickerView pickerView;
    private ComAdapter comAdapter;
    private IndexBean indexBean;
    private IndexInfoBean indexInfoBean;
    private FoundPurchaseBean purchaseBean;
    private FoundPayBean foundPayBean;

    private String TAG = "index";
    /**
     * Top banner image URLs, appended in order from the Index/v1 banner entries, so a banner
     * position also indexes getBanner().
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Headline texts for mBanBv, taken from getToutiao2() in order, so a clicked position maps
     * back to the same entry for its title and URL.
     */
    private List<String> banList = new ArrayList<>();
    private List<Fragment> listFragment = new ArrayList<>();
    /**
     * Picker labels. showPickData maps them, in this order, to subject_id "1" through "7".
     */
    private String[] list = {"一级建造师", "二级建造师", "造价工程师", "消防工程师", "职称工程师", "八大员", "特种工"};
    /**
     * Day-range labels for showPick. The first maps to day "0" and the next ones to their day
     * counts.
     */
    private String[] time = {"全部", "7天", "30天", "90天", "180天"};
    private XRefreshView mRefreshXrv;
    /**
     * Page number sent with ArticleList/v1. It is reset to 1 before each fresh load and raised
     * only when a reply returns exactly PAGESIZE items.
     */
    private int page = 1;
    /**
     * Day filter sent with every article request. "0" is the value used for the "全部" label.
     */
    private String day = "0";
    private String city_id = "340000";
    /**
     * Subject code set by showPickData. The CheckMoney/v3 branch switches on it to choose which
     * activity opens.
     */
    private String subject_id = "1";
    private int height;
    /**
     * Ad row that is hidden when the ad config names an unhandled mode, or when the
     * UnifiedBannerView reports no ad or is closed.
     */
    LinearLayout ll_ad;
    private long startTime = 0;

    @BindView(R.id.mExpressContainer)
    FrameLayout mExpressContainer;

    private RelativeLayout mRlAdContainer;
    /**
     * Created in init and used by loadExpressAd to request banner ads, so it has to be set before
     * the ad/v2 reply is handled.
     */
    private TTAdNative mTTAdNative;
    /**
     * The express ad that was last loaded, kept so onDestroyView can destroy it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * check_Type, jump and cid are read in the CheckMoney/v3 branch. adCode keeps the code id of
     * the last express ad requested.
     */
    private String check_Type, cid, jump, adCode;
    /**
     * Current UnifiedBannerView. getBanner removes and destroys it before making a new one, so
     * only one such view stays in the container.
     */
    UnifiedBannerView bv;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_index;
    }

    @Override
    protected void init() {
        super.init();

        // Attaches the scroll listener that fades the title bar in as the page scrolls.
        initTitleChange();

        // Looked up before the ad request so the ad callbacks that hide this row have a view to
        // act on.
        ll_ad = (LinearLayout) mRootView.findViewById(R.id.ll_ad);

        Post("Index/userLog", new UserParam(), BaseParam.class);
        //轮播图广告
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);

        // Must run before the ad/v2 case can call loadExpressAd, which uses this object to request
        // ads.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getActivity());

        // The first city label comes from kingData under "CITY". onUserVisible later rereads the
        // same key from SPrefUtil.
        mCityTv.setText(kingData.getData("CITY", ""));


        // When "INDEX_CITY" changes, the label is set from "CITY_INDEX" and that value is saved
        // under "CITY" in SPrefUtil, where onUserVisible reads it.
        kingData.registerWatcher("INDEX_CITY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                mCityTv.setText(kingData.getData("CITY_INDEX", ""));
                SPrefUtil.Function.putData("CITY", kingData.getData("CITY_INDEX", ""));
            }
        });
        // A "REFRESH_WIN" change takes the new city id from "REFRESH_CITY_ID" and reloads the
        // article list from page 1 with the current day filter.
        kingData.registerWatcher("REFRESH_WIN", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("REFRESH_CITY_ID", "");
                page = 1;
                Post("ArticleList/v1/", new FoundPayParam(city_id, "2", day, "", String.valueOf(page)), FoundPurchaseBean.class);
            }
        });

        // Home content: banners and headlines, handled in the Index/v1/ case.
        Post("Index/v1/", new BaseParam(), IndexBean.class);

        // First article page, using the default city_id, day "0" and page 1.
        Post("ArticleList/v1/", new FoundPayParam(city_id, "2", day, "", String.valueOf(page)), FoundPurchaseBean.class);

        PagerItem();

        // Keeps the list inside the scroll view from taking focus, so the page is not scrolled to
        // the list when it gets data.
        mListLv.setFocusable(false);

        // The position indexes purchaseBean's list, so the rows must come from the last
        // ArticleList/v1 reply. The article id goes to PurchaseDetailsActivity through
        // "ZIZHI_DETAILS_ID", with "ZIXUN_TYPE" set to "1".
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                kingData.putData("ZIXUN_TYPE", "1");
                kingData.putData("ZIZHI_DETAILS_ID", purchaseBean.getData().getList().get(position).getId());
                startAnimActivity(PurchaseDetailsActivity.class);
            }
        });

        // The position indexes getToutiao2() in the same order banList was built from. The title
        // and URL are passed to AboutUsActivity with WEB_TYPE "4".
        mBanBv.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String data, int position) {
                kingData.putData("WEB_TYPE", "4");
                kingData.putData("PAOMA_NAME", indexBean.getData().getToutiao2().get(position).getTitle());
                kingData.putData("PAOMA_URL", indexBean.getData().getToutiao2().get(position).getUrl());
                startAnimActivity(AboutUsActivity.class);
            }
        });
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each time the tab becomes visible, rereads the city that the INDEX_CITY watcher saved
        // and logs the visit again.
        mCityTv.setText(SPrefUtil.Function.getData("CITY", ""));
        Post("Index/userLog", new UserParam(), BaseParam.class);
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);

        // ft_index_type_rl opens the day-range picker, not the subject picker. The city row sets
        // "CHOOSE_CITY" to "1" before starting CityActivity.
        switch (viewId) {
            case R.id.ft_index_type_rl:
                showPick();
                break;
            case R.id.ft_index_tender_tv:
                startAnimActivity(TenderActivity.class);
                break;
            case R.id.ft_index_city_ll:
                kingData.putData("CHOOSE_CITY", "1");
                startAnimActivity(CityActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up a pager with three menu pages: MenuFragment, MenuOneFragment and MenuTwoFragment.
     */
    private void PagerItem() {
        MenuFragment categoryOneFragment = new MenuFragment();
        listFragment.add(categoryOneFragment);
        listFragment.add(new MenuOneFragment());
        listFragment.add(new MenuTwoFragment());
        // The pages come from listFragment, so it has to be filled before setAdapter. The adapter
        // uses the activity's fragment manager.
        adapter = new pageAdapter(getActivity().getSupportFragmentManager());
        // A limit of 4 is above the three pages, so every page stays loaded once it has been
        // created.
        mPagerVp.setOffscreenPageLimit(4);
        mPagerVp.setAdapter(adapter);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);

        // Each case matches a path string passed to Post. Any other what value does nothing here
        // beyond the base class call.
        switch (what) {
            //轮播图广告
            case "ad/v2":
                AdvertisingModel adModel = (AdvertisingModel) result;
                // An empty config list leaves every ad view as it is.
                if (adModel.getData().size() != 0) {

                    for (AdvertisingModel.DataBean bean : adModel.getData()) {
                        // Entries with adTypeId 28 and mode "101" have their code id stored in the
                        // private "adConfig" preferences, keyed by the ad type's string form.
                        // commit writes it synchronously.
                        if (bean.getAdTypeId() == 28 && bean.getAdMode().equals("101")) {
                            SharedPreferences sp = getContext().getSharedPreferences("adConfig", Context.MODE_PRIVATE);
                            sp.edit().putString(bean.getAdType().toString(), bean.getCodeId()).commit();/* 最后需要提交修改*/
                        }
                        // "videoxx" is rewritten for every entry, so the last entry in the list
                        // decides its value. Mode "-1" is stored as an empty string.
                        if ("-1".equals(bean.getAdMode())) {
                            SharedPrefHelper.putString(Application.getAppContext(), "videoxx", "");
                        } else {
                            SharedPrefHelper.putString(Application.getAppContext(), "videoxx", bean.getAdMode());
                        }
                        // Only adTypeId 4 drives the home banner. Mode "101" goes to
                        // loadExpressAd, "102" to bindBannerView, "103" to getBanner plus loadAD,
                        // and any other mode hides ll_ad.
                        if (bean.getAdTypeId() == 4) {
                            if (bean.getAdMode().equals("101")) {//穿山甲
                                adCode = bean.getCodeId();
                                loadExpressAd(bean.getCodeId());
                            } else if (bean.getAdMode().equals("102")) {//百度
                                bindBannerView(bean.getCodeId());
                            } else if (bean.getAdMode().equals("103")) { //腾讯
                                getBanner(bean.getCodeId()).loadAD();
                            } else {
                                ll_ad.setVisibility(View.GONE);
                            }

                        }
                    }
                }
                break;
            case "Index/v1/":
                indexBean = (IndexBean) result;

                if (indexBean.getCode().equals(SUCCESS)) {
                    // Both banners are set up only when the top banner list has items. An empty
                    // top list therefore also skips the footer banner, even when getFootbanner has
                    // entries.
                    if (indexBean.getData().getBanner().size() > 0) {
                        for (int i = 0; i < indexBean.getData().getBanner().size(); i++) {
                            // URLs are appended to imgList, not replacing what it already holds.
                            imgList.add(indexBean.getData().getBanner().get(i).getImgurl());
                        }
                        initBanner();
                        initBannerBga();
                    }
                    if (indexBean.getData().getToutiao2().size() > 0) {
                        for (int j = 0; j < indexBean.getData().getToutiao2().size(); j++) {
                            banList.add(indexBean.getData().getToutiao2().get(j).getContent());
                        }
                        // The headline strip gets data only when getToutiao2() is non-empty.
                        mBanBv.setDatas(banList);
                    }
                } else {
                    ToastInfo("网络数据有误！");
                }
                break;
            case "Index/v2/":
                indexInfoBean = (IndexInfoBean) result;

                if (indexInfoBean.getCode().equals(SUCCESS)) {
                    // Sizes the shared list adapter by the number of news items and switches it to
                    // the item_index_list row layout.
                    initList(mListLv, indexInfoBean.getData().getNews().size(), R.layout.item_index_list);
                } else {
                    ToastInfo("网络数据有误！");
                }
                break;
            case "CheckMoney/v3":   //判断是否付费
                foundPayBean = (FoundPayBean) result;
                if (foundPayBean.getCode().equals(SUCCESS)) {
                    // When isPay is "0", the whole FoundPayBean is serialized with GsonUtil into
                    // "FOUND_PAY_INFO" and DialogChoosePayActivity opens from the bottom. Any
                    // other value goes straight on to navigation.
                    if (foundPayBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "1");
                        kingData.putData("JIANZHI_TYPE", check_Type);
                        kingData.putData("ALL_DIALOG_TITLE", "兼职详情付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        // With jump "1", a details screen opens with cid as its id: codes 1–2 open
                        // BuildDetailsActivity, 3–5 FormulaDetailsActivity, 6 EightDetailsActivity
                        // and 7 VeryDetailsActivity. Any other jump opens the market list for the
                        // same subject code.
                        if (jump.equals("1")) {
                            switch (subject_id) {
                                case "1":
                                    kingData.putData("BUILD_NAME", "一级建造师");
                                    kingData.putData("BUILD_ID", cid);
                                    startAnimActivity(BuildDetailsActivity.class);
                                    break;
                                case "2":
                                    kingData.putData("BUILD_NAME", "二级级建造师");
                                    kingData.putData("BUILD_ID", cid);
                                    startAnimActivity(BuildDetailsActivity.class);
                                    break;
                                case "3":
                                    kingData.putData("FORMULA_NAME", "造价工程师");
                                    kingData.putData("FORMULA_ID", cid);
                                    startAnimActivity(FormulaDetailsActivity.class);
                                    break;
                                case "4":
                                    kingData.putData("FORMULA_NAME", "消防工程师");
                                    kingData.putData("FORMULA_ID", cid);
                                    startAnimActivity(FormulaDetailsActivity.class);
                                    break;
                                case "5":
                                    kingData.putData("FORMULA_NAME", "职称工程师");
                                    kingData.putData("FORMULA_ID", cid);
                                    startAnimActivity(FormulaDetailsActivity.class);
                                    break;
                                case "6":
                                    kingData.putData("EIGHT_ID", cid);
                                    startAnimActivity(EightDetailsActivity.class);
                                    break;
                                case "7":
                                    kingData.putData("VERY_ID", cid);
                                    startAnimActivity(VeryDetailsActivity.class);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (subject_id) {
                                case "1":
                                    startAnimActivity(ConstructorMarketActivity.class);
                                    break;
                                case "2":
                                    startAnimActivity(ConstructorMarketActivity.class);
                                    break;
                                case "3":
                                    startAnimActivity(EngineerMarkActivity.class);
                                    break;
                                case "4":
                                    startAnimActivity(EngineerMarkActivity.class);
                                    break;
                                case "5":
                                    startAnimActivity(EngineerMarkActivity.class);
                                    break;
                                case "6":
                                    startAnimActivity(EightMartActivity.class);
                                    break;
                                case "7":
                                    startAnimActivity(SpecialMarketActivity.class);
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                } else {
                    ToastInfo(foundPayBean.getMsg());
                }
                break;
            case "ArticleList/v1/":
                purchaseBean = (FoundPurchaseBean) result;
                if (purchaseBean.getCode().equals(SUCCESS)) {
                    // A null list shows "暂无数据" and resets the adapter to zero rows.
                    if (purchaseBean.getData().getList() != null) {
                        // Example: if PAGESIZE were 10, a reply of 10 items would move page from 1
                        // to 2, and a reply of 7 items would leave it at 1.
                        if (purchaseBean.getData().getList().size() == PAGESIZE) {
                            page++;
                        }
                        // The row count follows this reply's list size, and padData reads the rows
                        // from purchaseBean.
                        initList(mListLv, purchaseBean.getData().getList().size(), R.layout.item_frament_purchase);
                    } else {
                        ToastInfo("暂无数据");
                        initList(mListLv, 0, R.layout.item_frament_purchase);
                    }
                } else if (purchaseBean.getCode().equals("104")) {
                    ToastInfo(purchaseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (purchaseBean.getCode().equals("105")) {

                    // Code "105" shows a dialog that cannot be dismissed by cancelling. Both of
                    // its buttons post LoginOut/v1 before closing, so either choice logs the user
                    // out.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);

                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(purchaseBean.getMsg());

                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });

                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });

                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(purchaseBean.getMsg());
                }
                break;
        }
    }

    private void initBanner() {
        // The height is half the screen width, giving a 2:1 banner. With integer division, a width
        // of 1080 gives 540 and a width of 1081 also gives 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreenWidth / 2 * 1);
        mImgBanner.setLayoutParams(params);
        mImgBanner.setData(imgList, null);
        // Registering this fragment routes item binding to fillBannerItem and clicks to
        // onBannerItemClick.
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Uses default_image both as the placeholder and on load failure. dontAnimate skips the
        // crossfade and centerCrop fills the view.
        Glide.with(this).load(model).apply(new RequestOptions().
                placeholder(R.drawable.default_image).error(R.drawable.default_image).
                dontAnimate().centerCrop()).into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // The position indexes the same banner list that imgList was built from. The entry's name
        // and link go to AboutUsActivity with WEB_TYPE "7".
        if (!indexBean.getData().getBanner().get(position).equals("")) {
            kingData.putData("WEB_TYPE", "7");
            kingData.putData("PAOMA_NAME", indexBean.getData().getBanner().get(position).getName());
            kingData.putData("BANNER_URL", indexBean.getData().getBanner().get(position).getLinkurl());
            startAnimActivity(AboutUsActivity.class);
        }
    }

    private void initBannerBga() {
        mEndBanner.setTransitionEffect(TransitionEffect.Default);
        // Pages change over 1000 ms, and auto play starts before the data is set.
        mEndBanner.setPageChangeDuration(1000);
        mEndBanner.startAutoPlay();

        List<View> views = new ArrayList<>();
        // One ImageView per footer entry, in order, so the click position below maps to the same
        // footbanner entry.
        for (int i = 0; i < indexBean.getData().getFootbanner().size(); i++) {
            views.add(getPageView(indexBean.getData().getFootbanner().get(i).getImgurl()));
        }
        mEndBanner.setData(views);

        mEndBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Like the top banner, passes the footer entry's name and link URL to
                // AboutUsActivity with WEB_TYPE "7".
                if (!indexBean.getData().getFootbanner().get(position).equals("")) {
                    kingData.putData("WEB_TYPE", "7");
                    kingData.putData("PAOMA_NAME", indexBean.getData().getFootbanner().get(position).getName());
                    kingData.putData("BANNER_URL", indexBean.getData().getFootbanner().get(position).getLinkurl());
                    startAnimActivity(AboutUsActivity.class);
                }
            }
        });
    }

    private View getPageView(String url) {
        // Makes a center-cropped page view and hands the URL to the base class's Glide helper to
        // load.
        ImageView imageView = new ImageView(mContext);
        Glide(url, imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    private void initTitleChange() {

        // The fade range is 220 dp converted to pixels. It is final because the listener captures
        // it.
        final int height = PixelUtil.dp2px(220);

        mGradutionGsv.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView gradationScrollView, int x, int y, int oldx, int oldy) {
                // At or above the top the bar is fully transparent.
                if (y <= 0) {   //设置标题的背景颜色
                    mBgRl.setBackgroundColor(Color.argb(0, 255, 127, 80));
                } else if (y > 0 && y <= height) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
                    // Example: if height is 660 px, y = 330 gives a scale of 0.5 and alpha 127.
                    // Alpha reaches the 229 cap once y passes 229/255 of height, about 593 px.
                    float scale = (float) y / height;
                    float alpha = (255 * scale);
                    if (alpha > 229) {
                        alpha = 229;
                    }

                    mBgRl.setBackgroundColor(Color.argb((int) alpha, 255, 127, 91));
                } else {    //滑动到banner下面设置普通颜色
                    // Past the fade range the alpha stays at 229, the same cap used above, so the
                    // colour does not jump at the boundary.
                    mBgRl.setBackgroundColor(Color.argb(229, 255, 127, 91));
                }
            }
        });
    }

    private void initList(ListView mListLv, int size, int layout) {
        // One ComAdapter is reused. The first call creates it with size and layout, and later
        // calls pass only the new size, so the layout argument takes effect only on the first
        // call.
        if (comAdapter == null) {
            comAdapter = new ComAdapter(size, layout);
        } else {
            comAdapter.notifyDataSetChanged(size);
        }
        // The same adapter is set again on every call.
        mListLv.setAdapter(comAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the headline animation on resume. onDestroy stops it.
        mBanBv.startViewAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBanBv.stopViewAnimator();
    }

    private void showPickData() {
        // Maps the chosen label to subject_id, shows it in mTypeTv and requests Index/v2 for that
        // subject. A label that matches none keeps the previous subject_id.
        PickView = new TextPickerView(mActivity, list);
        PickView.setCyclic(false);
        PickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                if (date.equals("一级建造师")) {
                    subject_id = "1";
                } else if (date.equals("二级建造师")) {
                    subject_id = "2";
                } else if (date.equals("造价工程师")) {
                    subject_id = "3";
                } else if (date.equals("消防工程师")) {
                    subject_id = "4";
                } else if (date.equals("职称工程师")) {
                    subject_id = "5";
                } else if (date.equals("八大员")) {
                    subject_id = "6";
                } else if (date.equals("特种工")) {
                    subject_id = "7";
                }
                mTypeTv.setText(date);
                Post("Index/v2/", new IndexInfoParam(subject_id), IndexInfoBean.class);
            }
        });
        PickView.show();
    }

    private void showPick() {
        // Maps the chosen label to day. Any label other than the first four becomes "180". page is
        // then reset to 1 and the list reloads with the current city.
        pickerView = new TextPickerView(mActivity, time);
        pickerView.setCyclic(false);
        pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                mTypeTv.setText(date);
                if (date.equals("全部")) {
                    day = "0";
                } else if (date.equals("7天")) {
                    day = "7";
                } else if (date.equals("30天")) {
                    day = "30";
                } else if (date.equals("90天")) {
                    day = "90";
                } else {
                    day = "180";
                }
                page = 1;
                Post("ArticleList/v1/", new FoundPayParam(city_id, "2", day, "", String.valueOf(page)), FoundPurchaseBean.class);
            }
        });
        pickerView.show();
    }

    /**
     * The row count comes from the constructor or from notifyDataSetChanged. padData fills title
     * and update time from purchaseBean at the row position, so the count must not exceed that
     * list's size.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;

            holder.mTitleTv.setText(purchaseBean.getData().getList().get(position).getTitle());
            holder.mTimeTv.setText(purchaseBean.getData().getList().get(position).getUpdate_time());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private TextView mTitleTv, mTimeTv;
        private String TAG = "purchase";
    }

    /**
     * Returns the pages in listFragment order, and the page count follows its size.
     */
    public class pageAdapter extends FragmentPagerAdapter {
        public pageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }
    }

    /**
     * 百度
     */
    private void bindBannerView(String adPlaceId) {
        // Creates an AdView for the given placement id. The listener logs events and hides the
        // container if loading fails.
        AdView adView = new AdView(getActivity(), adPlaceId);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
                Log.w(TAG, "onAdSwitch");
            }

            @Override
            public void onAdShow(JSONObject info) {
                Log.w(TAG, "onAdShow " + info.toString());
            }

            @Override
            public void onAdReady(AdView adView) {
                Log.w(TAG, "onAdReady " + adView);
            }

            @Override
            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mExpressContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdClose(JSONObject info) {
                Log.w(TAG, "onAdClose");
            }
        });

        // The size comes from the shorter screen side. For 1080×1920 the width is 1080 and the
        // height is 1080*3/20 = 162 px, a 20:3 strip aligned to the top.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;
        int winH = dm.heightPixels;
        int width = Math.min(winW, winH);
        int height = width * 3 / 20;
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(width, height);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mExpressContainer.addView(adView, rllp);

    }

    /**
     * 穿山甲
     * 加载模板 banner 广告
     */
    private void loadExpressAd(String codeId) {

        // Clears earlier banner views before the new request.
        mExpressContainer.removeAllViews();
        float expressViewWidth = 350;
        float expressViewHeight = 0;

        // Passes 350 and 0 as the accepted express size. Up to 3 ads are requested, but only the
        // first one returned is shown.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed load leaves the container empty.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container as cleared above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The banner slides every 30 s (30 * 1000 ms). startTime records when rendering
                // begins.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * 穿山甲
     * 与广告交互
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // On a successful render, the rendered view replaces whatever the container holds.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * 设置广告的不喜欢
     *
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle true and filter words present, a DislikeDialog is attached, and picking
        // a reason clears the banner. With no words, nothing is attached.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the express ad if one was loaded.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    private UnifiedBannerView getBanner(String BannerPosID) {
        // Drops the previous view from the container and destroys it before a new one is made.
        if (this.bv != null) {
            mExpressContainer.removeView(this.bv);
            this.bv.destroy();
        }
        // This fragment is passed as the listener, so the UnifiedBannerADListener methods below
        // receive this banner's events.
        this.bv = new UnifiedBannerView(getActivity(), "YOUR_GDT_APP_ID", BannerPosID, this);

        // Added to the container here. The ad/v2 branch calls loadAD on the returned view.
        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
        return this.bv;
    }

    /**
     * banner条的宽高，单位是像素：px
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // 按照图片的宽高比例来计算banner的高度
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width, with the height set to width/6.4 rounded. For example, 1080 gives
        // 168.75, which rounds to 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
    }


    @Override
    public void onNoAD(AdError adError) {
        Log.e("TAG", "onNoAD: "+adError.getErrorMsg());
        // With no ad to show, the ad row is hidden.
        ll_ad.setVisibility(View.GONE);
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        // Closing the banner hides the ad row as well.
        ll_ad.setVisibility(View.GONE);
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }


}
