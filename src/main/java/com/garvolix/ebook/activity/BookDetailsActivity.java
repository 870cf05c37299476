/*
 * Shows one book's detail screen and gates reading behind an optional reward video. onResume posts
 * a detail request keyed by the "bookId" extra, and onSuccess dispatches every response by its
 * request path: it fills the views, then chains a recommendation request and an ad-config request.
 * When an ad config whose mode is not "-1" is held, tapping the cover or read button plays a
 * reward video while a PDF book is found on disk or downloaded. The two flags isDownloadFinish and
 * isAdFinish let whichever of the ad and the download finishes second open the PDF. Status-2 books
 * route to a membership payment check, and other non-PDF books open the text reader at the saved
 * position.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.PictureUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.utils.ToastUtil;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.garvolix.R;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.TenderActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.BookCommentAdapter;
import com.garvolix.ebook.adapter.RecommendAdapter;
import com.garvolix.ebook.event.PdfProgressEvent;
import com.garvolix.ebook.model.BookCommentModel;
import com.garvolix.ebook.model.BookDetailModel;
import com.garvolix.ebook.model.BookProgressModel;
import com.garvolix.ebook.model.RecommendModel;
import com.garvolix.ebook.pdf.PDFActivity;
import com.garvolix.ebook.utils.DownLoadUtils;
import com.garvolix.ebook.utils.EventBusUtil;
import com.garvolix.ebook.view.ExpandableTextView;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.BookPayBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.AddVipParam;
import com.garvolix.net.param.BookDetailParam;
import com.garvolix.net.param.BookJoinBookrackParm;
import com.garvolix.net.param.BookRecommedParm;
import com.garvolix.net.param.TypeParam;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.weight.view.MyTextView;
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
 * Implements RewardVideoADListener so the RewardVideoAD objects created in onViewClicked report
 * straight to this activity. The TTAdNative path uses anonymous listeners inside loadAd instead.
 */
public class BookDetailsActivity extends BaseActivity implements RewardVideoADListener {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_book_intro)
    TextView tvBookIntro;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_h)
    TextView tvH;
    @BindView(R.id.tv_f)
    TextView tvF;
    @BindView(R.id.tv_huang)
    TextView tvHuang;
    @BindView(R.id.tv_l)
    TextView tvL;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_intro)
    ExpandableTextView tvIntro;
    @BindView(R.id.tv_see_more)
    TextView tvSeeMore;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_xgtj)
    MyTextView tvXgtj;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.rv_similar)
    RecyclerView rvSimilar;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tv_sp)
    MyTextView tvSp;
    @BindView(R.id.tv_free_content)
    TextView tv_free_content;
    /**
     * Read from the launching intent. It is sent with every request and is also the key for saved
     * reading progress and for the PDF reader extras.
     */
    private String bookId;
    private BookCommentAdapter bookCommentAdapter;
    /**
     * Backing list handed to bookCommentAdapter; it is cleared and refilled in place on each
     * detail response, so the adapter keeps the same list reference.
     */
    List<BookCommentModel.DataBean.ListBean> commentBeans = new ArrayList<>();
    private RecommendModel recommendModel;
    List<RecommendModel.DataBean.ListBean> recommendModels = new ArrayList<>();
    private RecommendAdapter recommendAdapter;
    /**
     * Null until the first "NovelIndex/v6" response arrives; the click handlers and readBook read
     * it without a null check, so they rely on that response having arrived first.
     */
    private BookDetailModel model;
    private BookDetailModel.DataBean.ListBean bookModel;
    private List<BookProgressModel> progressModels;
    @BindView(R.id.ll_bq)
    LinearLayout llBq;

    /**
     * Total recommendation pages from the last successful "NovelIndex/v5" response; tv_change
     * wraps pageIndex back to 1 when it reaches this value.
     */
    int pageAll;
    /**
     * Set either when the click handlers find the PDF already on disk or when the download thread
     * finishes; toReadPdf is called with it once both the ad and the file are ready.
     */
    private File pdfFile;
    private String bookName;
    /**
     * The ad config matching this book's type; while it is null or its mode is "-1", reading
     * starts directly without any reward video.
     */
    private AdvertisingModel.DataBean adModel;
    private FoundPayBean payBean;
    private RewardVideoAD rewardVideoAD;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Set when the PDF is available but the ad has not closed yet, so the ad-close callback opens
     * the file itself.
     */
    boolean isDownloadFinish = false;
    /**
     * Set when the ad closed before the PDF was ready, so the download callback opens the file
     * itself.
     */
    boolean isAdFinish = false;

    @Override
    protected int loadLayout() {
        return R.layout.activity_book_details;
    }

    @Override
    protected void init() {
        super.init();
        // Registers for PdfProgressEvent so download progress can update the loading dialog.
        EventBusUtil.register(this);
        bookId = getIntent().getStringExtra("bookId");
        initAdapter();
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // The ad-native object is built from the application context and reused by every loadAd
        // call.
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches details on every resume, so shelf or purchase changes made on other screens
        // show up when the user comes back here.
        Post("NovelIndex/v6", new BookDetailParam(bookId), BookDetailModel.class);
        // onStop unregisters from the event bus, so registration is restored here each time the
        // screen returns.
        if (!EventBusUtil.isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Responses are matched by the same path string that was passed to Post.
        switch (what) {
            case "NovelIndex/v6":
                model = (BookDetailModel) result;
                // bookModel must be set before initDetail and before the two follow-up requests,
                // because both the recommendation params and the ad handler read its type.
                bookModel = model.getData().getList();
                commentBeans.clear();
                commentBeans.addAll(bookModel.getComment());
                bookCommentAdapter.notifyDataSetChanged();
                initDetail();
                Post("NovelIndex/v5", new BookRecommedParm(bookId, pageIndex + "", bookModel.getType()), RecommendModel.class);
                // Posted after bookModel is set, because the "ad/v2" handler reads
                // bookModel.getType() to pick the ad.
                Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);

                break;
            case "NovelIndex/v5":
                recommendModel = (RecommendModel) result;
                if (recommendModel.getCode().equals(SUCCESS)) {
                    pageAll = recommendModel.getData().getPageAll();
                    recommendModels.clear();
                    recommendModels.addAll(recommendModel.getData().getList());
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    ToastInfo(recommendModel.getMsg());
                }
                break;
            case "NovelIndex/v11":
                BaseBean baseBean = (BaseBean) result;
                // This endpoint signals success with code "102" rather than SUCCESS. The shelf
                // flag is set to "1" locally so a second tap on tv_join is refused without waiting
                // for a refetch.
                if (baseBean.getCode().equals("102")) {
                    ToastInfo("加入成功");
                    model.getData().getList().setShelf("1");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "NovelIndex/v7":
                BookPayBean bookPayBean = (BookPayBean) result;
                if (bookPayBean.getCode().equals(SUCCESS)) {
                    // Order id, price and pay type are stored in kingData before the payment
                    // screen starts, so that screen can read them. Request code 10 is matched
                    // again in onActivityResult.
                    kingData.putData("PAY_TYPE", "6");
                    kingData.putData("SHOP_PAY_ORDER_ID", bookPayBean.getData().getId());
                    kingData.putData("SHOP_ORDER_PAY", bookModel.getF_price());
                    startAnimActivityForResult(WXPayEntryActivity.class, 10);
                } else {
                    ToastInfo(bookPayBean.getMsg());
                }
                break;
            case "CheckMoney/v3":
                payBean = (FoundPayBean) result;
                if (payBean.getCode().equals(SUCCESS)) {
                    // isPay "0" opens the pay-method dialog with the whole response serialized as
                    // JSON; any other value goes to TenderActivity.
                    if (payBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "5");
                        kingData.putData("ALL_DIALOG_TITLE", "小说购买会员");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        startAnimActivity(TenderActivity.class);
                    }
                } else {
                    ToastInfo(payBean.getMsg());
                }
                break;
            case "ad/v2":
                AdvertisingModel bean = (AdvertisingModel) result;
                // Picks the ad by book type: type "1" (PDF) wants adTypeId 26, every other type
                // wants 25. The loop keeps the last match, so for data [25, 26] and type "1"
                // adModel becomes the 26 entry. When nothing matches, adModel keeps its previous
                // value.
                if (bean.getData().size() != 0) {
                    for (AdvertisingModel.DataBean dataBean : bean.getData()) {
                        if (bookModel.getType().equals("1")) {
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

    void initAdapter() {
        bookCommentAdapter = new BookCommentAdapter(this, commentBeans,
                R.layout.item_goods_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(bookCommentAdapter);

        recommendAdapter = new RecommendAdapter(this, recommendModels,
                R.layout.item_recommend_book);
        // Recommendations are laid out as a four-column grid.
        rvSimilar.setLayoutManager(new GridLayoutManager(this, 4));
        rvSimilar.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                // Opens the tapped recommendation in a new details screen and finishes this one,
                // so browsing similar books does not stack activities.
                Intent it = new Intent(BookDetailsActivity.this, BookDetailsActivity.class);
                it.putExtra("bookId", recommendModels.get(i).getId());
                startActivity(it);
                finish();
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                return false;
            }
        });
    }

    void initDetail() {
        tvBookName.setText(bookModel.getName());
        // An empty synopsis leaves the field blank instead of showing the bare label prefix.
        tvBookIntro.setText(bookModel.getSynopsis().equals("") ? "" : "说明:" + bookModel.getSynopsis());
        tvAuthor.setText("作者:" + bookModel.getAuthor());
        tvIntro.setText(bookModel.getInfo());
        tvH.setText(bookModel.getMajor());
        tvF.setText(bookModel.getNominated_party());
        tvHuang.setText(bookModel.getNumber());
        tvL.setText(bookModel.getYear());
        // Each tag view is hidden when its value is empty, so no blank chips remain in the row.
        if (bookModel.getMajor().equals("")) {
            tvH.setVisibility(View.GONE);
        }
        if (bookModel.getNominated_party().equals("")) {
            tvF.setVisibility(View.GONE);
        }
        if (bookModel.getNumber().equals("")) {
            tvHuang.setVisibility(View.GONE);
        }
        if (bookModel.getYear().equals("")) {
            tvL.setVisibility(View.GONE);
        }
        // A book with no comments shows a placeholder; otherwise the label carries the total
        // comment_count from the server, not the size of the shown list.
        if (bookModel.getComment().size() == 0) {
            tvSeeMore.setText("暂无评论");
        } else {
            tvSeeMore.setText("查看全部评论（" + bookModel.getComment_count() + "）");
        }
        tv_free_content.setText(bookModel.getFree_content());

        // The cover field is a relative path, joined to the host prefix before Glide loads it.
        PictureUtil.Glide("http://app.ebook.example" + bookModel.getCover(), ivCover);
    }

    /**
     * Launch helper for other screens; it passes the id under the same "bookId" key that init
     * reads.
     */
    public static void newInstance(Activity act, String bookId) {
        Intent it = new Intent(act, BookDetailsActivity.class);
        it.putExtra("bookId", bookId);
        act.startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from the payment screen marks the book as bought locally (status 1) until the
        // onResume refetch replaces the model.
        if (requestCode == 10 && resultCode == 100) {
            model.getData().getList().setStatus(1);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_cover, R.id.tv_see_more, R.id.tv_change, R.id.tv_join, R.id.tv_read, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cover:
                // With an active ad config, the ad plays first. A PDF book (type "1") is prepared
                // alongside: an existing file just sets isDownloadFinish, otherwise readBook
                // starts the permission and download path. An already loaded TTRewardVideoAd is
                // shown at once; otherwise mode "103" loads a RewardVideoAD, which shows itself in
                // onVideoCached, and any other mode calls loadAd.
                if (adModel != null&&!adModel.getAdMode().equals("-1")) {
                    if (bookModel.getType().equals("1")) {
                        // Same file path that readPdf checks and that the download is expected to
                        // produce, so a downloaded book is found again on later taps.
                        File file=new File(Environment.getExternalStorageDirectory()+"/帮学派/"+bookModel.getName()+".pdf");
                        bookName = bookModel.getName();
                        if (file.exists()) {
                            isDownloadFinish=true;
                            pdfFile=new File(file.toString());
                        }else{
                            readBook();
                        }
                        if (mttRewardVideoAd != null) {
                            mttRewardVideoAd.showRewardVideoAd(BookDetailsActivity.this);
                        } else {
                            if (adModel.getAdMode().equals("103")) {
                                rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_APP_ID", adModel.getCodeId(), this);
                                rewardVideoAD.loadAD();
                            } else {
                                loadAd(adModel.getCodeId());
                            }
                        }
                    } else {
                        if (mttRewardVideoAd != null) {
                            mttRewardVideoAd.showRewardVideoAd(BookDetailsActivity.this);
                        } else {
                            if (adModel.getAdMode().equals("103")) {
                                rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_APP_ID", adModel.getCodeId(), this);
                                rewardVideoAD.loadAD();
                            } else {
                                loadAd(adModel.getCodeId());
                            }
                        }
                    }
                }else{
                    readBook();
                }
                break;
            case R.id.tv_see_more:
                BookCommentActivity.newInstance(BookDetailsActivity.this, bookId);
                break;
            case R.id.tv_change:
                // Cycles through recommendation pages: with pageAll 3, pageIndex 3 wraps to 1 and
                // pageIndex 1 moves to 2.
                if (pageIndex == pageAll) {
                    pageIndex = 1;
                } else {
                    pageIndex++;
                }
                Post("NovelIndex/v5", new BookRecommedParm(bookId, pageIndex + "", bookModel.getType()), RecommendModel.class);
                break;
            case R.id.tv_join:
                // Shelf "0" means the book is not on the shelf yet; any other value is treated as
                // already added.
                if (model.getData().getList().getShelf().equals("0")) {
                    Post("NovelIndex/v11", new BookJoinBookrackParm(bookId, ""), BaseBean.class);
                } else {
                    ToastUtil.ToastInfo("不能重复加入书架");
                }
                break;
            case R.id.tv_buy:
                Post("NovelIndex/v7", new BookDetailParam(bookId), BookPayBean.class);
                break;
            case R.id.tv_read:
                // Same flow as the cover tap, except that mode "103" always builds a new
                // RewardVideoAD before any cached TTRewardVideoAd is checked.
                if (adModel != null&&!adModel.getAdMode().equals("-1")) {
                    if (bookModel.getType().equals("1")) {
                        File file=new File(Environment.getExternalStorageDirectory()+"/帮学派/"+bookModel.getName()+".pdf");
                        bookName = bookModel.getName();
                        if (file.exists()) {
                            isDownloadFinish=true;
                            pdfFile=new File(file.toString());
                        }else{
                            readBook();
                        }
                        if (adModel.getAdMode().equals("103")) {
                            rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_APP_ID", adModel.getCodeId(), this);
                            rewardVideoAD.loadAD();
                        } else {
                            if (mttRewardVideoAd != null) {
                                mttRewardVideoAd.showRewardVideoAd(BookDetailsActivity.this);
                            } else {
                                loadAd(adModel.getCodeId());
                            }
                        }
                    } else {
                        if (adModel.getAdMode().equals("103")) {
                            rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_APP_ID", adModel.getCodeId(), this);
                            rewardVideoAD.loadAD();
                        } else {
                            if (mttRewardVideoAd != null) {
                                mttRewardVideoAd.showRewardVideoAd(BookDetailsActivity.this);
                            } else {
                                loadAd(adModel.getCodeId());
                            }
                        }
                    }
                }else{
                    readBook();
                }
                break;
        }
    }

    /**
     * Status 2 sends the user to the membership payment check instead of reading. A PDF book (type
     * "1") goes through the storage permission into readPdf. Any other book opens ReadBookActivity
     * at the chapter and page of the first saved progress row for this bookId, or at 0 and 0 when
     * there is none.
     */
    void readBook() {
        if (bookModel.getStatus() == 2) {
            Post("CheckMoney/v3", new AddVipParam(), FoundPayBean.class);
        } else {
            if (bookModel.getType().equals("1")) {
                requestPermission(this);
            } else {
                // LitePal query over locally stored progress rows; only the first match is used.
                progressModels = DataSupport.where("bookId=?", bookId).find(BookProgressModel.class);
                if (progressModels.size() != 0) {
                    ReadBookActivity.newInstance(BookDetailsActivity.this, bookId, progressModels.get(0).getChapter(),
                            progressModels.get(0).getPageNo(), bookModel.getName(), bookModel.getCover());
                } else {
                    ReadBookActivity.newInstance(BookDetailsActivity.this, bookId, 0,
                            0, bookModel.getName(), bookModel.getCover());
                }
            }
        }
    }

    //打开pdf
    void readPdf() {
        // An existing file opens at once. Otherwise the file is downloaded on a worker thread
        // while PdfProgressEvent updates the dialog, and the result is handed back to the UI
        // thread.
        File file=new File(Environment.getExternalStorageDirectory()+"/帮学派/"+bookModel.getName()+".pdf");
        bookName = bookModel.getName();
        if (file.exists()) {
           toReadPdf(file);
        } else {
            showLoadingDialog("已加载0%");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String str = DownLoadUtils.downLoad(BookDetailsActivity.this,
                            "http://app.ebook.example" + bookModel.getPdf_url(), bookModel.getName() + ".pdf");
                    // A null return from DownLoadUtils.downLoad means failure, which shows a retry
                    // toast instead of opening anything.
                    if (str != null) {
                        pdfFile = new File(str);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissLoadingDialog();
                                // Opens the PDF right away when the ad has already closed or no ad
                                // is in play. Otherwise it only records that the download is done,
                                // and the ad-close callback opens the file.
                                if (isAdFinish || adModel == null || adModel.getAdMode().equals("-1")) {
                                    toReadPdf(pdfFile);
                                } else {
                                    isDownloadFinish = true;
                                }
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissLoadingDialog();
                                ToastUtil.ToastInfo("加载失败，请重新加载");
                            }
                        });
                    }
                }
            }).start();
        }
    }

    void toReadPdf(File pdfFile) {
        // The loading dialog may still be up from the download progress, so it is closed before
        // leaving.
        dissLoadingDialog();
        Intent i = new Intent(BookDetailsActivity.this, PDFActivity.class);
        i.setData(Uri.fromFile(pdfFile));
        i.putExtra("bookId", bookId);
        i.putExtra("bookName", bookName);
        // Tells the reader whether the book is already on the shelf, derived from shelf "1".
        i.putExtra("isSelf", bookModel.getShelf().equals("1"));
        startActivity(i);
    }


    /**
     * Runtime permission is needed only from API 23. Below that, storage access is granted at
     * install and readPdf runs directly. Request code 0 is matched in doNext.
     */
    private void requestPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                    .PERMISSION_GRANTED) {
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

    /**
     * Only request code 0 is handled, and only the first result (write storage) decides; a denial
     * shows a toast and nothing opens.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readPdf();
            } else {
                ToastUtil.ToastInfo("拒绝权限导致您无法读取PDF文件");
            }
        }
    }


    /**
     * Runs on the main thread so the dialog can be touched. Progress 100 closes it; any other
     * value, for example 40, rewrites the dialog text with that percentage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PdfProgressEvent event) {
        if (event.progress == 100) {
            dissLoadingDialog();
        } else {
            showLoadingDialog("已加载" + event.progress + "%，请耐心等待");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means progress events sent while the screen is stopped are not
        // received; onResume registers again.
        if (EventBusUtil.isRegistered(this)) {
            EventBusUtil.unregister(this);
        }
    }

    /**
     * Builds a vertical reward-video slot with the user id from shared preferences. A load error
     * is handled like a closed ad, so a failed ad still leads to reading. A loaded ad is only
     * stored here; it is shown by the next cover or read tap, which finds mttRewardVideoAd set.
     */
    private void loadAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("课堂激励视频") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(SPrefUtil.Function.getData("U_UID", "")) //用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //视频的播放方向
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                BookDetailsActivity.this.onADClose();
            }

            @Override
            public void onRewardVideoCached() {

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
                        // Cleared so the next tap loads a fresh ad instead of showing one that has
                        // already played.
                        mttRewardVideoAd = null;
                        // Same hand-off as onADClose: for a PDF it opens the file if ready, or
                        // sets isAdFinish for the download callback; other books go to readBook.
                        if (bookModel.getType().equals("1")) {
                            if (isDownloadFinish) {
                                toReadPdf(pdfFile);
                            }else{
                                isAdFinish = true;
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
        // The arithmetic treats the expire timestamp as measured on the elapsedRealtime clock and
        // shifts it to wall-clock time for display.
        String msg = "load ad success ! expireTime = " + new Date(System.currentTimeMillis()
                + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime());
    }

    @Override
    public void onVideoCached() {
        // The RewardVideoAD was loaded because of a tap, so it is shown as soon as its video is
        // cached.
        videoCached = true;
        rewardVideoAD.showAD();
    }

    private boolean videoCached;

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

    /**
     * Called when the RewardVideoAD closes, and also from both ad error paths. For a PDF, the file
     * opens if the download already finished; otherwise isAdFinish tells the download callback to
     * open it. Other books continue into readBook.
     */
    @Override
    public void onADClose() {
        if (bookModel.getType().equals("1")) {
            if (isDownloadFinish) {
                toReadPdf(pdfFile);
            }else{
                isAdFinish = true;
            }
        } else {
            readBook();
        }
    }

    @Override
    public void onError(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Log.e("LT", "onError: " + msg);
        // A failed ad is treated as finished so the user can still read the book.
        onADClose();
    }


}
