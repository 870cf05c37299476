/*
 * Runs a book search screen. Saved search terms appear as tappable chips. Results show in a list,
 * with a four-column grid of recommendations below. Every request goes through Post, and each
 * reply returns to onSuccess keyed by its endpoint string. Actions on a result arrive as
 * OfferEvent over EventBus and read the book, add it to the shelf or buy it. Reading may first
 * play a rewarded video from one of two ad SDKs, and the isDownloadFinish and isAdFinish flags
 * make sure a downloaded PDF opens only once both the download and the ad have finished.
 */
package com.garvolix.ebook.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mcxtzhang.commonadapter.viewgroup.widget.FlowViewGroup;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvolix.R;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.adapter.BookSearchAdapter;
import com.garvolix.ebook.adapter.RecommendAdapter;
import com.garvolix.ebook.event.OfferEvent;
import com.garvolix.ebook.event.PdfProgressEvent;
import com.garvolix.ebook.model.BookProgressModel;
import com.garvolix.ebook.model.RecommendModel;
import com.garvolix.ebook.model.SearchHistoryModel;
import com.garvolix.ebook.pdf.PDFActivity;
import com.garvolix.ebook.utils.DownLoadUtils;
import com.garvolix.ebook.utils.EventBusUtil;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.BookPayBean;
import com.garvolix.net.bean.BookSearchBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.AddVipParam;
import com.garvolix.net.param.BookDetailParam;
import com.garvolix.net.param.BookJoinBookrackParm;
import com.garvolix.net.param.BookRecommedParm;
import com.garvolix.net.param.BookSrarchParm;
import com.garvolix.net.param.TypeParam;
import com.garvolix.utils.DeviceUtil;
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
 * Implementing RewardVideoADListener routes callbacks from the RewardVideoAD SDK to this activity,
 * while the TTAdNative SDK uses an anonymous listener inside loadAd.
 */
public class SearchHistoryActivity extends BaseActivity implements RewardVideoADListener{
    @BindView(R.id.rv_books)
    RecyclerView rvBooks;
    @BindView(R.id.rv_tuijian)
    RecyclerView rvTuijian;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_search)
    EditText tvSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.fg_search_history)
    FlowViewGroup fgSearchHistory;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_tj)
    TextView tvTj;
    @BindView(R.id.tv_change)
    TextView tvChange;
    /**
     * Loaded once in init from LitePal to build the history chips; later saves add rows to the
     * database but not to this list or to the chip group.
     */
    List<SearchHistoryModel> mList = new ArrayList<>();
    private BookSearchAdapter bookSearchAdapter;
    private RecommendAdapter recommendAdapter;
    private SearchHistoryModel searchHistoryModel;
    /**
     * Backing list shared with bookSearchAdapter; replies refill it in place so the adapter keeps
     * the same reference, and pos indexes into it.
     */
    List<BookSearchBean.DataBean.ListBean> models = new ArrayList<>();
    /**
     * Backing list for the recommendation grid, filled from list_data of a search reply and
     * replaced by each NovelIndex/v5 page.
     */
    List<RecommendModel.DataBean.ListBean> recommendModels = new ArrayList<>();
    private BookSearchBean bookSearchBean;
    private RecommendModel recommendModel;
    /**
     * Total recommendation pages from the latest v4 or v5 reply; tv_change wraps pageIndex back to
     * 1 when it reaches this value.
     */
    int pageAll;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Intent extra that selects PDF mode when equal to "1" and ReadBookActivity reading otherwise;
     * it is also sent with every search and recommendation request.
     */
    private String type;
    /**
     * bookName, bookId, bookPdf and isSelf describe the book about to be opened; bookName also
     * builds the local PDF path, so it must be set before readPdf runs.
     */
    String bookName="";
    String bookId="";
    String bookPdf="";
    boolean isSelf;
    /**
     * Assigned when the local file already exists or a download completes, and read later by the
     * ad-close callbacks.
     */
    private File pdfFile;
    private List<BookProgressModel> progressModels;
    /**
     * Index into models of the item last acted on; readBook, the v11 and v7 replies and
     * onActivityResult all rely on it staying unchanged until they run.
     */
    private int pos;
    private RewardVideoAD rewardVideoAD;
    /**
     * Ad configuration picked from the ad/v2 reply. While it is null or its mode is "-1", reading
     * starts without an ad; mode "103" uses RewardVideoAD and any other mode uses TTAdNative.
     */
    private AdvertisingModel.DataBean adModel;
    private boolean videoCached;
    /**
     * Handshake between the download and the ad: whichever finishes first sets its own flag, and
     * whichever finishes second opens the PDF.
     */
    boolean isDownloadFinish=false;
    boolean isAdFinish=false;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;

    @Override
    protected int loadLayout() {
        return R.layout.activity_book_search_history;
    }

    @Override
    protected void init() {
        super.init();
        // Registered before anything else so OfferEvent and PdfProgressEvent reach this activity.
        EventBusUtil.register(this);
        type = getIntent().getStringExtra("type");
        // Results stay hidden until the first successful search, which also hides the history
        // panel rlSearch.
        refreshLayout.setVisibility(View.GONE);
        // The adapters must exist before any chip can trigger a search, because onSuccess notifies
        // them.
        initAdapter();
        initRefresh();
        mList = DataSupport.findAll(SearchHistoryModel.class);
        // Every stored row, duplicates included, gets its own chip with a 9dp top and left margin
        // and 14dp by 5dp padding.
        for (final SearchHistoryModel model : mList) {
            TextView textView = new TextView(this);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DeviceUtil.dip2px(this, 9), DeviceUtil.dip2px(this, 9), 0, 0);
            textView.setLayoutParams(layoutParams);
            textView.setText(model.getSearchHistory());
            textView.setBackgroundResource(R.drawable.bg_home_search);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(12);
            textView.setPadding(DeviceUtil.dip2px(this, 14), DeviceUtil.dip2px(this, 5), DeviceUtil.dip2px(this, 14), DeviceUtil.dip2px(this, 5));
            textView.setClickable(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvSearch.setText(model.getSearchHistory());
                    // Tapping a chip reruns that search without saving another history row, unlike
                    // the editor action.
                    Post("NovelIndex/v4", new BookSrarchParm(model.getSearchHistory(),type), BookSearchBean.class);
                    tvTj.setText("搜索“" + model.getSearchHistory() + "”的书友也阅读了");
                }
            });
            fgSearchHistory.addView(textView);
        }
        initEvent();
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        //  创建TTAdNative
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        // Ad configuration is requested once per launch; the reply is handled in the ad/v2 case of
        // onSuccess.
        Post("ad/v2", new TypeParam("1","2"), AdvertisingModel.class);
    }

    protected void initEvent() {
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search fires on IME send, on IME done, or on a hardware Enter key-down, since
                // some keyboards deliver only the raw key event with a null-safe check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    // Empty text is ignored. Any other text is saved as a new row even when the
                    // same term already exists, then searched.
                    if (!tvSearch.getText().toString().isEmpty()) {
                        searchHistoryModel = new SearchHistoryModel();
                        searchHistoryModel.setSearchHistory(tvSearch.getText().toString());
                        searchHistoryModel.save();
                        Post("NovelIndex/v4", new BookSrarchParm(tvSearch.getText().toString(),type), BookSearchBean.class);
                        tvTj.setText("搜索" + tvSearch.getText().toString() + "的书友也阅读了");
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default IME handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Dispatches on the endpoint string passed to Post, so each case must match its request
        // path exactly.
        switch (what) {
            case "NovelIndex/v4":
                // Called before the code check so the pull-to-refresh spinner stops even when the
                // search fails.
                refreshLayout.finishRefresh();
                bookSearchBean = (BookSearchBean) result;
                if (bookSearchBean.getCode().equals(SUCCESS)) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    rlSearch.setVisibility(View.GONE);
                    pageAll = bookSearchBean.getData().getPageAll();
                    // Clearing and refilling keeps the list instances that the adapters already
                    // hold; assigning new lists would leave the adapters showing old data.
                    models.clear();
                    models.addAll(bookSearchBean.getData().getList());
                    recommendModels.clear();
                    recommendModels.addAll(bookSearchBean.getData().getList_data());
                    recommendAdapter.notifyDataSetChanged();
                    bookSearchAdapter.notifyDataSetChanged();
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    ToastInfo(bookSearchBean.getMsg());
                }
                break;
            // A recommendation page replaces only the grid and pageAll; search results stay
            // untouched.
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
                BaseBean baseBean=(BaseBean)result;
                // Shelf adds report success as "102" rather than SUCCESS. Marking the item shelf 1
                // locally makes a second add attempt show the duplicate toast without sending a
                // request.
                if(baseBean.getCode().equals("102")){
                    ToastInfo("加入成功");
                    models.get(pos).setShelf(1);
                }else{
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "NovelIndex/v7":
                BookPayBean bookPayBean=(BookPayBean)result;
                if(bookPayBean.getCode().equals(SUCCESS)){
                    // Order data goes to WXPayEntryActivity through kingData, and request code 13
                    // brings the result back to onActivityResult.
                    kingData.putData("PAY_TYPE", "6");
                    kingData.putData("SHOP_PAY_ORDER_ID", bookPayBean.getData().getId());
                    kingData.putData("SHOP_ORDER_PAY", models.get(pos).getF_price());
                    startAnimActivityForResult(WXPayEntryActivity.class,13);
                }else {
                    ToastInfo(bookPayBean.getMsg());
                }
                break;
            case "CheckMoney/v3":
                FoundPayBean payBean=(FoundPayBean)result;
                if(payBean.getCode().equals(SUCCESS)){
                    // An isPay value of "0" means membership is not yet paid, so the pay chooser
                    // opens with the serialized reply; any other value only shows a toast.
                    if (payBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "5");
                        kingData.putData("ALL_DIALOG_TITLE", "小说购买会员");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                        startAnimBottomActivityForResult(DialogChoosePayActivity.class,13);
                    }else {
                        ToastUtil.ToastInfo("无需再次购买，请刷新当前页面");
                    }
                }else{
                    ToastInfo(payBean.getMsg());
                }
                break;
            case "ad/v2":
                AdvertisingModel bean = (AdvertisingModel) result;
                if (bean.getData().size()!=0) {
                    // Every entry is scanned and the last match wins: PDF mode wants ad type 26
                    // and other modes want 25. If nothing matches, adModel stays null and reading
                    // skips the ad.
                    for (AdvertisingModel.DataBean dataBean:bean.getData()){
                        if(getIntent().getStringExtra("type").equals("1")){
                            if(dataBean.getAdTypeId()==26){
                                adModel = dataBean;
                            }
                        }else{
                            if(dataBean.getAdTypeId()==25){
                                adModel = dataBean;
                            }
                        }
                    }
                }
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedEvent(OfferEvent event) {
        // Event type 0 reads the book, type 1 adds it to the shelf, and any other type buys it.
        pos=event.pos;
        if(event.type==0){
            // Both flags are reset for each read so state from an earlier ad or download can't
            // open the new book.
            isDownloadFinish = false;
            isAdFinish = false;
            if (adModel != null && !adModel.getAdMode().equals("-1")) {
                if (getIntent().getStringExtra("type").equals("1")) {
                    // If the PDF is already on external storage, readBook is skipped and the
                    // download is marked finished, so closing the ad opens the file directly.
                    File file = new File(Environment.getExternalStorageDirectory() + "/帮学派/" + models.get(event.pos).getName() + ".pdf");
                    bookName = models.get(event.pos).getName();
                    if (file.exists()) {
                        bookId = models.get(event.pos).getId();
                        isSelf = models.get(event.pos).getShelf()==1;
                        isDownloadFinish = true;
                        pdfFile = new File(file.toString());
                    } else {
                        // Starts the permission check and download, which then run alongside the
                        // ad loaded below.
                        readBook();
                    }
                    if (adModel.getAdMode().equals("103")) {
                        rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_APP_ID", adModel.getCodeId(), this);
                        rewardVideoAD.loadAD();
                    }else{
                        loadAd(adModel.getCodeId());
                    }
                } else {
                    // Outside PDF mode only the ad starts here; readBook runs from the ad-close
                    // callback.
                    if (adModel.getAdMode().equals("103")) {
                        rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_APP_ID", adModel.getCodeId(), this);
                        rewardVideoAD.loadAD();
                    }else{
                        loadAd(adModel.getCodeId());
                    }
                }
            } else {
                readBook();
            }
        }else if(event.type==1){
            // A shelf value of 0 means the book is not yet on the shelf.
            if(models.get(event.pos).getShelf()==0) {
                Post("NovelIndex/v11", new BookJoinBookrackParm(models.get(event.pos).getId(), ""), BaseBean.class);
            }else{
                ToastUtil.ToastInfo("不能重复加入书架");
            }
        }
        else{
            // A non-zero buy value means already bought. The price is parsed as a float, so both
            // "0" and "0.00" count as free.
            if(models.get(event.pos).getBuy()!=0){
                ToastUtil.ToastInfo("您已经购买过本书");
            }else{
                if(Float.valueOf(models.get(event.pos).getPrice())!=0){
                    Post("NovelIndex/v7",new BookDetailParam(models.get(event.pos).getId()),BookPayBean.class);
                }else{
                    ToastUtil.ToastInfo("该书籍无需购买");
                }
            }
        }
    }

    void readBook(){
        // Status 2 sends a membership check instead of reading. After a completed purchase,
        // onActivityResult sets status 1 so the next attempt reads.
        if(models.get(pos).getStatus()==2){
            Post("CheckMoney/v3",new AddVipParam(),FoundPayBean.class);
        }else {
            if(getIntent().getStringExtra("type").equals("1")){
                bookName=models.get(pos).getName();
                bookId=models.get(pos).getId();
                bookPdf=models.get(pos).getPdf_url();
                isSelf=models.get(pos).getShelf()==1;
                // In PDF mode, readPdf runs immediately below API 23 or when storage permission is
                // already granted, and otherwise runs from doNext after the user answers.
                requestPermission(this);
            }else {
                // Saved progress is looked up by book id and the first row's chapter and page are
                // used; with no row the book opens at chapter 0, page 0.
                progressModels = DataSupport.where("bookId=?", models.get(pos).getId()).find(BookProgressModel.class);
                if (progressModels.size() != 0) {
                    ReadBookActivity.newInstance(this, models.get(pos).getId(), progressModels.get(0).getChapter(), progressModels.get(0).getPageNo(), models.get(pos).getName(), models.get(pos).getCover());

                } else {
                    ReadBookActivity.newInstance(this, models.get(pos).getId(), 0, 0, models.get(pos).getName(), models.get(pos).getCover());
                }
            }
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the pageIndex inherited from BaseActivity, which the recommendation
                // paging also uses, then repeats the current text search.
                pageIndex = 1;
                Post("NovelIndex/v4", new BookSrarchParm(tvSearch.getText().toString(),type), BookSearchBean.class);
            }
        });
    }


    void initAdapter() {
        bookSearchAdapter = new BookSearchAdapter(this, models, R.layout.item_special_offer);
        rvBooks.setLayoutManager(new LinearLayoutManager(this));
        rvBooks.setAdapter(bookSearchAdapter);
        recommendAdapter = new RecommendAdapter(this, recommendModels, R.layout.item_recommend_book);
        // The grid has four columns; tapping a recommendation opens BookDetailsActivity for that
        // book's id.
        rvTuijian.setLayoutManager(new GridLayoutManager(this, 4));
        rvTuijian.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                BookDetailsActivity.newInstance(SearchHistoryActivity.this, recommendModels.get(position).getId());
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }


    @OnClick({R.id.tv_change, R.id.tv_cancel, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                // Cycles through pages: with pageAll 3, pageIndex goes 1, 2, 3, 1. It needs a
                // prior successful search because bookSearchBean supplies the ids.
                if(pageIndex==pageAll){
                    pageIndex=1;
                }else{
                    pageIndex++;
                }
                Post("NovelIndex/v5", new BookRecommedParm(bookSearchBean.getData().getIds(),pageIndex+"",type), RecommendModel.class);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete:
                // Deletes every stored history row and removes all chips at once.
                DataSupport.deleteAll(SearchHistoryModel.class);
                fgSearchHistory.removeAllViews();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 13 with result code 100 is a completed purchase. Status 1 is set on the
        // entry at pos, so the next read skips the status-2 payment check.
        if(requestCode==13&&resultCode==100){
            models.get(pos).setStatus(1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering on stop and re-registering on resume means events are delivered only while
        // this screen is in front.
        if (EventBusUtil.isRegistered(this)) {
            EventBusUtil.unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBusUtil.isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    void readPdf(){
        // Same path as the check in onCheckedEvent. An existing file opens at once without waiting
        // for any ad state.
        File file = new File(Environment.getExternalStorageDirectory() + "/帮学派/" + bookName + ".pdf");
        if(file.exists()){
            toReadPdf(file);
        }else{
            showLoadingDialog("已加载0%");
            // The download runs on a worker thread, and every UI change is posted back with
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // downLoad returns the saved file path, or null on failure, which shows a
                    // retry toast.
                    String filePath = DownLoadUtils.downLoad(SearchHistoryActivity.this, "http://app.example" + bookPdf, bookName + ".pdf");
                    if (filePath != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissLoadingDialog();
                            }
                        });
                        // Assigned on the worker thread before posting the runnable below, so that
                        // runnable and any later ad-close callback see the file.
                        pdfFile = new File(filePath);
                        // Without an ad (or after it closed) open the PDF now, otherwise wait for the ad to close
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isAdFinish || adModel == null || adModel.getAdMode().equals("-1")) {
                                    toReadPdf(pdfFile);
                                }else{
                                    // The ad is still showing, so the ad-close callback will open
                                    // pdfFile.
                                    isDownloadFinish = true;
                                }
                            }
                        });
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

    void toReadPdf(File file){
        Intent intent = new Intent(this, PDFActivity.class);
        intent.setData(Uri.fromFile(file));
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("isSelf", isSelf);
        // isSelf goes into the intent first and is then set to true, so any later open that does
        // not go through readBook or onCheckedEvent passes true.
        isSelf=true;
        startActivity(intent);
    }


    private void requestPermission(Activity context) {
        // Runtime permission is needed only from API 23. Request code 0 must match the case
        // handled in doNext.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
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
        switch (requestCode) {
            case 0:
                // Only the first result is checked, which corresponds to WRITE_EXTERNAL_STORAGE,
                // the first permission requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readPdf();
                } else {
                    ToastUtil.ToastInfo("拒绝权限导致您无法读取PDF文件");
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PdfProgressEvent event){
        // Progress is a long; exactly 100 closes the dialog, and any other value updates its
        // percentage text.
        if(event.progress==100l) {
            dissLoadingDialog();
        }else{
            showLoadingDialog("已加载"+event.progress+"%，请耐心等待");
        }
    }


    private void loadAd(String codeId) {
        // Builds the TTAdNative request from the code id and the user id stored under U_UID, with
        // a vertical orientation and a reward of 3.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("课堂激励视频") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(SPrefUtil.Function.getData("U_UID", ""))//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure is treated like closing the ad, so reading still continues
                // through the shared onADClose path.
                onADClose();
            }

            @Override
            public void onRewardVideoCached() {
                // Uses mttRewardVideoAd, which is assigned in onRewardVideoAdLoad, and shows the
                // ad as soon as it is cached.
                mttRewardVideoAd.showRewardVideoAd(SearchHistoryActivity.this);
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
                        // Same handling as the activity's onADClose: in PDF mode it opens the file
                        // if downloaded or sets isAdFinish; otherwise it starts readBook.
                        if(getIntent().getStringExtra("type").equals("1")) {
                            if(isDownloadFinish) {
                                toReadPdf(pdfFile);
                            }else{
                                isAdFinish=true;
                            }
                        }else{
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
        // The expire timestamp is based on elapsedRealtime, so adding the offset between wall
        // clock and elapsedRealtime converts it to a calendar time.
        String msg = "load ad success ! expireTime = " + new Date(System.currentTimeMillis() +
                rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime());
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        // The RewardVideoAD ad is shown as soon as its video is cached.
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
        // In PDF mode readBook already ran before the ad, so only the PDF opening is pending; in
        // other modes reading starts here.
        if(getIntent().getStringExtra("type").equals("1")) {
            if(isDownloadFinish) {
                toReadPdf(pdfFile);
            }else{
                isAdFinish=true;
            }
        }else{
            readBook();
        }
    }

    @Override
    public void onError(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Log.e("LT", "onError: " + msg);
        // Errors are logged and then handled as a close, so a failed ad never blocks reading.
        onADClose();
    }
}
