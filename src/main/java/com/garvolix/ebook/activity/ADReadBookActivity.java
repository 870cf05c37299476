/*
 * Runs the ad-supported book reader: it loads a book's chapter catalogue, feeds it to an
 * ADReaderView through an adapter and a ReaderManager, and keeps reading progress saved per book.
 * Network replies come back through onSuccess, keyed by the same string passed to Post, and that
 * switch drives the catalogue, shelf adding, purchase and membership flows, reading points and ad
 * setup. The readCount counter on the reader view is shared between the page-turn callback, the
 * chapter callback, the chapter controls and touch handling to decide when the inline ad page is
 * shown. Display preferences (night mode, background, font, page effect, text size) are read from
 * and written back to SPrefUtil.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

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
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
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
import com.garvolix.net.bean.BaseModel2;
import com.garvolix.net.bean.BookPayBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.BookDetailParam;
import com.garvolix.net.param.BookJoinBookrackParm;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.recruitment.utils.ImageUtils;
import com.garvolix.utils.ToastUtil;
import com.garvolix.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍阅读界面
 */

public class ADReadBookActivity extends BaseActivity implements UnifiedBannerADListener,NativeExpressAD.NativeExpressADListener{

    /**
     * Views bound by ButterKnife from the layout returned by loadLayout; they are used from init
     * onwards.
     */
    @BindView(R.id.navigation)
    NavigationView mNavigationView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.menu_view)
    MenuView mMenuView;
    @BindView(R.id.setting_view)
    SettingView mSettingView;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;
    @BindView(R.id.extend_reader)
    ADReaderView mReaderView;
    /**
     * Catalogue list adapter; created afresh each time the catalogue request succeeds, so it is
     * null until the first reply arrives.
     */
    private CatalogueAdapter1 mCatalogueAdapter;
    private SeekBar mChapterSeekBar;
    private TextView tvNight,tvBanquan,tvName,tvBuy;
    private ImageView ivCover;
    private LinearLayout llLight,llOther;
    private FontReaderResolve fontReaderResolve;
    private RelativeLayout rlCover;
    private BookCatalogueModel bookCatalogueModel;
    /**
     * Chapter list from the catalogue reply; starts empty and is replaced on each successful
     * catalogue load, and the current chapter is looked up in it by the index the reader resolve
     * reports.
     */
    private List<BookCatalogueModel.DataBean.ListBean> chapters = new ArrayList<>();
    private ADReaderView.Adapter<BookCatalogueModel.DataBean.ListBean, ChapterContentModel> mAdapter;
    private ADReaderView.ReaderManager mReaderManager;
    /**
     * Book id, title and cover path taken from the launching Intent; bookId also keys the saved
     * progress row and every book request.
     */
    private String bookId,name,cover;
    private AlertDialog alertDialog;
    private FoundPayBean payBean;
    /**
     * Tells the add-to-shelf reply how to react: 0 means the shelf button asked, so it toasts; 1
     * means the back-press prompt asked, so the screen closes.
     */
    int addType=0;
    /**
     * Progress row for this book; chapter and page are written to it on every page or chapter
     * change and saved with the "bookId=?" condition.
     */
    private BookProgressModel bookProgressModel;
    /**
     * Chapter and page to open at, from the Intent; chapterNo must be a valid index into chapters
     * when the catalogue arrives with a non-zero sid.
     */
    private int chapterNo,pageNo;
    /**
     * Text of the page currently on screen, rebuilt in onPageChanged and handed to the note
     * screen.
     */
    private String content;
    private AdvertisingModel.DataBean lotteryBean;
    /**
     * Delay in milliseconds taken from the ad config's delay time in seconds, for example 5
     * becomes 5000.
     */
    private long startLotteryTime;
    /**
     * coverVIew is the first-page book cover added to the reader; adView is the page that hosts
     * the native ad inside flAd.
     */
    private View coverVIew,adView;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    /**
     * Container inside adView that receives the loaded native ad view.
     */
    private FrameLayout flAd;

    @Override
    protected int loadLayout() {
        return R.layout.activity_ad_reader_book;
    }
    /**
     * The setup order matters: initCover and initView create the views that setBackGround touches,
     * and initReader creates fontReaderResolve before initData calls setBackGround.
     */
    @Override
    protected void init() {
        super.init();
        NoSlide();
        // Starts the one-second reading timer that, after ten minutes, asks the server for reading
        // points.
        mHandler.postDelayed(runnable, 1000);
        bookId=getIntent().getStringExtra("bookId");
        name=getIntent().getStringExtra("name");
        cover=getIntent().getStringExtra("cover");
        chapterNo=getIntent().getIntExtra("chapterNo",0);
        pageNo=getIntent().getIntExtra("pageNo",0);
        // Creates the progress holder for this book; it is filled and saved by the reader watcher
        // callbacks.
        bookProgressModel=new BookProgressModel(bookId);
        // Requests the ad configuration; its reply is handled under "ad/v2" in onSuccess.
        Post("ad/v2",new TypeParam("1","2"),AdvertisingModel.class);
        initCover();
        initReader();
        initView();
        initData();
        // The ad page is inflated here and registered with the reader, and the cover is pinned as
        // the first page once it exists.
        adView= LayoutInflater.from(this).inflate(R.layout.activity_book_ad,null);
        flAd=(FrameLayout)adView.findViewById(R.id.fl_ad);
        mReaderView.addAdView(adView);
        mReaderView.addView(coverVIew, ADReaderView.ChildInPage.FIRST_PAGE);
    }
    /**
     * Inflates the cover page and fills in title and cover image, coloring it for day or night
     * from the saved BOOK_NIGHT flag (0 is day).
     */
    void initCover(){
        coverVIew= LayoutInflater.from(this).inflate(R.layout.activity_book_cover,null);
        ivCover=(ImageView)coverVIew.findViewById(R.id.iv_cover);
        tvName=(TextView)coverVIew.findViewById(R.id.tv_name);
        tvBanquan=(TextView)coverVIew.findViewById(R.id.tv_banquan);
        rlCover=(RelativeLayout)coverVIew.findViewById(R.id.rl_cover);
        tvName.setText(name);
        ImageUtils.setImageUrlDefaultPlaceholder(this,ivCover,"http://app.reader.example"+cover);
        // Night flag 0 gives the light background with black text, any other value the dark
        // background with the book text color.
        if(SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT,0)==0){
            rlCover.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
            tvBanquan.setTextColor(getResources().getColor(R.color.black));
            tvName.setTextColor(getResources().getColor(R.color.black));
        }else{
            rlCover.setBackgroundColor(getResources().getColor(R.color.color_1c));
            tvBanquan.setTextColor(getResources().getColor(R.color.book_text));
            tvName.setTextColor(getResources().getColor(R.color.book_text));
        }
    }
    /**
     * Central handler for network replies; each case key matches the string passed to Post for
     * that request.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            // Catalogue reply: stores the chapter list, builds the drawer list, hands chapters to
            // the reader adapter and sizes the chapter seek bar.
            case "NovelIndex/v16":
                bookCatalogueModel=(BookCatalogueModel)result;
                if(bookCatalogueModel.getCode().equals(SUCCESS)) {
                    // The buy button is hidden unless the reply's buy field equals 1.
                    if (bookCatalogueModel.getData().getBuy()!=1)
                        tvBuy.setVisibility(View.GONE);
                    chapters = bookCatalogueModel.getData().getList();
                    initRecyclerViewAndDrawerLayout();
                    if (chapters != null) {
                        mAdapter.setChapterList(chapters);
                        mAdapter.notifyDataSetChanged();
                        // The seek bar's progress is a chapter index, so its maximum is the last
                        // index; a list of 10 chapters gives a range of 0 to 9.
                        mChapterSeekBar.setMax(chapters.size() - 1);
                    }
                }else{
                    ToastInfo(bookCatalogueModel.getMsg());
                }
                break;
            // Add-to-shelf reply; code "102" counts as success here, and sid is set to 1 so later
            // shelf clicks and back presses treat the book as shelved.
            case "NovelIndex/v11":
                BaseBean baseBean=(BaseBean)result;
                // With addType 1 (the back-press prompt) the screen finishes whatever the reply
                // code, since the user already chose to leave.
                if (baseBean.getCode().equals("102")){
                    if (addType==0){
                        ToastInfo("加入成功");
                        bookCatalogueModel.getData().setSid(1);
                    }
                    else
                        finish();
                }else{
                    if (addType==0)
                        ToastInfo(baseBean.getMsg());
                    else
                        finish();
                }
                break;
            // Purchase order reply: on success the order id, price and pay type are stored in
            // kingData before the payment screen is started.
            case "NovelIndex/v7":
                BookPayBean bookPayBean = (BookPayBean) result;
                if (bookPayBean.getCode().equals(SUCCESS)) {
                    kingData.putData("PAY_TYPE", "6");
                    kingData.putData("SHOP_PAY_ORDER_ID", bookPayBean.getData().getId());
                    kingData.putData("SHOP_ORDER_PAY", bookCatalogueModel.getData().getPrice());
                    // Started with request code 11, which onActivityResult does not act on.
                    startAnimActivityForResult(WXPayEntryActivity.class,11);
                } else {
                    ToastInfo(bookPayBean.getMsg());
                }
                break;
            // Membership check reply: an isPay of "0" opens the payment chooser for request code
            // 100; otherwise the cached chapters are dropped and the catalogue is reloaded so
            // newly readable chapters are fetched.
            case "CheckMoney/v3":
                payBean=(FoundPayBean) result;
                if(payBean.getCode().equals(SUCCESS)){
                    if(payBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "5");
                        kingData.putData("ALL_DIALOG_TITLE", "小说购买会员");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                        startAnimActivityForResult(DialogChoosePayActivity.class, 100);
                    }else {
                        // Clearing the cache first makes the reader fetch chapter content again
                        // instead of reusing what was cached.
                        mReaderManager.getCache().removeAll();
                        initData();
                    }
                }else {
                    ToastInfo(payBean.getMsg());
                }
                break;
            // Reading-points reply: toasts the points earned on success, and always stops the
            // reading timer so the request is not repeated.
            case "member/pointsForReading":
                BaseModel2 baseModel2=(BaseModel2)result;
                if (baseModel2.getCode().equals(SUCCESS)){
                    ToastImageUtil.ToastInfo("恭喜您，获得"+baseModel2.getData().getIntegral()+"积分");
                }
                mHandler.removeCallbacks(runnable);
                break;
            // Ad config reply: each entry is matched by its ad type id, and each type is handled
            // on its own.
            case "ad/v2":
                AdvertisingModel advertisingModel=(AdvertisingModel)result;
                if (advertisingModel.getData().size()!=0){
                    for (AdvertisingModel.DataBean bean:advertisingModel.getData()){

                        // Type 2 is the bottom banner: mode "103" loads it into mExpressContainer,
                        // any other mode hides the container.
                        if (bean.getAdTypeId()==2) {
                            if(bean.getAdMode().equals("103"))
                                getBanner(bean.getCodeId()).loadAD();
                            else
                                mExpressContainer.setVisibility(View.GONE);
                        }
                        // Type 29 is stored only when its mode is not "-1".
                        if (bean.getAdTypeId()==29)
                            if (!bean.getAdMode().equals("-1")) {
                                lotteryBean = bean;
                                startLotteryTime=bean.getDelay_time() * 1000L;
                            }
                        // Type 3 is the native ad shown inside the page flow; its mode and code
                        // are kept so toNextPage can reload it, and mode "103" loads one right
                        // away.
                        if (bean.getAdTypeId()==3){
                            mode3=bean.getAdMode();
                            code3=bean.getCodeId();
                            if(bean.getAdMode().equals("103")){
                                refreshAd(bean.getCodeId());
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Looks up the menu and settings views, wires every clickable control to onClick, and sets up
     * the chapter, brightness and text size seek bars.
     */
    private void initView() {
        mChapterSeekBar = (SeekBar) findViewById(R.id.chapter_seek_bar);
        tvBuy=(TextView)findViewById(R.id.tv_buy);
        // The buy button starts hidden; the catalogue reply decides on it again.
        tvBuy.setVisibility(View.GONE);
        SeekBar lightSeekBar = (SeekBar) findViewById(R.id.light_seek_bar);
        SeekBar textSizeSeekBar = (SeekBar) findViewById(R.id.text_size_seek_bar);
        llLight=(LinearLayout)findViewById(R.id.ll_light);
        llOther=(LinearLayout)findViewById(R.id.ll_other);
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
        tvNight=(TextView) findViewById(R.id.reader_night);
        // Jumping only when the thumb is released avoids loading a chapter for every step while
        // dragging.
        mChapterSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is the chapter index; the jump opens that chapter at page 0, and both
                // pages are redrawn only when the chapter loaded at once.
                TurnStatus turnStatus = mReaderManager.toSpecifiedChapter(seekBar.getProgress(), 0);
                if (turnStatus == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                }
                if (mReaderView != null) {
                    // Resets the ad page counter so counting starts fresh in the new chapter.
                    mReaderView.readCount.set(0);
                }
            }
        });
        lightSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ScreenUtils.changeAppBrightness(ADReadBookActivity.this, progress);
            }
        });
        textSizeSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar progress 0 to 100 maps to text size 20 to 120, for example progress 16
                // gives size 36, and the size is saved for the next open.
                mReaderView.setTextSize(progress + 20, ((SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT,0)==0)?Color.BLACK:getResources().getColor(R.color.book_text)));
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_TEXT_SIZE,progress+20);
            }
        });
        // Brightness range 0 to 255, starting from the current system brightness.
        lightSeekBar.setMax(255);
        // Text size range is 100 steps above the base size of 20.
        textSizeSeekBar.setMax(100);
        mChapterSeekBar.setProgress(0);
        lightSeekBar.setProgress(ScreenUtils.getSystemBrightness(this));
        // A saved size of 0 means none was saved, so the bar reflects the view's own size;
        // otherwise the saved size is applied and the bar set to size minus 20.
        if(SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_TEXT_SIZE,0)==0) {
            textSizeSeekBar.setProgress(mReaderView.getTextSize() - 20);
        }else {
            textSizeSeekBar.setProgress(SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_TEXT_SIZE,0)-20);
            mReaderView.setTextSize(SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_TEXT_SIZE,0), (SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT,0)==0)?Color.BLACK:getResources().getColor(R.color.book_text));
        }
    }

    /**
     * 初始化RecyclerView和DrawerLayout
     */
    private void initRecyclerViewAndDrawerLayout() {
        // Called on each successful catalogue load, so the drawer list is rebuilt from the current
        // chapters each time.
        mCatalogueAdapter = new CatalogueAdapter1(this, chapters, R.layout.item_catalogue);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCatalogueAdapter);
        // A non-zero sid marks the book as already shelved; only then does reading resume at the
        // stored chapter and page, keyed as "bookcache" plus the chapter id.
        if(bookCatalogueModel.getData().getSid()!=0 && chapters != null) {
            mReaderManager.startFromCache("bookcache"+chapters.get(chapterNo).getId(), chapterNo, pageNo, chapters.get(chapterNo).getCatalog() + "  " + chapters.get(chapterNo).getTitle());
        }
        // Tapping a catalogue entry opens that chapter at page 0, closes the drawer and resets the
        // ad page counter.
        mCatalogueAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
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
        // The drawer is locked closed so a swipe cannot open it; it opens only through the
        // catalogue button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Unlocked while open so the user can swipe it shut.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Locked again once closed, restoring the no-swipe state.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * 初始化ReaderManager
     */
    private void initReader() {
        // Builds the reader pipeline: ReaderManager and the book adapter are attached to the view,
        // and the font resolve is installed before setMode and setFont use it.
        mReaderView = (ADReaderView) findViewById(R.id.extend_reader);
        mReaderManager = new ADReaderView.ReaderManager();
        // The adapter fetches chapter content for this bookId.
        mAdapter = new MyAdReaderAdapter(bookId);

        mReaderView.setReaderManager(mReaderManager);
        fontReaderResolve=new FontReaderResolve();
        mReaderManager.setCustomReaderResolve(fontReaderResolve);
        mReaderView.setAdapter(mAdapter);
        // Restores the saved page effect and font; setFont also writes the font choice back and
        // highlights its label.
        setMode(SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_MODE,0));
        setFont(SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_FONT,0));
        switch (SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_FONT,0)){
            case 0:(((TextView)findViewById(R.id.tv_type_xitong))).setTextColor(Color.parseColor("#00E6A4"));break;
            case 1:(((TextView)findViewById(R.id.tv_type_yahei))).setTextColor(Color.parseColor("#00E6A4"));break;
            case 2:(((TextView)findViewById(R.id.tv_type_kaiti))).setTextColor(Color.parseColor("#00E6A4"));break;
            case 3:(((TextView)findViewById(R.id.tv_type_songti))).setTextColor(Color.parseColor("#00E6A4"));break;
        }
        // Page-turn callbacks keep readCount in step with turns; the reader view uses it, together
        // with isToNextPage, to place the ad page.
        mReaderView.setPageChangedCallback(new PageChangedCallback() {
            @Override
            public TurnStatus toPrevPage() {
                // Records the direction for the reader view before the counter changes.
                mReaderView.isToNextPage = false;
                // The counter never goes below 0; going back from page 0 leaves it at 0.
                if(mReaderView.readCount.decrementAndGet()<0) {
                    Log.e("ZGG","readCount.decrementAndGet2");
                    mReaderView.readCount.set(0);
                }
                // Landing on the same value as after the last turn resets the counter, for example
                // readCount 0 with lastPageIndex 0 goes to -1, is clamped to 0, equals 0 and stays
                // 0.
                if(lastPageIndex==mReaderView.readCount.get()){
                    mReaderView.readCount.set(0);
                }
                Log.e("ZGG","上一页--当前页面:---"+mReaderView.readCount);
                TurnStatus turnStatus = mReaderManager.toPrevPage();
                if (turnStatus == TurnStatus.NO_PREV_CHAPTER) {
                    Toast.makeText(ADReadBookActivity.this, "没有上一页啦", Toast.LENGTH_SHORT).show();
                }
                // Remembers the counter after this turn for the equality check on the next one.
                lastPageIndex=mReaderView.readCount.get();
                return turnStatus;
            }

            @Override
            public TurnStatus toNextPage() {
                // Counts forward turns; the counter and lastPageIndex together detect when the ad
                // page should appear.
                mReaderView.isToNextPage = true;
                mReaderView.readCount.incrementAndGet();
                // Normally the increment makes readCount one more than lastPageIndex; they match
                // only after readCount was lowered elsewhere, for example onChapterChanged turning
                // 3 into 2 with lastPageIndex 3, and then the counter restarts at 0.
                if(lastPageIndex==mReaderView.readCount.get()){
                    mReaderView.readCount.set(0);
                }
                // At a count of 5 the turn reports success without asking ReaderManager for a new
                // page, so the manager's position does not move on this turn.
                if(mReaderView.readCount.get()==5){
                    return TurnStatus.LOAD_SUCCESS;
                }
                Log.e("ZGG","下一页--当前页面:---"+mReaderView.readCount +"===lastPageIndex==="+lastPageIndex);
                // On the first forward turn of a cycle, a fresh native ad is requested when the
                // type-3 mode is "103"; mode3 starts as an empty string, so nothing loads before
                // the ad config arrives.
                if(mReaderView.readCount.intValue()==1 && mode3.equals("103")){
                    refreshAd(code3);
                }
                // The real page turn; reaching the end of the book shows a toast and still returns
                // the status to the view.
                TurnStatus turnStatus = mReaderManager.toNextPage();
                if (turnStatus == TurnStatus.NO_NEXT_CHAPTER) {
                    Toast.makeText(ADReadBookActivity.this, "没有下一页啦", Toast.LENGTH_SHORT).show();
                }
                lastPageIndex=mReaderView.readCount.get();
                return turnStatus;
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
                Log.e("ZGG","finalize");
            }
        });
        // Watches the reader to save progress and to capture the visible page text.
        mReaderManager.setOnReaderWatcherListener(new OnReaderWatcherListener() {
            @Override
            public void onPageChanged(int pageIndex) {
                Log.e("ZGG","pageIndex=="+pageIndex);
                // Saves the page on every page change so reopening the book resumes here.
                bookProgressModel.setPageNo(pageIndex);
                bookProgressModel.saveOrUpdate("bookId=?",bookId);
                int line=0;
                content="";
                // Text is gathered only when the current chapter's status is not 3; otherwise
                // content stays empty.
                if (chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getStatus()!=3) {
                    for (int i = 0; i < pageIndex; i++) {
                        if (i == 0) {
                            line = mReaderManager.getReaderResolve().getmLineNumPerPageInFirstPage();
                        } else {
                            line += mReaderManager.getReaderResolve().getmLineNumPerPageWithoutFirstPage();
                        }
                    }
                    // Concatenates every character of the page's lines into content; any exception
                    // ends the loop and leaves content with the text gathered so far.
                    try {
                        if (pageIndex == 0) {
                            for (int x = 0; x <= mReaderManager.getReaderResolve().getmLineNumPerPageInFirstPage() - 1; x++) {
                                for (int y = 0; y <= mReaderManager.getReaderResolve().getmShowLines().get(x).charsData.size() - 1; y++) {
                                    content += mReaderManager.getReaderResolve().getmShowLines().get(x).charsData.get(y).charData;
                                }
                            }
                        } else {
                            for (int x = 0; x <= mReaderManager.getReaderResolve().getmLineNumPerPageWithoutFirstPage() - 1; x++) {
                                for (int y = 0; y <= mReaderManager.getReaderResolve().getmShowLines().get(x + line).charsData.size() - 1; y++) {
                                    content += mReaderManager.getReaderResolve().getmShowLines().get(x + line).charsData.get(y).charData;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onChapterChanged(int chapterIndex, int pageIndex) {
                // Keeps the previous and new chapter index so the handler can tell which way the
                // reader moved.
                lastIndex=nowIndex;
                nowIndex=chapterIndex;
                bookProgressModel.setPageNo(pageIndex);
                bookProgressModel.setChapter(chapterIndex);
                bookProgressModel.saveOrUpdate("bookId=?",bookId);
                // Catalogue highlighting and skipping empty chapters are handed to handler, which
                // runs them on the main thread.
                Message message = new Message();
                message.arg1 = chapterIndex;
                handler.sendMessage(message);
                Log.e("ZGG","readCount=="+mReaderView.readCount.get());
                // After a chapter change the counter is stepped back by one when it is 3 or 4,
                // which moves the next ad page one turn later.
                if(mReaderView.readCount.get()==3){
                    mReaderView.readCount.set(2);
                }else if(mReaderView.readCount.get()==4){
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
     * Re-applies the colors and requests the catalogue; the reply rebuilds the chapter list and
     * drawer.
     */
    private void initData()  {
        setBackGround();
        Post("NovelIndex/v16", new BookDetailParam(bookId), BookCatalogueModel.class);
    }

    /**
     * Time and x position of the last ACTION_DOWN, used to detect a short tap for the menu.
     */
    private long mDownTime;
    private float mDownX;

    /**
     * Turns a short tap in the middle third of the screen into showing the menu, before any child
     * view gets the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewConfiguration vc = ViewConfiguration.get(this);
        int longPessTime = ViewConfiguration.getLongPressTimeout();
        int mScaledTouchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();
        int width = ScreenUtils.getScreenWidth(this);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On a 1080 px screen the middle third runs from 360 to 720 (integer division);
                // outside it mDownTime is set to 0, so the elapsed time on ACTION_UP is far above
                // the long-press timeout and no menu opens.
                if (ev.getX() > width / 3 && ev.getX() < width * 2 / 3) {
                    mDownTime = System.currentTimeMillis();
                } else {
                    mDownTime = 0L;
                }
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts only if it is shorter than the long-press timeout and moved less
                // than the paging touch slop.
                if ((System.currentTimeMillis() - mDownTime) < longPessTime && Math.abs(ev.getX() - mDownX) < mScaledTouchSlop) {
                    // The menu opens only when no menu, settings panel or drawer is showing and
                    // readCount is not 4; the event is then consumed so the reader does not also
                    // treat it as a page turn.
                    if (!mMenuView.isShowing() && !mSettingView.isShowing() && !mDrawerLayout.isDrawerOpen(mNavigationView) && mReaderView.readCount.get()!=4) {
                        mMenuView.show();
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Handles every control wired in initView; most cases only change preferences and redraw.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Creates a purchase order; the reply under "NovelIndex/v7" opens payment.
            case R.id.tv_buy:
                Post("NovelIndex/v7", new BookDetailParam(bookId), BookPayBean.class);
                break;
            case R.id.iv_jrsj:
                // addType 0 makes the add-to-shelf reply toast instead of closing the screen.
                addType=0;
                if (bookCatalogueModel == null || bookCatalogueModel.getData() == null)
                    break;
                // sid 0 means not yet shelved, so the add request is sent with the current
                // chapter's id.
                if(bookCatalogueModel.getData().getSid()==0){
                    Post("NovelIndex/v11", new BookJoinBookrackParm(bookId,chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getId()), BaseBean.class);
                }else{
                    ToastUtil.show(this,"不能重复加入书架");
                }
                break;
            case R.id.tv_tjzj:
                // Opens the note screen for the current chapter with the page text captured in
                // onPageChanged.
                MakeNotesActivity.newInstance(this,bookId ,chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getId()  ,content);
                break;
            case R.id.text_prev_chapter:
                // Each chapter jump resets the ad page counter before moving.
                mReaderView.readCount.set(0);
                TurnStatus status = mReaderManager.toPrevChapter();
                if (status == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                    // The seek bar follows the chapter both when it loaded at once and while it
                    // downloads; only the first also redraws.
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() - 1);
                } else if (status == TurnStatus.DOWNLOADING) {
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() - 1);
                } else if (status == TurnStatus.NO_PREV_CHAPTER) {
                    Toast.makeText(this, "没有上一章啦", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.text_next_chapter:
                // Same steps as the previous-chapter case, moving forward one chapter.
                mReaderView.readCount.set(0);
                TurnStatus status1 = mReaderManager.toNextChapter();
                if (status1 == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() + 1);
                } else if (status1 == TurnStatus.DOWNLOADING) {
                    mChapterSeekBar.setProgress(mChapterSeekBar.getProgress() + 1);
                } else if (status1 == TurnStatus.NO_NEXT_CHAPTER) {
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
                // Flips the night flag between 0 and 1 and re-applies all colors.
                if (SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT,0)==0){
                    SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT,1);
                }else
                    SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT,0);
                setBackGround();
                break;
            case R.id.setting:
                mMenuView.dismiss();
                mSettingView.show();
                llLight.setVisibility(View.GONE);
                llOther.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_comment:
                ReviewActivity.newInstance(this,bookId);
                break;
            case R.id.reader_bg_0:
                // Picking any background also switches night mode off, since backgrounds only
                // apply in day mode.
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_BACKGROUND,0);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT,0);
                setBackGround();
                break;
            case R.id.reader_bg_1:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_BACKGROUND,1);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT,0);
                setBackGround();
                break;
            case R.id.reader_bg_2:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_BACKGROUND,2);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT,0);
                setBackGround();
                break;
            case R.id.reader_bg_3:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_BACKGROUND,3);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_NIGHT,0);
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
            // Each effect button applies the effect and saves its number for the next open.
            case R.id.effect_real_both_way:
                setMode(0);
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_MODE,0);
                break;
            case R.id.effect_cover:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_MODE,1);
                setMode(1);
                break;
            case R.id.effect_non:
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_MODE,2);
                setMode(2);
                break;
            default:
                break;
        }
    }
    /**
     *  背景切换
     */
    void setBackGround(){
        // Applies day or night colors to the cover, the reader, the top and bottom bars and the
        // settings panel, sets the night toggle's label and icon, and redraws.
        Drawable drawable;
        // Day mode picks one of four reader backgrounds from BOOK_BACKGROUND (0 to 3); the bars
        // and settings panel stay white for all four.
        if(SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT,0)==0) {
            rlCover.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
            tvBanquan.setTextColor(getResources().getColor(R.color.black));
            tvName.setTextColor(getResources().getColor(R.color.black));
            switch (SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_BACKGROUND,0)) {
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
            drawable = getResources().getDrawable(R.mipmap.readingsettings_night);
            tvNight.setText("夜间");
            if(fontReaderResolve!=null) {
                fontReaderResolve.setTextColor(Color.BLACK);
            }
        }else {
            // Night mode ignores the background choice and uses fixed dark colors.
            rlCover.setBackgroundColor(getResources().getColor(R.color.color_1c));
            tvBanquan.setTextColor(getResources().getColor(R.color.book_text));
            tvName.setTextColor(getResources().getColor(R.color.book_text));
            drawable = getResources().getDrawable(R.mipmap.readingsettings_daytime);
            mReaderView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            findViewById(R.id.setting_container).setBackgroundResource(R.color.color_1c);
            findViewById(R.id.rl_reader_top).setBackgroundResource(R.color.color_1c);
            findViewById(R.id.bottom_menu).setBackgroundResource(R.color.color_1c);
            if(fontReaderResolve!=null) {
                fontReaderResolve.setTextColor(getResources().getColor(R.color.book_text));
            }
            mReaderView.invalidateBothPage();
            tvNight.setText("日间");
        }
        // Compound drawables draw nothing until bounds are set, so the icon is sized to its own
        // minimum width and height before being placed above the label.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvNight.setCompoundDrawables(null, drawable, null,
                null);
        mReaderView.invalidateBothPage();
    }

    /**
     * 字体切换
     * @param type 0:系统字体 1：黑体 2：楷体 3：宋体
     */
    void setFont(int type){
        (((TextView)findViewById(R.id.tv_type_xitong))).setTextColor(Color.parseColor("#666666"));
        (((TextView)findViewById(R.id.tv_type_yahei))).setTextColor(Color.parseColor("#666666"));
        (((TextView)findViewById(R.id.tv_type_kaiti))).setTextColor(Color.parseColor("#666666"));
        (((TextView)findViewById(R.id.tv_type_songti))).setTextColor(Color.parseColor("#666666"));
        // Saves the choice, so a call from initReader rewrites the value it just read.
        SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_FONT,type);
        // Type 0 clears the typeface to use the system font; types 1 to 3 load a font from assets
        // on each call; after every label is reset to grey, only the chosen one is highlighted.
        if (type==0){
            (((TextView)findViewById(R.id.tv_type_xitong))).setTextColor(Color.parseColor("#00E6A4"));
            fontReaderResolve.setmFace(null);
        }else if (type==1){
            (((TextView)findViewById(R.id.tv_type_yahei))).setTextColor(Color.parseColor("#00E6A4"));
            fontReaderResolve.setmFace(Typeface.createFromAsset(getAssets(), "fonts/hei.ttf"));
        }else if(type==2){
            (((TextView)findViewById(R.id.tv_type_kaiti))).setTextColor(Color.parseColor("#00E6A4"));
            fontReaderResolve.setmFace(Typeface.createFromAsset(getAssets(), "fonts/kai.ttf"));
        }else if(type==3){
            (((TextView)findViewById(R.id.tv_type_songti))).setTextColor(Color.parseColor("#00E6A4"));
            fontReaderResolve.setmFace(Typeface.createFromAsset(getAssets(), "fonts/song.ttf"));
        }
        mReaderView.invalidateBothPage();
    }

    /**
     * 加入书架
     */
    void addBookRack(){
        // Asks whether to shelve the book before leaving; shown from onBackPressed when sid is 0.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.color_000);
        window.setContentView(R.layout.dialog);
        Button cancel = (Button)window.findViewById(R.id.btn_cancel);
        TextView tv_contont = (TextView)window.findViewById(R.id.textView55);
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        tv_contont.setText("是否加入书架？");
        cancel.setText(getResources().getString(R.string.cancel));
        okBtn.setText(getResources().getString(R.string.ok));
        // Declining closes the dialog and leaves the screen.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        // Accepting sends the add request; since onBackPressed set addType to 1, the reply
        // finishes the screen whatever its result.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Post("NovelIndex/v11", new BookJoinBookrackParm(bookId, chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getId()), BaseBean.class);
            }
        });
    }
    /**
     * 阅读模式切换
     * @param type  0：仿真 1：覆盖 2：无
     */
    void setMode(int type){
        // All three effect icons are reset before the chosen one is marked, so only one shows as
        // selected; 0 is the two-way curl effect, 1 cover, 2 none.
        findViewById(R.id.effect_real_both_way).setBackgroundResource(R.mipmap.icon_book_mode_nor);
        findViewById(R.id.effect_cover).setBackgroundResource(R.mipmap.icon_book_mode_nor);
        findViewById(R.id.effect_non).setBackgroundResource(R.mipmap.icon_book_mode_nor);
        if (type==0){
            findViewById(R.id.effect_real_both_way).setBackgroundResource(R.mipmap.icon_book_mode_sel);
            mReaderView.setEffect(new ADEffectOfRealBothWay(this));
        }
        else if(type==1){
            findViewById(R.id.effect_cover).setBackgroundResource(R.mipmap.icon_book_mode_sel);
            mReaderView.setEffect(new ADEffectOfCover(this));
        }else if(type==2){
            mReaderView.setEffect(new ADEffectOfNon(this));
            findViewById(R.id.effect_non).setBackgroundResource(R.mipmap.icon_book_mode_sel);
        }
    }
    /**
     *  重写返回键方法
     */
    @Override
    public void onBackPressed() {
        // Set before any branch, so a later add-to-shelf reply closes the screen until the shelf
        // button sets it back to 0.
        addType=1;
        // Back first closes whichever layer is open, in the order drawer, settings panel, menu,
        // and only then leaves.
        if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
            mDrawerLayout.closeDrawer(mNavigationView);
        } else if (mSettingView.isShowing()) {
            mSettingView.dismiss();
        } else if (mMenuView.isShowing()) {
            mMenuView.dismiss();
        } else  {
            // Without a catalogue reply there is no sid to check, so the screen simply closes.
            if(bookCatalogueModel!=null) {
                if (bookCatalogueModel.getData().getSid() == 0) {
                    addBookRack();
                } else super.onBackPressed();
            }else super.onBackPressed();
        }
    }
    /**
     * Only the payment chooser started with code 100 is handled here; a matching result drops the
     * cached chapters and reloads the catalogue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100 && resultCode==100) {
            mReaderManager.getCache().removeAll();
            initData();
        }
    }

    /**
     *
     * @param activity 上下文
     * @param bookId 书籍id
     * @param chapter 阅读到第几章
     * @param page 阅读到第几页
     */
    public static void newInstance(Activity activity,String bookId,int chapter,int page,String name,String bookCover){
        // The extra keys must match those read in init.
        Intent intent=new Intent(activity,ADReadBookActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("chapterNo",chapter);
        intent.putExtra("pageNo",page);
        intent.putExtra("name",name);
        intent.putExtra("cover",bookCover);
        activity.startActivity(intent);
    }

    /**
     * Drops the chapter cache whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The next open or resume loads chapter content again.
        mReaderManager.getCache().removeAll();
    }

    /**
     * Stops the reading timer so it no longer posts after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
    /**
     * The current banner; replaced and destroyed each time getBanner runs.
     */
    UnifiedBannerView bv;
    /**
     * Removes and destroys any earlier banner before adding a new one, so the container holds one
     * banner at a time; the caller must still call loadAD.
     */
    private UnifiedBannerView getBanner(String posId) {
        if(bv!=null) {
            mExpressContainer.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(this, "YOUR_GDT_APP_ID", posId, this);
        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * banner宽高比为6.4:1
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // Full screen width by width / 6.4, rounded; a 1080 px wide screen gives 1080 by 169
        // (168.75 rounded).
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / (float) 6.4));
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onADExposure() {

    }

    /**
     * When the banner is closed its whole container is hidden.
     */
    @Override
    public void onADClosed() {
        mExpressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
    /**
     * Runs on the main thread after each chapter change to move past chapters with empty content
     * and to update the catalogue highlight.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // When the new chapter's resolved content is an empty string, the reader is moved one
            // more chapter in the same direction.
            if (mReaderManager.getReaderResolve().getContent().equals("")){
                // Moving backwards (nowIndex below lastIndex) goes to the chapter before, passing
                // -1 as page; at chapter 0 it goes forward instead. For example lastIndex 5,
                // nowIndex 4 leads to chapter 3.
                if (nowIndex<lastIndex) {
                    if (nowIndex!=0) {
                        mReaderManager.toSpecifiedChapter(nowIndex-1,-1);
                        mCatalogueAdapter.setCurrentChapterIndex(nowIndex - 1);
                    }else{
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
     * Chapter indexes before and after the last change, written in onChapterChanged and read by
     * handler.
     */
    int lastIndex=0,nowIndex=0;

    /**
     * Drives the one-second reading timer.
     */
    Handler mHandler=new Handler();
    /**
     * Milliseconds counted by the timer since the screen started.
     */
    long time=0;
    /**
     * Adds 1000 ms per run and reschedules itself until the total reaches 600000 ms (ten minutes,
     * after 600 runs), when it requests reading points and stops.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            time=time+1000;
            // The exact equality works because time always grows in steps of 1000 from 0.
            if (time==10*60*1000){
                Post("member/pointsForReading",new UserParam(), BaseModel2.class);
            }else {
                mHandler.postDelayed(runnable, 1000);
            }
        }
    };
    /**
     * Ad code for the in-page native ad, stored from the ad config and reused by toNextPage.
     */
    private String code3="";

    /**
     * Requests one native ad for the given code; onADLoaded and onRenderSuccess place it in flAd.
     */
    private void refreshAd(String id) {
        try {
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_APP_ID", id, this);
            // One ad is requested, so onADLoaded gets a list whose first entry is used.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w(TAG,"ad size invalid.");
            Toast.makeText(this, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fixed width and height values for the native ad size.
     */
    private ADSize getMyADSize() {
        int width = -1;
        int height = -2;
        return new ADSize(width, height);
    }
    /**
     * Destroys the previous ad view, makes flAd visible and empty, then adds and renders the first
     * ad in the list.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {

        // Destroying the earlier view first keeps only one native ad alive at a time.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
            if (flAd.getVisibility() != View.VISIBLE) {
                flAd.setVisibility(View.VISIBLE);
            }
            if (flAd.getChildCount() > 0) {
                flAd.removeAllViews();
            }
        // The list must hold at least one entry, since the first one is read directly.
        nativeExpressADView = list.get(0);
            flAd.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Once rendered, marks the reader view's ISSHOW flag as 1 and puts this ad view in flAd in
     * place of whatever was there.
     */
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        mReaderView.ISSHOW=1;
        flAd.removeAllViews();
        flAd.addView(nativeExpressADView);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
    /**
     * Mode of the type-3 ad; empty until the ad config arrives, which keeps toNextPage from
     * loading an ad earlier.
     */
    private String mode3="";
    private int countAd=0;
    private  static final String TAG="ADReadBook";
    /**
     * readCount after the last page turn in either direction, compared on the next turn to decide
     * when to reset the counter.
     */
    private int lastPageIndex=0;
}
