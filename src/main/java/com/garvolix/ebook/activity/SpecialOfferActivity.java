/*
 * Lists offer or category-filtered books in a paged list and lets the user read, shelve or buy
 * each one. init sends the first page request and an ad-config request, and onSuccess routes every
 * reply by the request path given to Post, refilling models or picking the ad slot. An OfferEvent
 * from the event bus sets pos, the row that later replies and callbacks act on. Reading can first
 * play a reward video. For PDF books the download thread and the ad-close callback coordinate
 * through isDownloadFinish and isAdFinish under the activity's lock, so whichever side finishes
 * last opens PDFActivity.
 */
package com.garvolix.ebook.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.utils.ToastUtil;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.SpecialOfferAdapter;
import com.garvolix.ebook.event.OfferEvent;
import com.garvolix.ebook.event.PdfProgressEvent;
import com.garvolix.ebook.model.BookProgressModel;
import com.garvolix.ebook.pdf.PDFActivity;
import com.garvolix.ebook.utils.DownLoadUtils;
import com.garvolix.ebook.utils.EventBusUtil;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.BookPayBean;
import com.garvolix.net.bean.BookRankBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.AddVipParam;
import com.garvolix.net.param.BookDetailParam;
import com.garvolix.net.param.BookJoinBookrackParm;
import com.garvolix.net.param.BookRankParm;
import com.garvolix.net.param.TypeParam;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.wxapi.WXPayEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Also serves as the listener for RewardVideoAD, so the callbacks from onADLoad to onError at the
 * end of the class belong to that ad path. The other reward SDK's callbacks are anonymous classes
 * inside loadAd.
 */
public class SpecialOfferActivity extends BaseActivity implements RewardVideoADListener {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private SpecialOfferAdapter specialOfferAdapter;
    /**
     * An empty typeId selects the general offer list with blank filters. Otherwise title, type,
     * typeId and sex from the intent shape the request.
     */
    private String title, typeId;
    /**
     * Backs the adapter directly: page 1 replies clear it and later pages append to it.
     */
    List<BookRankBean.DataBean.ListBean> models = new ArrayList<>();
    /**
     * Index of the row last acted on. onCheckedEvent sets it, and readBook, the shelf and pay
     * replies and onActivityResult read it. A new event that arrives before a reply sends that
     * reply's effect to the new row.
     */
    private int pos;
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    private RewardVideoAD rewardVideoAD;
    /**
     * Captured from the chosen row for the PDF path. bookName also forms the local file name.
     */
    String bookName = "", bookId = "", bookPdf = "";
    private File pdfFile;
    private List<BookProgressModel> progressModels;
    private boolean videoCached;
    /**
     * Whether the book is already on the shelf; toReadPdf passes it to PDFActivity.
     */
    boolean isSelf;
    /**
     * Stays null until the "ad/v2" reply arrives. While it is null, or its mode is "-1", reading
     * skips the reward video.
     */
    private AdvertisingModel.DataBean adModel;
    /**
     * Reset on every read request. Whichever of the download and the ad finishes first sets its
     * own flag. The other side then sees that flag and opens the PDF.
     */
    boolean isDownloadFinish = false, isAdFinish = false;

    @Override
    protected int loadLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        // onStop unregisters and onResume registers again, so OfferEvent and PdfProgressEvent are
        // handled here only while the activity is visible.
        EventBusUtil.register(this);
        title = getIntent().getStringExtra("title");
        typeId = getIntent().getStringExtra("typeId");
        // An empty typeId means the unfiltered offer list with a fixed title.
        if (typeId.equals("")) {
            tvTitle.setText("优惠活动");
            Post("NovelIndex/v2", new BookRankParm("3", "", "", 0, pageIndex), BookRankBean.class);
        } else {
            tvTitle.setText(title);
            Post("NovelIndex/v2", new BookRankParm("3", getIntent().getStringExtra("type"), typeId, getIntent().getIntExtra("sex", 0), pageIndex), BookRankBean.class);
        }
        initRefresh();
        initAdapter();

        // The ad-native object is built from the application context; loadAd uses it for every
        // non-"103" ad mode.
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

        // Fetches the ad configuration; onSuccess keeps one matching entry in adModel.
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    void initAdapter() {
        specialOfferAdapter = new SpecialOfferAdapter(this, models, R.layout.item_special_offer);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(specialOfferAdapter);
        specialOfferAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Opens the detail screen for the tapped row's book id.
                BookDetailsActivity.newInstance(SpecialOfferActivity.this, models.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v2":
                // Both finish calls run on every page reply, so the spinner stops whether a
                // pull-to-refresh or a load-more started the request.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                BookRankBean bookRankBean = (BookRankBean) result;
                if (bookRankBean.getCode().equals(SUCCESS)) {
                    // Page 1 replaces the list and later pages append to it. For example, after
                    // three load-mores pageIndex is 4 and the rows are appended. A refresh resets
                    // it to 1, and the next reply clears the list first.
                    if (pageIndex == 1) {
                        models.clear();
                    }
                    models.addAll(bookRankBean.getData().getList());
                    specialOfferAdapter.notifyDataSetChanged();
                } else {
                    ToastInfo(bookRankBean.getMsg());
                }
                break;
            case "NovelIndex/v11":
                BaseBean baseBean = (BaseBean) result;
                // The add-to-shelf reply counts code "102" as success, not SUCCESS. Marking the
                // row shelved locally makes a second tap toast instead of posting again.
                if (baseBean.getCode().equals("102")) {
                    ToastInfo("加入成功");
                    models.get(pos).setShelf("1");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "NovelIndex/v7":
                BookPayBean bookPayBean = (BookPayBean) result;
                if (bookPayBean.getCode().equals(SUCCESS)) {
                    // Stores pay type, order id and the row's f_price in kingData, then starts
                    // WXPayEntryActivity. It uses request code 12 so onActivityResult can update
                    // the row.
                    kingData.putData("PAY_TYPE", "6");
                    kingData.putData("SHOP_PAY_ORDER_ID", bookPayBean.getData().getId());
                    kingData.putData("SHOP_ORDER_PAY", models.get(pos).getF_price());
                    startAnimActivityForResult(WXPayEntryActivity.class, 12);
                } else {
                    ToastInfo(bookPayBean.getMsg());
                }
                break;
            case "CheckMoney/v3":
                FoundPayBean payBean = (FoundPayBean) result;
                if (payBean.getCode().equals(SUCCESS)) {
                    // An isPay of "0" means the membership is not yet paid. In that case the
                    // pay-choice dialog opens with the serialized reply, again under request code
                    // 12.
                    if (payBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "5");
                        kingData.putData("ALL_DIALOG_TITLE", "小说购买会员");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                        startAnimBottomActivityForResult(DialogChoosePayActivity.class, 12);
                    } else {
                        ToastUtil.ToastInfo("无需再次购买，请刷新当前页面");
                    }
                } else {
                    ToastInfo(payBean.getMsg());
                }
                break;
            case "ad/v2":
                AdvertisingModel bean = (AdvertisingModel) result;
                // Each match overwrites adModel, so the last one wins. For example, with type "1"
                // and entries of ad types 25, 26 and 26, adModel ends as the second type-26 entry.
                // With no match it stays null and books open without ads.
                if (bean.getData().size() != 0) {
                    for (AdvertisingModel.DataBean dataBean : bean.getData()) {
                        if (getIntent().getStringExtra("type").equals("1")) {
                            if (dataBean.getAdTypeId() == 26) {
                                adModel = dataBean;
                            }
                        } else {
                            if (dataBean.getAdTypeId() == 25) {
                                adModel = dataBean;
                            }
                        }
                    }
                }
                break;
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess clear the list before adding the fresh rows.
                pageIndex = 1;
                if (typeId.equals("")) {
                    Post("NovelIndex/v2", new BookRankParm("3", "", "", 0, pageIndex), BookRankBean.class);
                } else {
                    Post("NovelIndex/v2", new BookRankParm("3", getIntent().getStringExtra("type"), typeId, getIntent().getIntExtra("sex", 0), pageIndex), BookRankBean.class);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request, which keeps the same filters as the
                // first load.
                pageIndex++;
                if (typeId.equals("")) {
                    Post("NovelIndex/v2", new BookRankParm("3", "", "", 0, pageIndex), BookRankBean.class);
                } else {
                    Post("NovelIndex/v2", new BookRankParm("3", getIntent().getStringExtra("type"), typeId, getIntent().getIntExtra("sex", 0), pageIndex), BookRankBean.class);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedEvent(OfferEvent event) {
        // pos is stored before branching so that the download, ad and reply callbacks all act on
        // this row.
        pos = event.pos;
        // Type 0 reads the book, 1 adds it to the shelf, and any other value starts a purchase.
        if (event.type == 0) {
            // Clears the handshake flags left over from any earlier read.
            isDownloadFinish = false;
            isAdFinish = false;
            if (adModel != null && !adModel.getAdMode().equals("-1")) {
                if (getIntent().getStringExtra("type").equals("1")) {
                    // For PDF books, a local copy in the fixed folder named after the book counts
                    // as downloaded, so only the ad remains before opening. bookId and isSelf are
                    // set here because readBook is skipped. Without a local copy, readBook starts
                    // the download while the ad loads.
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/帮学派/" + models.get(event.pos).getName() + ".pdf");
                    bookName = models.get(event.pos).getName();
                    if (file1.exists()) {
                        isDownloadFinish = true;
                        pdfFile = new File(file1.toString());
                        bookId = models.get(event.pos).getId();
                        isSelf = models.get(event.pos).getShelf().equals("1");
                    } else {
                        readBook();
                    }
                    // Mode "103" uses RewardVideoAD with this activity as its listener; any other
                    // mode goes through loadAd. Both paths end in the same close logic.
                    if (adModel.getAdMode().equals("103")) {
                        rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_APP_ID", adModel.getCodeId(), this);
                        rewardVideoAD.loadAD();
                    } else {
                        loadAd(adModel.getCodeId());
                    }
                } else {
                    // Non-PDF books wait for the ad; readBook runs only when it closes or fails.
                    if (adModel.getAdMode().equals("103")) {
                        rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_APP_ID", adModel.getCodeId(), this);
                        rewardVideoAD.loadAD();
                    } else {
                        loadAd(adModel.getCodeId());
                    }
                }
            } else {
                // With no usable ad configuration, the book opens right away.
                readBook();
            }
        } else if (event.type == 1) {
            // A shelf value of "0" means not shelved; any other value toasts without a request.
            if (models.get(event.pos).getShelf().equals("0")) {
                Post("NovelIndex/v11", new BookJoinBookrackParm(models.get(event.pos).getId(), ""), BaseBean.class);
            } else {
                ToastUtil.ToastInfo("不能重复加入书架");
            }
        } else {
            // A buy value of "0" means not yet bought. A price that parses to zero skips the order
            // request.
            if (!models.get(event.pos).getBuy().equals("0")) {
                ToastUtil.ToastInfo("您已经购买过本书");
            } else {
                if (Float.valueOf(models.get(event.pos).getPrice()) == 0) {
                    ToastUtil.ToastInfo("该书籍无需购买");
                } else {
                    Post("NovelIndex/v7", new BookDetailParam(models.get(event.pos).getId()), BookPayBean.class);
                }
            }
        }
    }

    /**
     * Puts only title and typeId in the intent. The five-argument overload below also passes type
     * and sex, which the filtered request and the PDF branching read.
     */
    public static void newInstance(Activity activity, String title, String typeId) {
        Intent intent = new Intent(activity, SpecialOfferActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("typeId", typeId);
        activity.startActivity(intent);
    }

    void readBook() {
        // Status 2 rows need membership, so the app checks payment instead of opening the book.
        // onActivityResult changes the status to 1 after a successful payment.
        if (models.get(pos).getStatus() == 2) {
            Post("CheckMoney/v3", new AddVipParam(), FoundPayBean.class);
        } else {
            // PDF books copy the row's fields and then go through requestPermission, which reaches
            // readPdf once storage access is granted.
            if (getIntent().getStringExtra("type").equals("1")) {
                bookName = models.get(pos).getName();
                bookId = models.get(pos).getId();
                bookPdf = models.get(pos).getPdf_url();
                isSelf = models.get(pos).getShelf().equals("1") ? true : false;
                requestPermission(this);
            } else {
                // Resumes from the first saved progress record for this book id. With none saved,
                // reading starts at chapter 0, page 0.
                progressModels = DataSupport.where("bookId=?", models.get(pos).getId()).find(BookProgressModel.class);
                if (progressModels.size() != 0) {
                    ReadBookActivity.newInstance(this, models.get(pos).getId(), progressModels.get(0).getChapter(), progressModels.get(0).getPageNo(), models.get(pos).getName(), models.get(pos).getCover());
                } else {
                    ReadBookActivity.newInstance(this, models.get(pos).getId(), 0, 0, models.get(pos).getName(), models.get(pos).getCover());
                }
            }
        }
    }

    public static void newInstance(Activity activity, String title, String typeId, String type, int sex) {
        Intent intent = new Intent(activity, SpecialOfferActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("typeId", typeId);
        intent.putExtra("type", type);
        intent.putExtra("sex", sex);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBusUtil.isRegistered(this)) {
            EventBusUtil.unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both payment screens use request code 12. Result 100 sets the row's status to 1, so
        // readBook no longer sends it to the membership check.
        if (requestCode == 12 && resultCode == 100) {
            models.get(pos).setStatus(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBusUtil.isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    void readPdf() {
        // Uses the same path as onCheckedEvent, so a file saved by an earlier download is reused
        // without downloading again.
        File file1 = new File(Environment.getExternalStorageDirectory() + "/帮学派/" + bookName + ".pdf");
        if (file1.exists()) {
            toReadPdf(file1);
        } else {
            // The dialog starts at zero; onEvent updates its text as PdfProgressEvent values
            // arrive.
            showLoadingDialog("已加载0%");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The download blocks, so it runs on a new thread. A null path means it
                    // failed.
                    String path = DownLoadUtils.downLoad(SpecialOfferActivity.this, "http://ebook-host.example" + bookPdf, bookName + ".pdf");
                    if (path != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissLoadingDialog();
                            }
                        });
                        pdfFile = new File(path);
                        // Wait for the reward ad to close before opening, unless no ad is shown
                        synchronized (SpecialOfferActivity.this) {
                            // While the ad is still playing, this only records that the download
                            // is done, and onADClose opens the file. If the ad has already closed
                            // or none is configured, the file opens here.
                            if (!isAdFinish && adModel != null && !adModel.getAdMode().equals("-1")) {
                                isDownloadFinish = true;
                            } else {
                                toReadPdf(pdfFile);
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ToastInfo("加载失败，请重新加载");
                                dissLoadingDialog();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    void toReadPdf(File file) {
        Intent i = new Intent(this, PDFActivity.class);
        // The file URI goes in as the intent data. isSelf is passed before being set to true, so
        // later opens from this activity pass true.
        i.setData(Uri.fromFile(file));
        i.putExtra("bookId", bookId);
        i.putExtra("bookName", bookName);
        i.putExtra("isSelf", isSelf);
        isSelf = true;
        startActivity(i);
    }

    private void requestPermission(Activity context) {
        // Runtime permission checks apply from API 23 on; older versions grant storage access at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (check != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is matched in doNext, which reads only the first grant result.
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                readPdf();
            }
        } else {
            readPdf();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 两个权限我就都一块申请了，如果需要的请自行添加判断
                readPdf();
            } else {
                ToastUtil.ToastInfo("拒绝权限导致您无法读取PDF文件");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PdfProgressEvent event) {
        // A value of 100 closes the dialog; any other value shows the percentage.
        if (event.progress == 100) {
            dissLoadingDialog();
        } else {
            showLoadingDialog("已加载" + event.progress + "%" + "，请耐心等待");
        }
    }

    private void loadAd(String codeId) {
        // The user id in the slot comes from the stored "U_UID" preference, with an empty default.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("课堂激励视频") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(SPrefUtil.Function.getData("U_UID", ""))//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //设置期望视频播放的方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is treated as an ad close, so the book still opens.
                SpecialOfferActivity.this.onADClose();
            }

            @Override
            public void onRewardVideoCached() {
                // Shows the ad as soon as it is cached. This relies on onRewardVideoAdLoad having
                // already stored mttRewardVideoAd.
                mttRewardVideoAd.showRewardVideoAd(SpecialOfferActivity.this);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Runs the same handshake as onADClose for the other SDK: open the PDF if
                        // the download is done, otherwise mark the ad as finished.
                        if (getIntent().getStringExtra("type").equals("1")) {
                            synchronized (SpecialOfferActivity.this) {
                                if (isDownloadFinish) {
                                    toReadPdf(pdfFile);
                                } else {
                                    isAdFinish = true;
                                }
                            }
                        } else {
                            readBook();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }
        });
    }

    @Override
    public void onADLoad() {
        String msg = "load ad success ! ";
        long expireTime = rewardVideoAD.getExpireTimestamp();
        msg += "expireTime = " + new Date(System.currentTimeMillis() + expireTime - SystemClock.elapsedRealtime());
    }

    @Override
    public void onVideoCached() {
        // Plays the video as soon as it is cached, without waiting for any user action.
        videoCached = true;
        rewardVideoAD.showAD();
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward() {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADClose() {
        // For PDF books this opens the file if the download has finished, or records that the ad
        // is done so the download thread opens it. For other books it calls readBook, which opens
        // the reader or the membership check.
        if (getIntent().getStringExtra("type").equals("1")) {
            synchronized (this) {
                if (isDownloadFinish) {
                    toReadPdf(pdfFile);
                } else {
                    isAdFinish = true;
                }
            }
        } else {
            readBook();
        }
    }

    @Override
    public void onError(AdError adError) {
        // Logs the SDK error code and message, then runs the close logic so the book still opens
        // after a failed ad.
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Log.e("LT", "onError: " + msg);
        onADClose();
    }
}
