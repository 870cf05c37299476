/*
 * Runs the ad-supported book reader screen: it reads the book id, title, cover and start position
 * from the launching intent, asks the server for ad slots and the chapter catalogue, and feeds the
 * catalogue into an ADReaderView through a ReaderManager and MyAdReaderAdapter. Every network
 * reply arrives in onSuccess keyed by request path, and that method drives ad loading, catalogue
 * setup, bookshelf joining, purchase and the reading reward. Page turns pass through a
 * PageChangedCallback that keeps the view's readCount counter for in-page ads. An
 * OnReaderWatcherListener saves progress and hands chapter changes to a Handler that skips empty
 * chapters. Reader preferences live in SPrefUtil and are reapplied on start.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.glong.reader.TurnStatus;
import com.glong.reader.widget.ADEffectOfCover;
import com.glong.reader.widget.ADEffectOfNon;
import com.glong.reader.widget.ADEffectOfRealBothWay;
import com.glong.reader.widget.ADReaderView;
import com.glong.reader.widget.OnReaderWatcherListener;
import com.glong.reader.widget.PageChangedCallback;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.utils.ToastImageUtil;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.activity.LotteryWebViewActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.CatalogueAdapter1;
import com.garvolix.ebook.adapter.MyAdReaderAdapter;
import com.garvolix.ebook.model.BookCatalogueModel;
import com.garvolix.ebook.model.BookProgressModel;
import com.garvolix.ebook.model.ChapterContentModel;
import com.garvolix.ebook.utils.FontReaderResolve;
import com.garvolix.ebook.utils.ScreenUtils;
import com.garvolix.ebook.view.MenuView;
import com.garvolix.ebook.view.SettingView;
import com.garvolix.ebook.view.SimpleOnSeekBarChangeListener;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.BaseModel;
import com.garvolix.net.bean.BaseModel2;
import com.garvolix.net.bean.BookPayBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.AdRecordParam;
import com.garvolix.net.param.BookDetailParam;
import com.garvolix.net.param.BookJoinBookrackParm;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.recruitment.utils.ImageUtils;
import com.garvolix.utils.DeviceUtil;
import com.garvolix.utils.ToastUtil;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements UnifiedBannerADListener so that the banner built in getBanner reports to the
 * callbacks at the end of this class.
 */
public class ADReadBookActivity2 extends BaseActivity implements UnifiedBannerADListener {

    @BindView(R.id.extend_reader)
    ADReaderView mReaderView;
    @BindView(R.id.menu_view)
    MenuView mMenuView;
    @BindView(R.id.setting_view)
    SettingView mSettingView;
    @BindView(R.id.navigation)
    NavigationView mNavigationView;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;


    /**
     * Drives paging and chapter jumps; it is created in initReader and shared by the seek bar, the
     * catalogue, the page callback and the chapter handler.
     */
    private ADReaderView.ReaderManager mReaderManager;
    private ADReaderView.Adapter<BookCatalogueModel.DataBean.ListBean, ChapterContentModel> mAdapter;
    private CatalogueAdapter1 mCatalogueAdapter;

    /**
     * Catalogue entries indexed by chapter number, replaced by the NovelIndex/v16 reply; chapter
     * indexes from the reader resolve are looked up here, so the bookshelf, notes and page
     * listeners depend on it being loaded.
     */
    private List<BookCatalogueModel.DataBean.ListBean> chapters = new ArrayList<>();
    private BookCatalogueModel bookCatalogueModel;
    private String bookId;
    private String name;
    private String cover;
    /**
     * Starting chapter index and page from the intent, both defaulting to 0; they are used only
     * when resuming from cache in initRecyclerViewAndDrawerLayout.
     */
    private int chapterNo;
    private int pageNo;
    /**
     * Progress record for this bookId, saved on every page change and chapter change.
     */
    private BookProgressModel bookProgressModel;


    private SeekBar mChapterSeekBar;


    /**
     * Time and x of the last ACTION_DOWN, read on ACTION_UP to tell a short centre tap from a
     * swipe.
     */
    private long mDownTime;
    private float mDownX;
    private FontReaderResolve fontReaderResolve;
    private ImageView ivCover;
    private TextView tvName;
    private TextView tvBanquan;
    private RelativeLayout rlCover;
    private LinearLayout llLight;
    private LinearLayout llOther;
    private AlertDialog alertDialog;
    private TextView tvBuy;
    /**
     * Set from an ad/v2 entry of type 29 whose mode is not "-1"; setLotteryDialog reads its image,
     * url and record fields from it.
     */
    private AdvertisingModel.DataBean lotteryBean;
    /**
     * Lottery delay converted from seconds to milliseconds, e.g. a delay of 8 becomes 8000.
     */
    private long startLotteryTime;
    /**
     * Page-ad layout handed to the reader view; its fl_ad frame receives each rendered in-page
     * express ad.
     */
    private View adView;
    private FrameLayout flAd;
    /**
     * Text of the current page, rebuilt in onPageChanged and passed to MakeNotesActivity; it stays
     * empty for chapters whose status is 3.
     */
    private String content;
    private FoundPayBean payBean;
    private TextView tvNight;

    @Override
    protected int loadLayout() {
        return R.layout.activity_ad_reader_book;
    }

    @Override
    protected void init() {
        super.init();
       NoSlide();
        // Starts the one-second reading timer described at runnable.
        mHandler.postDelayed(runnable, 1000);


        bookId = getIntent().getStringExtra("bookId");
        name = getIntent().getStringExtra("name");
        cover = getIntent().getStringExtra("cover");
        chapterNo = getIntent().getIntExtra("chapterNo", 0);
        pageNo = getIntent().getIntExtra("pageNo", 0);
        // Progress rows are matched on bookId when saved.
        bookProgressModel = new BookProgressModel(bookId);
        // Requests the ad slot configuration; the reply is handled in the ad/v2 case of onSuccess.
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
        // Order matters: initCover builds views that setBackGround colours, initReader creates
        // mReaderView, mReaderManager and fontReaderResolve that initView uses, and initData calls
        // setBackGround, which needs tvNight from initView.
        initCover();
        initReader();
        initView();
        initData();

        // The page-ad layout is inflated without a parent and handed to the reader view, which
        // decides where it is shown.
        adView = LayoutInflater.from(this).inflate(R.layout.activity_book_ad, null);
        flAd = (FrameLayout) adView.findViewById(R.id.fl_ad);
        mReaderView.addAdView(adView);

        // Both express-ad loaders request through mTTAdNative, so it has to be set before either
        // runs.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // The cover layout becomes part of the reader's first page.
        mReaderView.addView(coverVIew, ADReaderView.ChildInPage.FIRST_PAGE);

    }
    private int countAd = 0;
    private View coverVIew;

    /**
     * Inflates the cover page, fills the title and image from the intent, and picks colours from
     * BOOK_NIGHT, where 0 is day; setBackGround repeats the same colour choice whenever the mode
     * changes.
     */
    void initCover() {
        coverVIew = LayoutInflater.from(this).inflate(R.layout.activity_book_cover, null);
        ivCover = coverVIew.findViewById(R.id.iv_cover);
        tvName = coverVIew.findViewById(R.id.tv_name);
        tvBanquan = coverVIew.findViewById(R.id.tv_banquan);
        rlCover = coverVIew.findViewById(R.id.rl_cover);
        tvName.setText(name);
        // The intent's cover value is a path appended to a fixed host.
        ImageUtils.setImageUrlDefaultPlaceholder(this, ivCover, "http://app.bookhost.example" + cover);
        if ((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT, 0) == 0) {
            rlCover.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
            tvBanquan.setTextColor(getResources().getColor(R.color.black));
            tvName.setTextColor(getResources().getColor(R.color.black));

        } else {
            rlCover.setBackgroundColor(getResources().getColor(R.color.color_1c));
            tvBanquan.setTextColor(getResources().getColor(R.color.book_text));
            tvName.setTextColor(getResources().getColor(R.color.book_text));

        }

    }

    /**
     * 广告
     */
    private TTAdNative mTTAdNative;
    /**
     * Bottom express ad, kept so onDestroy can release it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Current in-page express ad; destroyed and replaced on each reload.
     */
    private TTNativeExpressAd mPageTTAd;
    /**
     * Mode and code id of the type-3 slot, kept so toNextPage can reload the in-page ad; they stay
     * empty until ad/v2 answers, so no reload happens before that.
     */
    private String code3 = "";
    /**
     * readCount value after the previous page turn; a turn that lands back on it resets the
     * counter to 0.
     */
    private int lastPageIndex = 0;
    private String mode3 = "";


    /**
     * Dispatches each network reply by request path; every case casts result to the class passed
     * with its Post call, so the path and class must stay paired.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ad/v2":
                AdvertisingModel advertisingModel = (AdvertisingModel) result;
                // Each slot entry is routed by ad type id: 2 is the bottom slot, 29 the lottery, 3
                // the in-page ad; entries with other ids are ignored.
                if (advertisingModel.getData().size() != 0) {
                    for (AdvertisingModel.DataBean bean : advertisingModel.getData()) {
                        if (bean.getAdTypeId() == 2) {
                            // For type 2 the mode picks the loader: "101" the bottom express
                            // banner, "102" the AdView banner, "103" the unified banner; any other
                            // mode hides the bottom container.
                            if (bean.getAdMode().equals("101")) {
                                loadBottomExpressAd(bean.getCodeId());
                            } else if (bean.getAdMode().equals("102")) {
                                bindBannerView(bean.getCodeId());
                            } else if (bean.getAdMode().equals("103")) {
                                getBanner(bean.getCodeId()).loadAD();
                            } else {
                                mExpressContainer.setVisibility(View.GONE);
                            }
                        }
                        /**
                         * 抽奖
                         */
                        if (bean.getAdTypeId() == 29) {
                            if (!bean.getAdMode().equals("-1")) {
                                lotteryBean = bean;
                                startLotteryTime = bean.getDelay_time() * 1000L;
                            }
                        }

                        // Type-3 mode and code are stored even when no load starts, so later page
                        // turns can check the mode; mode "103" loads nothing here.
                        if (bean.getAdTypeId() == 3) {
                            mode3 = bean.getAdMode();
                            code3 = bean.getCodeId();
                            if (bean.getAdMode().equals("101")) {
                                loadExpressAd(bean.getCodeId());
                            } else if (bean.getAdMode().equals("103")) {

                            }
                        }

                    }
                }
                break;
            // Catalogue reply: the buy button is hidden when getBuy is not 1, and an error code
            // only shows its message.
            case "NovelIndex/v16":
                bookCatalogueModel = (BookCatalogueModel) result;
                if (bookCatalogueModel.getCode().equals(SUCCESS)){
                    if (bookCatalogueModel.getData().getBuy()!=1){
                        tvBuy.setVisibility(View.GONE);
                    }
                    chapters = bookCatalogueModel.getData().getList();
                    // The drawer adapter is rebuilt on every catalogue reply, including reloads
                    // after payment, and the cache resume inside it runs again each time.
                    initRecyclerViewAndDrawerLayout();
                    if (chapters != null) {
                        mAdapter.setChapterList(chapters);
                        mAdapter.notifyDataSetChanged();
                        // Seek bar progress maps one-to-one to chapter index, e.g. 120 chapters
                        // give a range of 0 to 119.
                        mChapterSeekBar.setMax(chapters.size() - 1);
                    }
                }else {
                    ToastInfo(bookCatalogueModel.getMsg());
                }

                break;
            case "NovelIndex/v11":
                BaseBean baseBean = (BaseBean) result;
                // Code "102" counts as joined. With addType 0 the shelf button was used, so the
                // screen stays open and sid becomes 1 to block a second join; with addType 1 the
                // request came from the back flow, so the screen closes whatever the outcome.
                if (baseBean.getCode().equals("102")) {
                    if (addType == 0) {
                        ToastInfo("加入成功");
                        bookCatalogueModel.getData().setSid(1);

                    } else {
                        finish();
                    }

                } else {
                    if (addType == 0) {
                        ToastInfo(baseBean.getMsg());
                    } else {
                        finish();
                    }
                }
                break;
            case "NovelIndex/v7":
                // Order reply: payment type, order id and the book price are stored in kingData
                // for the payment screen, which starts with request code 11.
                BookPayBean bookPayBean = (BookPayBean) result;
                if (bookPayBean.getCode().equals(SUCCESS)) {
                    kingData.putData("PAY_TYPE", "6");//微信支付
                    kingData.putData("SHOP_PAY_ORDER_ID", bookPayBean.getData().getId());//订单ID
                    kingData.putData("SHOP_ORDER_PAY", bookCatalogueModel.getData().getPrice());
                    startAnimActivityForResult(WXPayEntryActivity.class, 11);

                } else {
                    ToastInfo(bookPayBean.getMsg());
                }
                break;
            case "CheckMoney/v3":
                payBean = (FoundPayBean) result;
                if (payBean.getCode().equals(SUCCESS)) {
                    //获取支付状态  0 未开通  1开通
                    if (payBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "5");
                        kingData.putData("ALL_DIALOG_TITLE", "小说购买会员");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                        startAnimActivityForResult(DialogChoosePayActivity.class, 100);
                    } else {
                        // Already paid: cached chapters are dropped and the catalogue requested
                        // again, so chapter content is loaded afresh.
                        mReaderManager.getCache().removeAll();
                        initData();

                    }

                } else {
                    ToastInfo(payBean.getMsg());
                }

                break;
            case "member/pointsForReading":
                // Reading reward reply; the timer is removed whether or not the code is a success.
                BaseModel2 baseModel2 = (BaseModel2) result;
                if (baseModel2.getCode().equals(SUCCESS)) {
                    ToastImageUtil.ToastInfo("恭喜您，获得" + baseModel2.getData().getIntegral() + "积分");
                }
                mHandler.removeCallbacks(runnable);

                break;
        }
    }

    /**
     * Finds the menu and settings controls, routes their clicks to onClick and wires the chapter,
     * brightness and text size seek bars; it runs after initReader because the listeners and the
     * text size read use mReaderView and mReaderManager.
     */
    private void initView() {


        mChapterSeekBar = findViewById(R.id.chapter_seek_bar);
        tvBuy = findViewById(R.id.tv_buy);
        tvBuy.setVisibility(View.GONE);
        SeekBar lightSeekBar = findViewById(R.id.light_seek_bar);
        SeekBar textSizeSeekBar = findViewById(R.id.text_size_seek_bar);
        llLight = findViewById(R.id.ll_light);
        llOther = findViewById(R.id.ll_other);


        findViewById(R.id.iv_back).setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        findViewById(R.id.iv_jrsj).setOnClickListener(this);
        findViewById(R.id.tv_tjzj).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.reader_luminance).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.text_prev_chapter).setOnClickListener(this);
        findViewById(R.id.text_next_chapter).setOnClickListener(this);
        findViewById(R.id.reader_catalogue).setOnClickListener(this);
        findViewById(R.id.reader_night).setOnClickListener(this);
        findViewById(R.id.reader_bg_0).setOnClickListener(this);
        findViewById(R.id.reader_bg_1).setOnClickListener(this);
        findViewById(R.id.reader_bg_2).setOnClickListener(this);
        findViewById(R.id.reader_bg_3).setOnClickListener(this);
        findViewById(R.id.effect_real_both_way).setOnClickListener(this);
        findViewById(R.id.effect_cover).setOnClickListener(this);
        findViewById(R.id.effect_non).setOnClickListener(this);
        findViewById(R.id.tv_type_xitong).setOnClickListener(this);
        findViewById(R.id.tv_type_yahei).setOnClickListener(this);
        findViewById(R.id.tv_type_kaiti).setOnClickListener(this);
        findViewById(R.id.tv_type_songti).setOnClickListener(this);
        tvNight = (TextView) findViewById(R.id.reader_night);
        mChapterSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Jumps to the chapter chosen on the seek bar at page 0, repaints only when the
                // load succeeded, and restarts the in-page ad counter.
                TurnStatus turnStatus = mReaderManager.toSpecifiedChapter(seekBar.getProgress(), 0);
                if (turnStatus == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                }
                if (mReaderView != null) {
                    mReaderView.readCount.set(0);
                }
            }
        });
        lightSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes straight to app brightness; the bar's max is set to 255 below.
                ScreenUtils.changeAppBrightness(ADReadBookActivity2.this, progress);
            }
        });
        textSizeSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Text size is progress plus 20, so the 0 to 100 range gives sizes 20 to 120; the
                // text colour follows the night flag, black by day. The new size is saved at once.
                mReaderView.setTextSize(progress + 20, (int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT, 0) == 0 ? Color.BLACK : getResources().getColor(R.color.book_text));
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_TEXT_SIZE, progress + 20);
            }
        });

        lightSeekBar.setMax(255);
        textSizeSeekBar.setMax(100);
        mChapterSeekBar.setProgress(0);
        lightSeekBar.setProgress(ScreenUtils.getSystemBrightness(this));
        // A stored size of 0 means none has been saved, so the bar starts from the reader view's
        // own size; otherwise the saved size is applied, e.g. 36 puts the bar at 16.
        if ((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_TEXT_SIZE, 0) == 0) {
            textSizeSeekBar.setProgress(mReaderView.getTextSize() - 20);
        } else {
            textSizeSeekBar.setProgress((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_TEXT_SIZE, 0) - 20);
            mReaderView.setTextSize((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_TEXT_SIZE, 0), (int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT, 0) == 0 ? Color.BLACK : getResources().getColor(R.color.book_text));

        }
    }

    /**
     * Fills the catalogue drawer and resumes reading from cache; it needs bookCatalogueModel and
     * chapters from the catalogue reply.
     */
    private void initRecyclerViewAndDrawerLayout() {
        mCatalogueAdapter = new CatalogueAdapter1(this, chapters, R.layout.item_catalogue);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCatalogueAdapter);
        // Only books with a nonzero sid resume at the intent's chapter and page; the cache key is
        // "bookcache" plus that chapter's id, the title is catalog, two spaces, then title, and
        // chapterNo must be a valid index into chapters.
        if (bookCatalogueModel.getData().getSid() != 0 && chapters != null) {
            mReaderManager.startFromCache("bookcache" + chapters.get(chapterNo).getId(), chapterNo, pageNo, chapters.get(chapterNo).getCatalog() + "  " + chapters.get(chapterNo).getTitle());
        }
        mCatalogueAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                // Tapping an entry opens that chapter at page 0, closes the drawer and restarts
                // the ad counter.
                TurnStatus turnStatus = mReaderManager.toSpecifiedChapter(i, 0);
                if (turnStatus == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                }
                mDrawerLayout.closeDrawer(mNavigationView);
                mReaderView.readCount.set(0);
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                return false;
            }
        });

        // The drawer stays locked closed so a swipe cannot open it; it is unlocked only while open
        // so it can be swiped shut, then relocked on close. Opening goes through the catalogue
        // button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
    }

    /**
     * Creates the reader manager, adapter and font resolver, attaches them to the view, restores
     * the saved page effect and font, and installs the page-turn and watcher callbacks.
     */
    private void initReader() {
        mReaderView = findViewById(R.id.extend_reader);
        mReaderManager = new ADReaderView.ReaderManager();
        mAdapter = new MyAdReaderAdapter(bookId);
        mReaderView.setReaderManager(mReaderManager);
        fontReaderResolve = new FontReaderResolve();
        mReaderManager.setCustomReaderResolve(fontReaderResolve);
        mReaderView.setAdapter(mAdapter);
        // setFont writes BOOK_FONT back and uses fontReaderResolve, so the resolver has to be
        // created first.
        setMode((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_MODE, 0));
        setFont((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_FONT, 0));

        // Repeats the label highlight that setFont has already applied for the saved font.
        switch ((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_FONT, 0)) {
            case 0:
                ((TextView) findViewById(R.id.tv_type_xitong)).setTextColor(Color.parseColor("#00E6A4"));
                break;
            case 1:
                ((TextView) findViewById(R.id.tv_type_yahei)).setTextColor(Color.parseColor("#00E6A4"));
                break;
            case 2:
                ((TextView) findViewById(R.id.tv_type_kaiti)).setTextColor(Color.parseColor("#00E6A4"));
                break;
            case 3:
                ((TextView) findViewById(R.id.tv_type_songti)).setTextColor(Color.parseColor("#00E6A4"));
                break;
        }

        // readCount counts page turns since the last reset and is shared with the view,
        // dispatchTouchEvent, the chapter controls and the watcher.
        mReaderView.setPageChangedCallback(new PageChangedCallback() {
            // Going back decrements the counter, clamping it at 0, and resets it to 0 if it lands
            // on the value left by the previous turn; for instance readCount 1 with lastPageIndex
            // 0 drops to 0, which equals lastPageIndex and stays 0.
            @Override
            public TurnStatus toPrevPage() {
                mReaderView.isToNextPage = false;
                if (mReaderView.readCount.decrementAndGet() < 0) {
                    Log.e("ZGG", "readCount.decrementAndGet2");
                    mReaderView.readCount.set(0);
                }
                if (lastPageIndex == mReaderView.readCount.get()) {
                    mReaderView.readCount.set(0);
                }
                Log.e("ZGG", "上一页--当前页面:---" + mReaderView.readCount);
                TurnStatus turnStatus = mReaderManager.toPrevPage();
                if (turnStatus == TurnStatus.NO_PREV_CHAPTER) {
                    Toast.makeText(ADReadBookActivity2.this, "没有上一页啦", Toast.LENGTH_SHORT).show();
                }
                lastPageIndex = mReaderView.readCount.get();

                return turnStatus;
            }

            // Forward turns increment the counter. At exactly 5 the callback reports LOAD_SUCCESS
            // without asking the manager to advance; at 1, a type-3 slot in mode "101" reloads the
            // in-page ad. Example: readCount 0 with lastPageIndex 0 becomes 1, triggers the
            // reload, then the manager turns and lastPageIndex becomes 1.
            @Override
            public TurnStatus toNextPage() {
                mReaderView.isToNextPage = true;
                mReaderView.readCount.incrementAndGet();
                // If the increment lands on the previous value, e.g. lastPageIndex 3 with
                // readCount 2 rising to 3, the counter restarts at 0.
                if (lastPageIndex == mReaderView.readCount.get()) {
                    mReaderView.readCount.set(0);
                }
                TurnStatus turnStatus;
                if (mReaderView.readCount.get() == 5) {
                    turnStatus = TurnStatus.LOAD_SUCCESS;
                } else {
                    Log.e("ZGG", "下一页--当前页面:---" + mReaderView.readCount + "===lastPageIndex===" + lastPageIndex);
                    if (mReaderView.readCount.intValue() == 1) {
                        if (mode3.equals("101")) {
                            loadExpressAd(code3);
                        }
                    }
                    turnStatus = mReaderManager.toNextPage();
                    if (turnStatus == TurnStatus.NO_NEXT_CHAPTER) {
                        Toast.makeText(ADReadBookActivity2.this, "没有下一页啦", Toast.LENGTH_SHORT).show();
                    }
                    // lastPageIndex is left unchanged on the count-5 branch, so it keeps the value
                    // from the turn before.
                    lastPageIndex = mReaderView.readCount.get();
                }
                return turnStatus;
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
                Log.e("ZGG", "finalize");
            }
        });

        mReaderManager.setOnReaderWatcherListener(new OnReaderWatcherListener() {
            // Saves the page number on every page change, then rebuilds content from the
            // resolver's laid-out lines for that page.
            @Override
            public void onPageChanged(int pageIndex) {
                Log.e("ZGG", "pageIndex==" + pageIndex);
                bookProgressModel.setPageNo(pageIndex);
                bookProgressModel.saveOrUpdate("bookId=?", bookId);
                int line = 0;
                content="";
                // Chapters with status 3 are skipped and keep content empty.
                if (chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getStatus()!=3) {
                    // Start line of the page: the first-page line count, plus the other-page count
                    // for each later page before it; with 20 lines on the first page and 25
                    // elsewhere, pageIndex 3 starts at 20 + 25 + 25 = 70.
                    for (int i = 0; i < pageIndex; i++) {
                        if (i == 0) {
                            line = mReaderManager.getReaderResolve().getmLineNumPerPageInFirstPage();
                        } else {
                            line += mReaderManager.getReaderResolve().getmLineNumPerPageWithoutFirstPage();
                        }
                    }
                    try {
                        if (pageIndex == 0) {
                            for (int x = 0; x <= mReaderManager.getReaderResolve().getmLineNumPerPageInFirstPage() - 1; x++) {
                                for (int y = 0; y <= mReaderManager.getReaderResolve().getmShowLines().get(x).charsData.size() - 1; y++) {
                                    content = content + mReaderManager.getReaderResolve().getmShowLines().get(x).charsData.get(y).charData;
                                }
                            }
                        } else {
                            for (int x = 0; x <= mReaderManager.getReaderResolve().getmLineNumPerPageWithoutFirstPage() - 1; x++) {
                                for (int y = 0; y <= mReaderManager.getReaderResolve().getmShowLines().get(x + line).charsData.size() - 1; y++) {
                                    content = content + mReaderManager.getReaderResolve().getmShowLines().get(x + line).charsData.get(y).charData;
                                }
                            }
                        }
                    }catch (Exception e){

                    }
                }

            }

            // Records the previous and current chapter so the handler can tell the reading
            // direction, saves chapter and page, and posts the chapter index to handler.
            @Override
            public void onChapterChanged(int chapterIndex, int pageIndex) {
                lastIndex = nowIndex;
                nowIndex = chapterIndex;
                bookProgressModel.setPageNo(pageIndex);
                bookProgressModel.setChapter(chapterIndex);
                bookProgressModel.saveOrUpdate("bookId=?", bookId);
                Message message = new Message();
                message.arg1 = chapterIndex;
                handler.sendMessage(message);
                Log.e("ZGG", "readCount==" + mReaderView.readCount.get());
                // Counter values 3 and 4 step back by one on a chapter change; other values are
                // left as they are.
                if (mReaderView.readCount.get() == 3) {
                    mReaderView.readCount.set(2);
                } else if (mReaderView.readCount.get() == 4) {
                    mReaderView.readCount.set(3);
                }
            }

            @Override
            public void onChapterDownloadStart(int chapterIndex) {
            }

            @Override
            public void onChapterDownloadSuccess(int chapterIndex) {
            }

            @Override
            public void onChapterDownloadError(int chapterIndex) {
            }
        });
    }

    /**
     * Applies the saved colours and requests the catalogue; it is called again after payment to
     * reload, and it relies on initCover and initView having built the views setBackGround
     * colours.
     */
    private void initData() {
        setBackGround();
        Post("NovelIndex/v16", new BookDetailParam(bookId), BookCatalogueModel.class);
    }

    /**
     * 0 when the shelf button started the join, 1 when the back flow did; read by the
     * NovelIndex/v11 reply to decide whether to close.
     */
    int addType = 0;
    int lastIndex = 0;
    int nowIndex = 0;
    /**
     * Runs after each chapter change. If the chapter shown has empty content it jumps on: moving
     * backward (nowIndex below lastIndex) it goes to the chapter before with page argument -1, or
     * forward to chapter 1 when already at chapter 0; moving forward it goes to the next chapter
     * at page 0. E.g. lastIndex 5 and nowIndex 4 with empty content go to chapter 3. Otherwise it
     * highlights the chapter and repaints.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mReaderManager.getReaderResolve().getContent().equals("")){
                if (nowIndex<lastIndex){
                    if (nowIndex!=0){
                        mReaderManager.toSpecifiedChapter(nowIndex-1,-1);
                        mCatalogueAdapter.setCurrentChapterIndex(nowIndex - 1);
                    }else {
                        mReaderManager.toSpecifiedChapter(nowIndex+1,0);
                        mCatalogueAdapter.setCurrentChapterIndex(nowIndex + 1);

                    }
                }else {
                    mReaderManager.toSpecifiedChapter(nowIndex+1,0);
                    mCatalogueAdapter.setCurrentChapterIndex(nowIndex + 1);
                }
            }else {
                mCatalogueAdapter.setCurrentChapterIndex(msg.arg1);
                mReaderView.invalidateBothPage();
            }
        }
    };

    /**
     * Counts reading time in one-second ticks; when time reaches exactly 600000 ms, after 600
     * ticks, it requests the reading reward and stops reposting, otherwise it schedules itself
     * again. onSuccess and onDestroy remove it.
     */
    Handler mHandler = new Handler();
    long time = 0;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time = time + 1000;
            if (time == 10 * 60 * 1000) {
                Post("member/pointsForReading", new UserParam(), BaseModel2.class);
            } else {
                mHandler.postDelayed(runnable, 1000);
            }

        }
    };


    /**
     * Opens the menu on a short tap in the middle third of the screen, e.g. x between 360 and 720
     * on a 1080-pixel width. The up must come within the long-press timeout, move less than the
     * paging slop, and happen with no menu, settings or drawer open and readCount not 4; the event
     * is then consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        int longClickTime = ViewConfiguration.getLongPressTimeout();
        int mTouchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getX() > screenWidth / 3 && ev.getX() < screenWidth * 2 / 3) {
                    mDownTime = System.currentTimeMillis();
                } else {
                    mDownTime = 0;
                }
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - mDownTime < longClickTime && Math.abs(ev.getX() - mDownX) < mTouchSlop && !mMenuView.isShowing() && !mSettingView.isShowing() && !mDrawerLayout.isDrawerOpen(mNavigationView) && mReaderView.readCount.get() != 4) {
                    mMenuView.show();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_buy:
                // Creates a purchase order; the reply continues in the NovelIndex/v7 case.
                Post("NovelIndex/v7", new BookDetailParam(bookId), BookPayBean.class);
                break;
            case R.id.iv_jrsj:
                // addType 0 keeps the screen open after the join reply; nothing is sent before the
                // catalogue has loaded, and the current chapter's id goes with the join.
                addType = 0;
                if (bookCatalogueModel == null) {
                    break;
                }
                if (bookCatalogueModel.getData().getSid() == 0) {
                    Post("NovelIndex/v11", new BookJoinBookrackParm(bookId, chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getId()), BaseBean.class);
                } else {
                    ToastUtil.show(this, "不能重复加入书架");
                }
                break;
            case R.id.tv_tjzj:
                // The note screen gets the current chapter id and the page text collected in
                // onPageChanged.
                MakeNotesActivity.newInstance(this, bookId, chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getId(), content);
                break;
            case R.id.text_prev_chapter:
                // Chapter jumps restart the ad counter; the seek bar moves one step only when the
                // manager loaded the chapter or started downloading it.
                mReaderView.readCount.set(0);
                TurnStatus turnStatus = mReaderManager.toPrevChapter();
                if (turnStatus == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() - 1);
                } else if (turnStatus == TurnStatus.DOWNLOADING) {
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() - 1);
                } else if (turnStatus == TurnStatus.NO_PREV_CHAPTER) {
                    Toast.makeText(this, "没有上一章啦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.text_next_chapter:
                mReaderView.readCount.set(0);
                TurnStatus turnStatus2 = mReaderManager.toNextChapter();
                if (turnStatus2 == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() + 1);
                } else if (turnStatus2 == TurnStatus.DOWNLOADING) {
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() + 1);
                } else if (turnStatus2 == TurnStatus.NO_NEXT_CHAPTER) {
                    Toast.makeText(this, "没有下一章啦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.reader_catalogue:
                mDrawerLayout.openDrawer(mNavigationView);
                mMenuView.dismiss();
                break;
            case R.id.reader_luminance:
                mMenuView.dismiss();
                mSettingView.show();
                llLight.setVisibility(View.VISIBLE);
                llOther.setVisibility(View.GONE);
                break;
            case R.id.reader_night:
                // Toggles BOOK_NIGHT between 0 and 1, then repaints through setBackGround.
                if ((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT, 0) == 0) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT, 1);
                } else {
                    SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT, 0);
                }
                setBackGround();
                break;
            case R.id.setting:
                mMenuView.dismiss();
                mSettingView.show();
                llLight.setVisibility(View.GONE);
                llOther.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_comment:
                ReviewActivity.newInstance(this, bookId);
                break;
            case R.id.reader_bg_0:
                // Choosing any of the four backgrounds also turns night mode off.
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_BACKGROUND, 0);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT, 0);
                setBackGround();
                break;
            case R.id.reader_bg_1:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_BACKGROUND, 1);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT, 0);
                setBackGround();
                break;
            case R.id.reader_bg_2:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_BACKGROUND, 2);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT, 0);
                setBackGround();
                break;
            case R.id.reader_bg_3:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_BACKGROUND, 3);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT, 0);
                setBackGround();
                break;
            case R.id.tv_type_xitong:
                setFont(0);
                break;
            case R.id.tv_type_yahei:
                setFont(1);
                break;
            case R.id.tv_type_kaiti:
                setFont(2);
                break;
            case R.id.tv_type_songti:
                setFont(3);
                break;
            // Each effect choice is saved in BOOK_MODE so initReader restores it next time.
            case R.id.effect_real_both_way:
                setMode(0);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_MODE, 0);
                break;
            case R.id.effect_cover:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_MODE, 1);
                setMode(1);
                break;
            case R.id.effect_non:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_MODE, 2);
                setMode(2);
                break;
        }
    }

    /**
     * Applies colours for the current BOOK_NIGHT and BOOK_BACKGROUND values to the cover, reader,
     * menu bars and reader text, and swaps the night button's label and icon: by day it offers
     * night, at night it offers day. A BOOK_BACKGROUND outside 0 to 3 leaves the reader and bar
     * colours as they were.
     */
    void setBackGround() {

        Drawable topDrawable;
        if ((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT, 0) == 0) {
            rlCover.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
            tvBanquan.setTextColor(getResources().getColor(R.color.black));
            tvName.setTextColor(getResources().getColor(R.color.black));
            switch ((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_BACKGROUND, 0)) {
                case 0:
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
                    findViewById(R.id.setting_container).setBackgroundResource(R.color.white);
                    findViewById(R.id.rl_reader_top).setBackgroundResource(R.color.white);
                    findViewById(R.id.bottom_menu).setBackgroundResource(R.color.white);
                    break;
                case 1:
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_1));
                    findViewById(R.id.setting_container).setBackgroundResource(R.color.white);
                    findViewById(R.id.rl_reader_top).setBackgroundResource(R.color.white);
                    findViewById(R.id.bottom_menu).setBackgroundResource(R.color.white);
                    break;
                case 2:
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_2));
                    findViewById(R.id.setting_container).setBackgroundResource(R.color.white);
                    findViewById(R.id.rl_reader_top).setBackgroundResource(R.color.white);
                    findViewById(R.id.bottom_menu).setBackgroundResource(R.color.white);
                    break;
                case 3:
                    mReaderView.setBackgroundColor(getResources().getColor(R.color.reader_bg_3));
                    findViewById(R.id.setting_container).setBackgroundResource(R.color.white);
                    findViewById(R.id.rl_reader_top).setBackgroundResource(R.color.white);
                    findViewById(R.id.bottom_menu).setBackgroundResource(R.color.white);
                    break;
            }
            (tvNight).setText("夜间");
            if (fontReaderResolve != null) {
                fontReaderResolve.setTextColor(Color.BLACK);
            }
            topDrawable = getResources().getDrawable(R.mipmap.readingsettings_night);

        } else {
            rlCover.setBackgroundColor(getResources().getColor(R.color.color_1c));
            tvBanquan.setTextColor(getResources().getColor(R.color.book_text));
            tvName.setTextColor(getResources().getColor(R.color.book_text));
            topDrawable = getResources().getDrawable(R.mipmap.readingsettings_daytime);
            mReaderView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            findViewById(R.id.setting_container).setBackgroundResource(R.color.color_1c);
            findViewById(R.id.rl_reader_top).setBackgroundResource(R.color.color_1c);
            findViewById(R.id.bottom_menu).setBackgroundResource(R.color.color_1c);
            if (fontReaderResolve != null) {
                fontReaderResolve.setTextColor(getResources().getColor(R.color.book_text));
            }
            mReaderView.invalidateBothPage();
            tvNight.setText("日间");
        }

        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        tvNight.setCompoundDrawables(null, topDrawable, null, null);
        mReaderView.invalidateBothPage();
    }

    /**
     * Greys all four font labels, highlights the chosen one, saves the choice and gives the
     * resolver the matching asset typeface, with type 0 passing null for the default face; any
     * other value keeps the previous typeface with every label grey.
     */
    void setFont(int type) {
        ((TextView) findViewById(R.id.tv_type_xitong)).setTextColor(Color.parseColor("#666666"));
        ((TextView) findViewById(R.id.tv_type_yahei)).setTextColor(Color.parseColor("#666666"));
        ((TextView) findViewById(R.id.tv_type_kaiti)).setTextColor(Color.parseColor("#666666"));
        ((TextView) findViewById(R.id.tv_type_songti)).setTextColor(Color.parseColor("#666666"));
        SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_FONT, type);
        if (type == 0) {
            ((TextView) findViewById(R.id.tv_type_xitong)).setTextColor(Color.parseColor("#00E6A4"));
            fontReaderResolve.setmFace(null);
        } else if (type == 1) {
            ((TextView) findViewById(R.id.tv_type_yahei)).setTextColor(Color.parseColor("#00E6A4"));
            fontReaderResolve.setmFace(Typeface.createFromAsset(getAssets(), "fonts/hei.ttf"));
        } else if (type == 2) {
            ((TextView) findViewById(R.id.tv_type_kaiti)).setTextColor(Color.parseColor("#00E6A4"));
            fontReaderResolve.setmFace(Typeface.createFromAsset(getAssets(), "fonts/kai.ttf"));
        } else if (type == 3) {
            ((TextView) findViewById(R.id.tv_type_songti)).setTextColor(Color.parseColor("#00E6A4"));
            fontReaderResolve.setmFace(Typeface.createFromAsset(getAssets(), "fonts/song.ttf"));
        }
        mReaderView.invalidateBothPage();
    }


    /**
     * Asks whether to add the book to the shelf when leaving. Cancel closes the screen; OK sends
     * the join request, and because onBackPressed set addType to 1 the reply then closes the
     * screen.
     */
    void addBookRack() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.color_000);
        window.setContentView(R.layout.dialog);
        Button cancel = (Button) window.findViewById(R.id.btn_cancel);
        TextView tv_contont = (TextView) window.findViewById(R.id.textView55);
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        tv_contont.setText("是否加入书架？");
        cancel.setText(getResources().getString(R.string.cancel));
        okBtn.setText(getResources().getString(R.string.ok));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Post("NovelIndex/v11", new BookJoinBookrackParm(bookId, chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getId()), BaseBean.class);
            }
        });

    }

    /**
     * Resets the three effect icons, marks the chosen one and gives the reader a new effect
     * object: 0 ADEffectOfRealBothWay, 1 ADEffectOfCover, 2 ADEffectOfNon; other values only clear
     * the icons.
     */
    void setMode(int type) {
        findViewById(R.id.effect_real_both_way).setBackgroundResource(R.mipmap.icon_book_mode_nor);
        findViewById(R.id.effect_cover).setBackgroundResource(R.mipmap.icon_book_mode_nor);
        findViewById(R.id.effect_non).setBackgroundResource(R.mipmap.icon_book_mode_nor);
        if (type == 0) {
            findViewById(R.id.effect_real_both_way).setBackgroundResource(R.mipmap.icon_book_mode_sel);
            mReaderView.setEffect(new ADEffectOfRealBothWay(this));
        } else if (type == 1) {
            findViewById(R.id.effect_cover).setBackgroundResource(R.mipmap.icon_book_mode_sel);
            mReaderView.setEffect(new ADEffectOfCover(this));
        } else if (type == 2) {
            mReaderView.setEffect(new ADEffectOfNon(this));
            findViewById(R.id.effect_non).setBackgroundResource(R.mipmap.icon_book_mode_sel);
        }
    }

    /**
     * Back closes overlays one at a time in the order drawer, settings, menu. With none open, a
     * loaded book whose sid is 0 asks to join the shelf instead of leaving; otherwise back behaves
     * normally. addType is set to 1 first so a join reply closes the screen.
     */
    @Override
    public void onBackPressed() {
        addType = 1;
        if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
            mDrawerLayout.closeDrawer(mNavigationView);
        } else if (mSettingView.isShowing()) {
            mSettingView.dismiss();
        } else if (mMenuView.isShowing()) {
            mMenuView.dismiss();
        } else {
            if (bookCatalogueModel != null) {
                if (bookCatalogueModel.getData().getSid() == 0) {
                    addBookRack();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * A return from the payment chooser with result 100 clears cached chapters and reloads the
     * catalogue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            mReaderManager.getCache().removeAll();
            initData();
        }
    }


    /**
     * Releases the bottom express ad, the in-page express ad and the unified banner, and stops the
     * reading timer so it cannot post after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mPageTTAd != null) {
            mPageTTAd.destroy();
        }
        if (bv != null) {
            bv.destroy();
        }
        mHandler.removeCallbacks(runnable);
    }

    /**
     * The extra keys here must match the ones init reads.
     */
    public static void newInstance(Activity activity, String bookId, int chapterNo, int pageNo, String name, String cover) {
        Intent intent = new Intent(activity, ADReadBookActivity2.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterNo", chapterNo);
        intent.putExtra("pageNo", pageNo);
        intent.putExtra("name", name);
        intent.putExtra("cover", cover);
        activity.startActivity(intent);
    }


    /**
     * Cached chapters are dropped on every stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mReaderManager.getCache().removeAll();
    }


    /**
     * Shows the lottery image in a dialog; tapping it opens the lottery page and records the ad
     * click with the slot's code, type and mode, so lotteryBean must be set before this runs.
     */
    void setLotteryDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.color_000);
        window.setContentView(R.layout.dialog_lottery);
        ImageView ivLottery = window.findViewById(R.id.iv_lottery);
        ImageUtils.setImageUrlDefaultPlaceholder(this, ivLottery, lotteryBean.getImage());
        ivLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                LotteryWebViewActivity.newInstance(ADReadBookActivity2.this, "幸运抽奖", lotteryBean.getUrl());
                Post("ad/setAdRecord", new AdRecordParam(lotteryBean.getCodeId(), lotteryBean.getAdTypeId(), lotteryBean.getAdMode()), BaseModel.class);
            }
        });
    }

    /**
     * 加载底部广告模板
     */
    private void loadBottomExpressAd(String codeId) {
        // Clears any earlier bottom ad before requesting; up to three ads are asked for but only
        // the first is shown, 350 dp wide with the height left to the SDK.
        mExpressContainer.removeAllViews();
        float expressViewWidth = 350;
        float expressViewHeight = 0;//高度设置为0,则高度会自适应

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                //期望模板广告view的size,单位dp,高度设置为0,则高度会自适应
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，调用Banner 模板广告请求，实现回调
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The ad is kept in mTTAd so onDestroy can release it, with its slide interval set
                // to 30 seconds.
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindBottomAdListener(mTTAd);
                // startTime is shared with the in-page ad and only feeds the render-time logs.
                startTime = System.currentTimeMillis();
                mTTAd.render();

            }
        });
    }

    /**
     * 底部广告交互回调
     *
     * @param ad
     */
    private void bindBottomAdListener(TTNativeExpressAd ad) {


        // A successful render replaces the bottom container's content with the ad view; dislike
        // handling is attached afterwards.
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
                Log.e("ATAO", "render suc:" + (System.currentTimeMillis() - startTime));
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);

            }
        });
        bindBottomDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
        }
    }

    /**
     * 设置广告的不喜欢
     *
     * @param customStyle 是否自定义样式
     */
    private void bindBottomDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The only call here passes false, so the default dislike callback is the one set, and a
        // chosen reason clears the bottom container and repaints the reader. With customStyle true
        // and no filter words, nothing is attached.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
                mReaderView.invalidateBothPage();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private long startTime = 0;

    /**
     * Adds an AdView banner at the top of the bottom container, as wide as the shorter screen side
     * and 3/20 of it tall, e.g. 1080 by 1920 pixels gives 1080 by 162; a failure hides the
     * container.
     */
    private void bindBannerView(String adPlaceId) {

        AdView adView = new AdView(this, adPlaceId);
        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
            }

            public void onAdShow(JSONObject info) {
            }

            public void onAdReady(AdView adView) {
            }

            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                mExpressContainer.setVisibility(View.GONE);
            }

            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdClose(JSONObject arg0) {
            }

        });

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;
        int winH = dm.heightPixels;
        int min = Math.min(winW, winH);
        int bannerHeight = min * 3 / 20;
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(min, bannerHeight);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mExpressContainer.addView(adView, rllp);
    }

    /**
     * 加载信息流广告模板
     */
    private void loadExpressAd(String codeId) {

        // Asks for one in-page express ad as wide as the first size value DeviceUtil reports, with
        // the height left to the SDK. It runs once from the ad/v2 reply and again each time
        // readCount reaches 1 on a forward turn in mode "101"; a failure clears the page-ad frame.
        float expressViewWidth = DeviceUtil.getScreenSize(this)[0];
        float expressViewHeight = 0;//高度设置为0,则高度会自适应

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                //期望模板广告view的size,单位dp,高度设置为0,则高度会自适应
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，对请求回来的广告做处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                flAd.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous in-page ad is destroyed before it is replaced, so only one is held
                // at a time.
                if (mPageTTAd != null) {
                    mPageTTAd.destroy();
                }
                mPageTTAd = ads.get(0);
                mPageTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mPageTTAd);
                startTime = System.currentTimeMillis();
                mPageTTAd.render();

            }
        });
    }

    /**
     * 阅读页内广告交互回调
     * ad
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // On a successful render, sets the reader view's ISSHOW to 1 and replaces the page-ad
        // frame's content with the new view.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ATAO", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ATAO", "render suc:" + (System.currentTimeMillis() - startTime));
                mReaderView.ISSHOW = 1;
                flAd.removeAllViews();
                flAd.addView(view);
            }
        });
    }


    /**
     * Current unified banner; getBanner recreates it and onDestroy releases it.
     */
    UnifiedBannerView bv;

    /**
     * banner sdk
     *
     * @param posId
     * @return
     */
    private UnifiedBannerView getBanner(String posId) {
        // Removes and destroys any earlier banner before making a new one, so at most one sits in
        // the container, with this activity as its listener; the caller still has to call loadAD.
        if (bv != null) {
            mExpressContainer.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(this, "YOUR_GDT_APP_ID",
                posId, this);
        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;

    }

    /**
     * Banner as wide as the screen with height width divided by 6.4, rounded, e.g. a width of 1080
     * gives 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * No fill hides the bottom container; closing the banner in onADClosed does the same.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e("ATAO", "onNoAD");
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADReceive() {
        Log.e("ATAO", "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.e("ATAO", "onADExposure");
    }

    @Override
    public void onADClosed() {
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {
        Log.e("ATAO", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.e("ATAO", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.e("ATAO", "onADCloseOverlay");
    }
}
