/*
 * Runs a paginated book reader with a cover page, a chapter catalogue drawer, a tap-to-open menu,
 * a settings panel and bottom ads. init reads the book id and start position from the intent,
 * wires the reader, cover and controls, then posts the ad request and the catalogue request. Each
 * response comes back through onSuccess, keyed by the request path. The catalogue response fills
 * the chapter list, builds the drawer and starts reading. Reader callbacks save the chapter and
 * page to a per-book progress row and rebuild the current page's text for notes. Day or night,
 * background, font, page effect and text size are kept in shared preferences and reapplied on
 * every launch.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.glong.reader.textconvert.ShowLine;
import com.glong.reader.widget.EffectOfCover;
import com.glong.reader.widget.EffectOfNon;
import com.glong.reader.widget.EffectOfRealBothWay;
import com.glong.reader.widget.OnReaderWatcherListener;
import com.glong.reader.widget.PageChangedCallback;
import com.glong.reader.widget.ReaderView;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.utils.ToastImageUtil;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.garvolix.R;
import com.garvolix.activity.LotteryWebViewActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.CatalogueAdapter1;
import com.garvolix.ebook.adapter.MyReaderAdapter;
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
import com.garvolix.utils.ToastUtil;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Network calls go through the inherited Post, and each result arrives in onSuccess under the same
 * path string. A request path needs a matching case there for its result to have any effect; other
 * results pass through the switch untouched.
 */
public class ReadBookActivity extends BaseActivity {

    /**
     * Reader adapter typed on catalogue entries and chapter content. initReader creates it for the
     * book id, and it gets its chapter list only once the catalogue response arrives.
     */
    private ReaderView.Adapter<BookCatalogueModel.DataBean.ListBean, ChapterContentModel> mAdapter;
    /**
     * Created only in initRecyclerViewAndDrawerLayout, so it exists only after the catalogue
     * response. The chapter-change handler calls it, so it must be set before any chapter change
     * is delivered.
     */
    private CatalogueAdapter1 mCatalogueAdapter;
    /**
     * Progress is a chapter index; its max is set to the chapter count minus one when the
     * catalogue loads.
     */
    private SeekBar mChapterSeekBar;
    @BindView(R.id.navigation)
    NavigationView mNavigationView;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.menu_view)
    MenuView mMenuView;
    @BindView(R.id.extend_reader)
    ReaderView mReaderView;
    /**
     * Drives paging, chapter jumps, caching and text layout. It is created in initReader, which
     * runs before initView and before any catalogue-driven cache start.
     */
    private ReaderView.ReaderManager mReaderManager;
    @BindView(R.id.setting_view)
    SettingView mSettingView;
    /**
     * Null until the NovelIndex/v16 response. A sid of 0 marks a book not yet on the shelf; a
     * successful join sets it to 1, which stops further join requests and the back-press shelf
     * prompt.
     */
    private BookCatalogueModel bookCatalogueModel;
    /**
     * Starts empty and is replaced by the response's list, which may be null. Chapter indices from
     * the reader manager are used directly as positions in this list.
     */
    private List<BookCatalogueModel.DataBean.ListBean> chapters = new ArrayList<>();
    private String bookId, name, cover;
    private TextView tvName, tvBanquan, tvBuy;
    /**
     * Starting chapter and page from the intent, both defaulting to 0. They are used only when
     * reading starts from cache.
     */
    private int chapterNo, pageNo;
    private FontReaderResolve fontReaderResolve;
    /**
     * One progress row per book; each saveOrUpdate matches on bookId, so repeated saves overwrite
     * that book's row.
     */
    private BookProgressModel bookProgressModel;
    private TextView tvNight;
    private RelativeLayout rlCover;
    /**
     * Source of a shelf-join request. 0 means the menu button, so the result is shown as a toast;
     * 1 means the back-press dialog, so any result finishes the activity.
     */
    int addType = 0;
    private AlertDialog alertDialog;
    /**
     * Text of the page shown most recently, rebuilt in onPageChanged and handed to the notes
     * screen.
     */
    private String content;
    private FoundPayBean payBean;
    private ImageView ivCover;
    /**
     * Previous and current chapter indices, shifted in onChapterChanged. The handler compares them
     * to tell a backward move from a forward one.
     */
    int lastIndex = 0;
    int nowIndex = 0;
    /**
     * Decremented on each backward page turn that does not hit the start of the book.
     */
    int nowPage = 1;
    /**
     * Runs on the main thread after each chapter change. If the newly resolved chapter has empty
     * content, it moves on to a neighbouring chapter in the direction of travel and highlights
     * that chapter in the catalogue. Otherwise it highlights the chapter index carried in arg1.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mReaderManager.getReaderResolve().getContent().equals("")) {
                // Backward move (e.g. lastIndex 5, nowIndex 4): it goes to chapter 3 with page
                // argument -1. At chapter 0 there is no earlier chapter, so it goes forward to
                // chapter 1, page 0. Any forward or same-index move goes to nowIndex + 1, page 0.
                if (nowIndex < lastIndex) {
                    if (nowIndex != 0) {
                        mReaderManager.toSpecifiedChapter(nowIndex - 1, -1);
                        mCatalogueAdapter.setCurrentChapterIndex(nowIndex - 1);
                    } else {
                        mReaderManager.toSpecifiedChapter(nowIndex + 1, 0);
                        mCatalogueAdapter.setCurrentChapterIndex(nowIndex + 1);
                    }
                } else {
                    mReaderManager.toSpecifiedChapter(nowIndex + 1, 0);
                    mCatalogueAdapter.setCurrentChapterIndex(nowIndex + 1);
                }
            } else {
                mCatalogueAdapter.setCurrentChapterIndex(msg.arg1);
            }
            // Redraws both pages after every chapter change so the new chapter or skip is shown.
            mReaderView.invalidateBothPage();
        }

    };
    private View coverVIew;
    private LinearLayout llLight;
    private LinearLayout llOther;

    @Override
    protected int loadLayout() {
        return R.layout.activity_reader_book;
    }

    /**
     * Posts the reading-time ticks; the same handler is used to cancel them.
     */
    Handler mHandler = new Handler();
    long time = 0;
    /**
     * Re-posts itself every second until the threshold. Time grows in exact 1000 ms steps from 0,
     * so the equality check hits 600000 exactly once, on the 600th tick, and rescheduling stops
     * there. The count is not stored, so each new activity instance starts again from zero.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // Counts reading time and requests reading points after ten minutes
            time += 1000;
            // The pointsForReading response case also removes the callbacks, so the timer never
            // restarts after the request.
            if (time == 600000) {
                Post("member/pointsForReading", new UserParam(), BaseModel2.class);
            } else {
                mHandler.postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * The call order matters. initData calls setBackGround, which uses the cover views from
     * initCover, the night button from initView and the font resolver from initReader. initView
     * reads the reader view's text size, so initReader must run first.
     */
    @Override
    protected void init() {
        super.init();
        NoSlide();
        // First tick one second after start.
        mHandler.postDelayed(runnable, 1000);
        bookId = getIntent().getStringExtra("bookId");
        name = getIntent().getStringExtra("name");
        cover = getIntent().getStringExtra("cover");
        chapterNo = getIntent().getIntExtra("chapterNo", 0);
        pageNo = getIntent().getIntExtra("pageNo", 0);
        bookProgressModel = new BookProgressModel(bookId);
        // The ad/v2 case of onSuccess handles the result, choosing the bottom ad provider and the
        // lottery entry.
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
        initCover();
        initReader();
        initView();
        initData();
        // loadBottomExpressAd uses this native-ad loader, so it must be set before an ad/v2
        // response with mode 101 is handled.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        mReaderView.addView(coverVIew, ReaderView.ChildInPage.FIRST_PAGE);//添加一页封面
    }

    /**
     * Inflates the cover page that init adds as the reader's first page. Colours follow the stored
     * night flag here, and setBackGround repeats the same choice on every later toggle.
     */
    void initCover() {
        coverVIew = LayoutInflater.from(this).inflate(R.layout.activity_book_cover, null);
        ivCover = coverVIew.findViewById(R.id.iv_cover);
        tvName = coverVIew.findViewById(R.id.tv_name);
        tvBanquan = coverVIew.findViewById(R.id.tv_banquan);
        rlCover = coverVIew.findViewById(R.id.rl_cover);
        tvName.setText(name);
        // The intent's cover value is appended to a fixed base address, so it is expected to be a
        // path.
        ImageUtils.setImageUrlDefaultPlaceholder(this, ivCover, "http://app.reader.example" + cover);
        // A stored BOOK_NIGHT of 0 means day mode; any other value is treated as night.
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
     * Finds the menu and settings controls and routes their taps to onClick. It also sets up the
     * chapter, brightness and text-size seek bars, with their ranges and starting positions.
     */
    private void initView() {
        mChapterSeekBar = findViewById(R.id.chapter_seek_bar);
        tvBuy = findViewById(R.id.tv_buy);
        tvBuy.setVisibility(View.GONE);
        SeekBar lightSeekBar = findViewById(R.id.light_seek_bar);
        SeekBar textSizeSeekBar = findViewById(R.id.text_size_seek_bar);
        llLight = findViewById(R.id.ll_light);
        llOther = findViewById(R.id.ll_other);
        // Each of these controls uses the activity as its listener, so its behaviour is in the
        // matching onClick case.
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
        tvNight = findViewById(R.id.reader_night);
        // A chapter jump happens only when the user releases the bar, not while dragging, and
        // always lands on page 0. Only LOAD_SUCCESS triggers an immediate redraw; any other status
        // skips it here.
        mChapterSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TurnStatus turnStatus = mReaderManager.toSpecifiedChapter(seekBar.getProgress(), 0);
                if (turnStatus == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                }
            }
        });
        lightSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ScreenUtils.changeAppBrightness(ReadBookActivity.this, progress);
            }
        });
        textSizeSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Text size is progress + 20, so the 0..100 bar gives sizes 20..120; for example,
                // progress 16 gives 36. The colour follows night mode, and the size is saved so
                // the next launch restores it.
                mReaderView.setTextSize(progress + 20,(int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT, 0) == 0? Color.BLACK : getResources().getColor(R.color.book_text));
                SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_TEXT_SIZE,progress + 20);
            }
        });

        // 255 matches the 0..255 scale of Android screen brightness, which the bar is initialised
        // from.
        lightSeekBar.setMax(255);
        textSizeSeekBar.setMax(100);

        mChapterSeekBar.setProgress(0);
        lightSeekBar.setProgress(ScreenUtils.getSystemBrightness(this));
        // A stored size of 0 means none has been saved yet, so the bar mirrors the view's default
        // (default minus 20). Otherwise the stored size is applied, e.g. stored 36 gives progress
        // 16. setProgress fires the listener above when the value changes, which also reapplies
        // and stores the size.
        if ((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_TEXT_SIZE, 0) == 0) {
            textSizeSeekBar.setProgress(mReaderView.getTextSize() - 20);
        } else {
            textSizeSeekBar.setProgress((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_TEXT_SIZE, 0) - 20);
            mReaderView.setTextSize((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_TEXT_SIZE, 0), (int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT, 0) == 0? Color.BLACK : getResources().getColor(R.color.book_text));
        }
    }

    /**
     * Called from the catalogue response, after chapters has been replaced. It builds the
     * catalogue list, and when the book is already on the shelf it resumes at the saved chapter
     * and page from the reader cache. The drawer stays locked shut against swipes.
     */
    private void initRecyclerViewAndDrawerLayout() {

        mCatalogueAdapter = new CatalogueAdapter1(this, chapters, R.layout.item_catalogue);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCatalogueAdapter);
        // The cache key is "bookcache" followed by the chapter id, and the title is the catalog
        // label plus two spaces plus the chapter title. chapterNo must be a valid index into
        // chapters here.
        if (bookCatalogueModel.getData().getSid() != 0 && chapters != null) {
            mReaderManager.startFromCache("bookcache"+chapters.get(chapterNo).getId(), chapterNo, pageNo, chapters.get(chapterNo).getCatalog() + "  " + chapters.get(chapterNo).getTitle());
        }
        // A catalogue tap jumps to page 0 of the chosen chapter and closes the drawer whether or
        // not the chapter has loaded.
        mCatalogueAdapter.setOnItemClickListener(new OnItemClickListener<BookCatalogueModel.DataBean.ListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View convertView, BookCatalogueModel.DataBean.ListBean item, int position) {

                TurnStatus turnStatus = mReaderManager.toSpecifiedChapter(position, 0);
                if (turnStatus == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.invalidateBothPage();
                }
                mDrawerLayout.closeDrawer(mNavigationView);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View convertView, BookCatalogueModel.DataBean.ListBean item, int position) {
                return false;
            }
        });
        // Locked closed, the drawer can open only through the catalogue button's openDrawer call,
        // not by an edge swipe.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // Unlocking while open lets the user swipe the drawer shut; it is locked again
                // once closed.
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
     * Builds the reader manager, adapter and custom text resolver and connects them to the reader
     * view. It then applies the stored page effect and font and installs the page-turn and watcher
     * callbacks.
     */
    private void initReader() {
        mReaderView = findViewById(R.id.extend_reader);
        mReaderManager = new ReaderView.ReaderManager();
        mAdapter = new MyReaderAdapter(bookId);
        mReaderView.setReaderManager(mReaderManager);
        fontReaderResolve = new FontReaderResolve();

        // The font resolver is installed on the manager so later calls to setFont and setTextColor
        // on it change how pages are laid out and drawn.
        mReaderManager.setCustomReaderResolve(fontReaderResolve);

        mReaderView.setAdapter(mAdapter);
        // setMode and setFont read the stored values back; setFont also writes the same value to
        // preferences again.
        setMode((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_MODE, 0));
        setFont((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_FONT, 0));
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
        // Page turns from the view go through the manager. The result status is returned to the
        // view unchanged, so the view decides whether to animate.
        mReaderView.setPageChangedCallback(new PageChangedCallback() {
            @Override
            public TurnStatus toPrevPage() {
                TurnStatus turnStatus = mReaderManager.toPrevPage();
                // At the very first page the user gets a toast; every other backward status counts
                // down nowPage.
                if (turnStatus == TurnStatus.NO_PREV_CHAPTER) {
                    Toast.makeText(ReadBookActivity.this, "没有上一页啦", Toast.LENGTH_SHORT).show();
                } else {
                    nowPage--;
                }
                return turnStatus;
            }

            @Override
            public TurnStatus toNextPage() {
                TurnStatus turnStatus = mReaderManager.toNextPage();
                if (turnStatus == TurnStatus.NO_NEXT_CHAPTER) {
                }
                return turnStatus;
            }
        });
        // The manager reports page and chapter changes here. These callbacks are where reading
        // progress is saved.
        mReaderManager.setOnReaderWatcherListener(new OnReaderWatcherListener() {
            @Override
            public void onPageChanged(int pageNo) {
                bookProgressModel.setPageNo(pageNo);
                bookProgressModel.saveOrUpdate("bookId=?", bookId);
                content = "";
                // The chapter index from the resolver indexes chapters directly, so the catalogue
                // must already be loaded.
                if (chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getStatus() != 3) {
                    int index = 0;
                    for (int i = 0; i < pageNo; i++) {
                        if (i == 0) {
                            index = mReaderManager.getReaderResolve().getmLineNumPerPageInFirstPage();
                        } else {
                            index += mReaderManager.getReaderResolve().getmLineNumPerPageWithoutFirstPage();
                        }
                    }
                    // Any exception, such as an index past the last line on a short final page, is
                    // swallowed. content keeps whatever was gathered up to that point.
                    try {
                        if (pageNo == 0) {
                            for (int x = 0; x <= mReaderManager.getReaderResolve().getmLineNumPerPageInFirstPage() - 1; x++) {
                                for (int y = 0; y <= mReaderManager.getReaderResolve().getmShowLines().get(x).charsData.size() - 1; y++) {
                                    content = content + mReaderManager.getReaderResolve().getmShowLines().get(x).charsData.get(y).charData;
                                }
                            }
                        } else {
                            for (int x = 0; x <= mReaderManager.getReaderResolve().getmLineNumPerPageWithoutFirstPage() - 1; x++) {
                                for (int y = 0; y <= mReaderManager.getReaderResolve().getmShowLines().get(x + index).charsData.size() - 1; y++) {
                                    content = content + mReaderManager.getReaderResolve().getmShowLines().get(x + index).charsData.get(y).charData;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onChapterChanged(int chapterIndex, int pageNo) {
                lastIndex = nowIndex;
                nowIndex = chapterIndex;
                bookProgressModel.setPageNo(pageNo);
                bookProgressModel.setChapter(chapterIndex);
                bookProgressModel.saveOrUpdate("bookId=?", bookId);
                Message message = new Message();
                message.arg1 = chapterIndex;
                // arg1 carries the new chapter index; the handler highlights it when the chapter
                // has content.
                handler.sendMessage(message);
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

    private long mDownTime;
    private float mDownX;
    private boolean isShowAd;

    /**
     * Also used to reload after a purchase; callers clear the reader cache first, so the refreshed
     * catalogue starts from fresh content.
     */
    private void initData() {
        setBackGround();
        Post("NovelIndex/v16", new BookDetailParam(bookId), BookCatalogueModel.class);
    }

    /**
     * Handles every network result by its request path. It fills the catalogue, handles shelf
     * joins, purchase orders and payment checks, shows reading points, and sets up ads from the ad
     * configuration.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v16":
                bookCatalogueModel = (BookCatalogueModel) result;
                // SUCCESS is the shared success code; any other code shows the server message
                // instead.
                if (bookCatalogueModel.getCode().equals(SUCCESS)) {
                    if (bookCatalogueModel.getData().getBuy() != 1) {
                        tvBuy.setVisibility(View.GONE);
                    }
                    // chapters must be replaced before the drawer setup, because the catalogue
                    // adapter and the cache start both read it.
                    chapters = bookCatalogueModel.getData().getList();
                    initRecyclerViewAndDrawerLayout();
                    if (chapters != null) {
                        mAdapter.setChapterList(chapters);
                        mAdapter.notifyDataSetChanged();
                        // Makes the seek bar's progress equal the chapter index; for example, 50
                        // chapters give 0..49.
                        mChapterSeekBar.setMax(chapters.size() - 1);
                    }
                } else {
                    ToastInfo(bookCatalogueModel.getMsg());
                }
                break;
            // Code "102" counts as a successful join here. For the menu button it marks the book
            // as shelved; from the back-press dialog the activity finishes whatever the outcome.
            case "NovelIndex/v11":
                BaseBean baseBean = (BaseBean) result;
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
            // The created order's id, the book price and a pay type are put into kingData for the
            // payment screen, which is then opened with request code 11.
            case "NovelIndex/v7":
                BookPayBean bookPayBean = (BookPayBean) result;
                if (bookPayBean.getCode().equals(SUCCESS)) {
                    kingData.putData("PAY_TYPE", "6");
                    kingData.putData("SHOP_PAY_ORDER_ID", bookPayBean.getData().getId());
                    kingData.putData("SHOP_ORDER_PAY", bookCatalogueModel.getData().getPrice());
                    startAnimActivityForResult(WXPayEntryActivity.class, 11);
                } else {
                    ToastInfo(bookPayBean.getMsg());
                }
                break;
            // An isPay of "0" opens the payment-method dialog with request code 100;
            // onActivityResult reloads when it returns 100. Any other isPay value clears the
            // reader cache and reloads the catalogue straight away.
            case "CheckMoney/v3":
                payBean = (FoundPayBean) result;
                if (payBean.getCode().equals(SUCCESS)) {
                    if (payBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "5");
                        kingData.putData("ALL_DIALOG_TITLE", "小说购买会员");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                        startAnimActivityForResult(DialogChoosePayActivity.class, 100);
                    } else {
                        mReaderManager.getCache().removeAll();
                        initData();
                    }
                } else {
                    ToastInfo(payBean.getMsg());
                }
                break;
            // The timer callbacks are removed whatever the response code, so points are requested
            // at most once per activity instance.
            case "member/pointsForReading":
                BaseModel2 baseModel = (BaseModel2) result;
                if (baseModel.getCode().equals(SUCCESS)) {
                    ToastImageUtil.ToastInfo("恭喜您，获得" + baseModel.getData().getIntegral() + "积分");
                }
                mHandler.removeCallbacks(runnable);
                break;
            // Walks the ad configuration entries. Type 2 picks the bottom ad source by mode code,
            // and type 29 sets up the lottery entry.
            case "ad/v2":
                AdvertisingModel advertisingModel = (AdvertisingModel) result;
                if (advertisingModel.getData().size() != 0) {
                    for (AdvertisingModel.DataBean dataBean : advertisingModel.getData()) {
                        // Mode "101" loads the native express ad and "102" the banner AdView; any
                        // other mode hides the bottom container.
                        if(dataBean.getAdTypeId() == 2){
                            if (dataBean.getAdMode().equals("101")) {
                                loadBottomExpressAd(dataBean.getCodeId());
                            } else if (dataBean.getAdMode().equals("102")) {
                                bindBannerView(dataBean.getCodeId());
                            } else {
                                mExpressContainer.setVisibility(View.GONE);
                            }
                        }
                        // A type-29 entry is kept unless its mode is "-1". Its delay is given in
                        // seconds and stored in milliseconds, e.g. 5 becomes 5000.
                        if(dataBean.getAdTypeId() == 29 && !dataBean.getAdMode().equals("-1")){
                            lotteryBean = dataBean;
                            startLotteryTime = dataBean.getDelay_time() * 1000L;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens the menu on a short, still tap in the middle third of the screen, and otherwise passes
     * every event on normally. For example, on a 1080-pixel-wide screen a tap qualifies when its
     * down x is between 360 and 720.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewConfiguration.get(this);
        int longClickTime = ViewConfiguration.getLongPressTimeout();
        int touchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Outside the middle band the down time is 0, so the duration at ACTION_UP is the
                // current clock value. That is far above the long-press timeout, so the tap never
                // opens the menu.
                if (ev.getX() > (screenWidth / 3) && ev.getX() < (screenWidth * 2 / 3)) {
                    mDownTime = System.currentTimeMillis();
                } else {
                    mDownTime = 0;
                }
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                float upX = ev.getX();
                float deltaX = upX - mDownX;

                long duration = upTime - mDownTime;

                // A tap must be shorter than the system long-press timeout and move horizontally
                // less than the paging slop, so swipes that turn pages are not taken as taps.
                if (duration < longClickTime && (Math.abs(deltaX) < touchSlop)) {

                    // While a panel, the drawer or an ad is showing, the tap goes to the views as
                    // usual so they can handle or dismiss it.
                    if (mMenuView.isShowing() || mSettingView.isShowing() || mDrawerLayout.isDrawerOpen(mNavigationView) || isShowAd) {
                        return super.dispatchTouchEvent(ev);
                    }
                    mMenuView.show();

                    // Returning true without calling super keeps this ACTION_UP from reaching the
                    // reader, so the tap does not also turn a page.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles every control tap registered in initView, from navigation and shelf actions to
     * theme, font and page-effect changes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_buy:
                Post("NovelIndex/v7", new BookDetailParam(bookId), BookPayBean.class);
                break;
            // Marks the request as coming from the menu, so the join response shows a toast
            // instead of finishing. Taps before the catalogue loads do nothing.
            case R.id.iv_jrsj:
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
                // Passes the text collected in the last onPageChanged along with the current
                // chapter's id.
                MakeNotesActivity.newInstance(this, bookId, chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getId(), content);
                break;
            case R.id.text_prev_chapter:
                // Both LOAD_SUCCESS and DOWNLOADING step the seek bar back by one to keep it in
                // line with the chapter. Only LOAD_SUCCESS redraws immediately.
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
                // Flips the stored night flag between 0 and 1, then restyles everything from
                // preferences.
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
            // Choosing any of the four backgrounds also switches back to day mode, because
            // backgrounds apply only in day mode.
            case R.id.reader_bg_0:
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
            // Each effect button both applies and stores its mode, so initReader restores it on
            // the next launch.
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
     * Restyles the cover, the reader background, the panels, the text colour and the night button
     * from the stored night and background preferences. In day mode the background index 0..3
     * picks the reader colour and the panels are white; night mode uses one fixed dark reader
     * background and darker panels.
     */
    void setBackGround() {
        Drawable nightDrawable;
        if ((int) SPrefUtil.Function.getData(SPrefUtil.Key.BOOK_NIGHT, 0) == 0) {
            rlCover.setBackgroundColor(getResources().getColor(R.color.reader_bg_0));
            tvBanquan.setTextColor(getResources().getColor(R.color.black));
            tvName.setTextColor(getResources().getColor(R.color.black));
            // A stored background outside 0..3 leaves the reader and panel backgrounds unchanged.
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
            tvNight.setText("夜间");
            nightDrawable = getResources().getDrawable(R.mipmap.readingsettings_night);
            if (fontReaderResolve != null) {
                fontReaderResolve.setTextColor(Color.BLACK);
            }
        } else {
            // Night mode ignores the stored background index.
            rlCover.setBackgroundColor(getResources().getColor(R.color.color_1c));
            tvBanquan.setTextColor(getResources().getColor(R.color.book_text));
            tvName.setTextColor(getResources().getColor(R.color.book_text));
            nightDrawable = getResources().getDrawable(R.mipmap.readingsettings_daytime);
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
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        nightDrawable.setBounds(0, 0, nightDrawable.getMinimumWidth(), nightDrawable.getMinimumHeight());
        tvNight.setCompoundDrawables(null, nightDrawable, null, null);
        mReaderView.invalidateBothPage();
    }

    /**
     * Resets all four font labels to the unselected colour and stores the choice. It then
     * highlights the chosen label and gives the resolver its typeface: null for the system font,
     * otherwise one loaded from assets. A type outside 0..3 leaves every label unselected and
     * keeps the current typeface.
     */
    void setFont(int type) {
        ((TextView) findViewById(R.id.tv_type_xitong)).setTextColor(Color.parseColor("#666666"));
        ((TextView) findViewById(R.id.tv_type_yahei)).setTextColor(Color.parseColor("#666666"));
        ((TextView) findViewById(R.id.tv_type_kaiti)).setTextColor(Color.parseColor("#666666"));
        ((TextView) findViewById(R.id.tv_type_songti)).setTextColor(Color.parseColor("#666666"));
        // Stored before applying, so the choice survives even if loading the asset font throws.
        SPrefUtil.Function.putData(SPrefUtil.Key.BOOK_FONT, type);
        if (type == 0) {
            ((TextView) findViewById(R.id.tv_type_xitong)).setTextColor(Color.parseColor("#00E6A4"));
            // A null typeface makes the resolver fall back to its default face.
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
     * the join request, and because onBackPressed has set addType to 1, its response finishes the
     * activity.
     */
    void addBookRack() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.color_000);
        window.setContentView(R.layout.dialog);
        Button cancel = window.findViewById(R.id.btn_cancel);
        TextView tv_contont = window.findViewById(R.id.textView55);
        Button okBtn = window.findViewById(R.id.btn_ok);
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
                // The join request sends the id of the chapter being read along with the book id.
                Post("NovelIndex/v11", new BookJoinBookrackParm(bookId, chapters.get(mReaderManager.getReaderResolve().getChapterIndex()).getId()), BaseBean.class);
            }
        });
    }

    /**
     * Marks one of the three effect buttons as selected and installs the matching page-turn effect
     * on the reader. A type outside 0..2 leaves all three buttons unselected and keeps the current
     * effect.
     */
    void setMode(int type) {
        findViewById(R.id.effect_real_both_way).setBackgroundResource(R.mipmap.icon_book_mode_nor);
        findViewById(R.id.effect_cover).setBackgroundResource(R.mipmap.icon_book_mode_nor);
        findViewById(R.id.effect_non).setBackgroundResource(R.mipmap.icon_book_mode_nor);
        if (type == 0) {
            findViewById(R.id.effect_real_both_way).setBackgroundResource(R.mipmap.icon_book_mode_sel);
            mReaderView.setEffect(new EffectOfRealBothWay(this));
        } else if (type == 1) {
            findViewById(R.id.effect_cover).setBackgroundResource(R.mipmap.icon_book_mode_sel);
            mReaderView.setEffect(new EffectOfCover(this));
        } else if (type == 2) {
            mReaderView.setEffect(new EffectOfNon(this));
            findViewById(R.id.effect_non).setBackgroundResource(R.mipmap.icon_book_mode_sel);
        }
    }

    /**
     * Each back press closes the topmost layer first: drawer, then settings, then menu. Only with
     * none of these open does it leave, and it first asks to shelve the book if it is not on the
     * shelf yet.
     */
    @Override
    public void onBackPressed() {
        // Set before anything else so that any join response from the leave dialog finishes the
        // activity.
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
     * Request 100 is the payment-method dialog. A result of 100 clears cached chapter content and
     * reloads the catalogue so purchased chapters load again.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 100) {
                mReaderManager.getCache().removeAll();
                initData();
            }
        }
    }

    /**
     * Starts the reader with the book id, start chapter, start page, title and cover path. The
     * stored VIP flag decides which screen opens: this one for VIP users, ADReadBookActivity2
     * otherwise. Both get the same extras.
     */
    public static void newInstance(Activity activity, String id, int chapterNo, int pageNo, String name, String cover) {
        Intent intent;
        // IS_VIP defaults to false, so with no stored flag the non-VIP screen opens.
        if ((boolean) SPrefUtil.Function.getData(SPrefUtil.Key.IS_VIP, false)) {
            intent = new Intent(activity, ReadBookActivity.class);
        } else {
            intent = new Intent(activity, ADReadBookActivity2.class);
        }
        intent.putExtra("bookId", id);
        intent.putExtra("chapterNo", chapterNo);
        intent.putExtra("pageNo", pageNo);
        intent.putExtra("name", name);
        intent.putExtra("cover", cover);
        activity.startActivity(intent);
    }

    /**
     * Empties the reader's chapter cache each time the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mReaderManager.getCache().removeAll();
    }

    //穿山甲广告
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;
    /**
     * Created in init and used to request the bottom express ad.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the first ad from the last successful load; onDestroy releases it.
     */
    private TTNativeExpressAd mTTAd;
    private static final String TAG = "TAG";
    /**
     * Set from the ad/v2 response. setLotteryDialog reads its image, url, code id, type id and
     * mode, so it must be non-null there.
     */
    private AdvertisingModel.DataBean lotteryBean;
    //抽奖弹窗延迟时间（毫秒）
    private long startLotteryTime;

    /**
     * Set when rendering starts; the render-success log shows the time taken.
     */
    private long startTime = 0;

    /**
     * Requests up to three banner express ads for the given code id and renders only the first. A
     * successful render replaces whatever is in the bottom container. Errors just empty the
     * container.
     */
    private void loadBottomExpressAd(String codeId) {
        mExpressContainer.removeAllViews();
        float expressViewWidth = 350;
        float expressViewHeight = 0;

        // Asks for a 350 width with height 0 and a 640x320 image size, with deep links allowed.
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
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The ad rotates every 30 seconds. Its listeners are bound before render so the
                // render result reaches onRenderSuccess.
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindBottomAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Makes a successful render put the ad's view into the bottom container, then installs the
     * default dislike handling.
     */
    private void bindBottomAdListener(TTNativeExpressAd ad) {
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
                //返回view的宽高 单位 dp
                Log.e(TAG, "render suc:" + (System.currentTimeMillis() - startTime));

                // Clearing first keeps only one ad view in the container, even when a rotating ad
                // renders again.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);

            }
        });
        //dislike设置
        bindBottomDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * With customStyle true, a DislikeDialog is built from the ad's filter words, or nothing is
     * set when there are none. Otherwise the SDK's own dislike dialog is used. Both paths empty
     * the container when the user picks a reason.
     */
    private void bindBottomDislike(TTNativeExpressAd ad, boolean customStyle) {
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
                    //点击后移除广告

                    mExpressContainer.removeAllViews();

                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // After a reason is chosen the container is emptied and the reader pages are redrawn.
        ad.setDislikeCallback(ReadBookActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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

    /**
     * Releases the loaded ad and stops the reading timer, so no tick or points request runs after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        // Safe to repeat after the points response has already removed the callbacks.
        mHandler.removeCallbacks(runnable);
    }

    //百度广告
    private void bindBannerView(String adPlaceId) {

        // Adds a banner AdView for the given placement at the top of the bottom container. The
        // container is hidden if the ad fails to load.
        AdView adView;
        adView = new AdView(this, adPlaceId);
        adView.setListener(new AdViewListener() {

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject info) {
            }

            @Override
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdFailed(String reason) {
                Log.w("", "onAdFailed " + reason);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Failure hides the whole bottom container so no empty strip is left below the
                // reader.
                mExpressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdClose(JSONObject info) {
            }
        });
        /**
         * 获取banner条的宽高，单位：像素pixel
         */
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //获取手机屏幕分辨率
        wm.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // The width is the shorter screen side, so rotation does not change it.
        int widthPx = Math.min(widthPixels, heightPixels);
        // The height is 3/20 of the width; for a 1080x2340 screen that gives a 1080x162 banner.
        int heightPx = widthPx * 3 / 20;

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(widthPx,
                heightPx);
        // Top-aligned in the container. The rule applies only when the container is a
        // RelativeLayout.
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mExpressContainer.addView(adView, rllp);
    }

    /**
     * Shows the lottery image from lotteryBean in a borderless dialog. A tap closes the dialog,
     * opens the lottery page and posts an ad-record request with the entry's code id, type id and
     * mode.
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
                LotteryWebViewActivity.newInstance(ReadBookActivity.this, "幸运抽奖", lotteryBean.getUrl());
                // Logs the click after the web page has been started; its result is not handled in
                // onSuccess.
                Post("ad/setAdRecord", new AdRecordParam(lotteryBean.getCodeId(), lotteryBean.getAdTypeId(), lotteryBean.getAdMode()), BaseModel.class);
            }
        });
    }
}
