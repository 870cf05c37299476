/*
 * Shows the user's e-book shelf: a last-read header card and a three-column grid of saved books
 * that ends with an add tile. A tapped book opens in the text reader, or as a downloaded PDF when
 * the activity's type is "1". The shelf is fetched with NovelIndex/v10 at start and each time the
 * page becomes visible, and onSuccess routes every network reply by its endpoint name. A tap
 * records the book through choose, then may pass through a membership check (CheckMoney/v3) or a
 * reward-video prompt before the book opens. For PDFs, the background download and the ad's close
 * meet under the fragment's lock through isDowloadFinish and isAdFinish, so whichever finishes
 * second opens the file.
 */
package com.garvolix.ebook.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.garvolix.base.Application;
import com.garvolix.base.BaseFragment;
import com.garvolix.ebook.activity.BestSellerActivity;
import com.garvolix.ebook.activity.EBookActivity;
import com.garvolix.ebook.activity.ReadBookActivity;
import com.garvolix.ebook.activity.SearchHistoryActivity;
import com.garvolix.ebook.activity.TextClassifyActivity;
import com.garvolix.ebook.adapter.BookKrackAdapter;
import com.garvolix.ebook.event.PdfProgressEvent;
import com.garvolix.ebook.model.BookProgressModel;
import com.garvolix.ebook.pdf.PDFActivity;
import com.garvolix.ebook.utils.DownLoadUtils;
import com.garvolix.ebook.utils.EventBusUtil;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.BookHomeBean;
import com.garvolix.net.bean.BookKrackModel;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.AddVipParam;
import com.garvolix.net.param.BookBannerParm;
import com.garvolix.net.param.BookDeleteParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.utils.SharedPrefHelper;
import com.garvolix.utils.VideoView;
import com.garvolix.utils.ads.TTAdManagerHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * The fragment is itself the GDT reward-video listener, so the RewardVideoAD built in showview
 * reports its load, cache, close and error events to the callbacks near the end of this class.
 */
public class EBookKrackFragment extends BaseFragment implements RewardVideoADListener {
    @BindView(R.id.ft_ebookkrack_iv_search)
    ImageView ftEbookkrackIvSearch;
    @BindView(R.id.ft_ebookkrack_iv_edit)
    ImageView ftEbookkrackIvEdit;
    RecyclerView mBookRv;
    TextView mNameTv;
    @BindView(R.id.ft_ebookkrack_name_tv)
    TextView ftEbookkrackNameTv;
    @BindView(R.id.ft_ebookkrack_iv_vip)
    ImageView ftEbookkrackIvVip;
    @BindView(R.id.ft_ebookkrack_iv_cover)
    ImageView ftEbookkrackIvCover;
    @BindView(R.id.ft_ebookkrack_tv_progress)
    TextView ftEbookkrackTvProgress;
    @BindView(R.id.ft_ebookkrack_tv_intro)
    TextView ftEbookkrackTvIntro;
    @BindView(R.id.ft_ebookkrack_tv_continue)
    TextView ftEbookkrackTvContinue;
    @BindView(R.id.ft_ebookkrack_book_rv)
    RecyclerView ftEbookkrackBookRv;
    @BindView(R.id.ft_ebookkrack_tv_status)
    TextView ftEbookkrackTvStatus;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    /**
     * Latest NovelIndex/v10 reply, stored before its code is checked, so a failed reply also
     * replaces it.
     */
    private BookKrackModel bookKrackModel;
    /**
     * Last-read entries. Index 0 feeds the header card and the continue path.
     */
    private List<BookKrackModel.DataBean.LastDataBean> bookModelList;
    /**
     * Adapter over books. It also tracks the selection and supplies the id value sent with
     * NovelIndex/v15.
     */
    private BookKrackAdapter adapter;
    /**
     * Progress rows read from the local database for the book being opened. Only the first row's
     * chapter and page are used.
     */
    private List<BookProgressModel> progressModels;
    /**
     * True while the grid is in multi-select delete mode. Item taps then toggle selection instead
     * of opening books, and the search and edit icons give way to cancel and delete.
     */
    boolean isEdit = false;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    /**
     * Grid data: the server's saved list followed by addBook. It is cleared and refilled in place
     * on each shelf reply, so the adapter built in initAdapter keeps showing this same list
     * instance.
     */
    List<BookHomeBean.DataBean.ListBean.BookBean> books = new ArrayList<>();
    /**
     * Sentinel tile with id "-1", appended last on every shelf reply. Taps on it open browsing
     * instead of a book, and it can be neither selected nor long-pressed into edit mode.
     */
    private BookHomeBean.DataBean.ListBean.BookBean addBook;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_ebook_krack;
    }

    @Override
    protected void init() {
        super.init();
        // The adapter is created before the shelf request goes out, so the reply in onSuccess
        // always has an adapter to notify.
        initAdapter();
        EventBusUtil.register(this);
        // The type held by EBookActivity chooses which shelf the server returns. Type "1" is the
        // PDF shelf in every branch below, and any other type uses the text reader.
        Post("NovelIndex/v10", new BookBannerParm(((EBookActivity) getActivity()).type, ""), BookKrackModel.class);
        addBook = new BookHomeBean.DataBean.ListBean.BookBean();
        addBook.setId("-1");

        // mTTAdNative is created once here and used by loadAd. Until ad/v2 answers and fills
        // adModel, taps behave as if no ad is configured.
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(getActivity());
        mTTAdNative = ttAdManager.createAdNative(getActivity().getApplicationContext());
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
    }

    /**
     * Refetches the shelf each time the page is shown again, so progress and deletions made
     * elsewhere appear. It also re-registers for the PDF progress events dropped while the page
     * was hidden.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        Post("NovelIndex/v10", new BookBannerParm(((EBookActivity) getActivity()).type, ""), BookKrackModel.class);
        if (!EventBusUtil.isRegistered(this))
            EventBusUtil.register(this);
    }

    /**
     * Stops PDF progress events while the page is hidden. The isRegistered guard pairs this with
     * the conditional register in onUserVisible.
     */
    public void onUserInvisible() {
        super.onUserInvisible();
        if (EventBusUtil.isRegistered(this))
            EventBusUtil.unregister(this);
    }

    @Override
    public void onFirstUserInvisible() {
        super.onFirstUserInvisible();
        if (EventBusUtil.isRegistered(this))
            EventBusUtil.unregister(this);

    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v10":
                bookKrackModel = (BookKrackModel) result;
                if (bookKrackModel.getCode().equals(SUCCESS)) {
                    // Only the data from a successful reply replaces the header list and the grid.
                    // With a failed reply, the toast shows and both keep their previous contents.
                    bookModelList = bookKrackModel.getData().getLast_data();
                    books.clear();
                    books.addAll(bookKrackModel.getData().getList());
                    books.add(addBook);
                    adapter.notifyDataSetChanged();
                    initTopBook();
                } else {
                    ToastInfo(bookKrackModel.getMsg());
                }
                break;
            case "NovelIndex/v15":
                // Delete reply: runs on any reply code. It leaves edit mode, restores the toolbar
                // icons and refetches the shelf so the grid drops the removed books.
                isEdit = false;
                adapter.setVisibleCheckBox(isEdit);
                tv_cancel.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                ftEbookkrackIvSearch.setVisibility(View.VISIBLE);
                ftEbookkrackIvEdit.setVisibility(View.VISIBLE);
                Post("NovelIndex/v10", new BookBannerParm(((EBookActivity) getActivity()).type, ""), BookKrackModel.class);
                break;
            case "CheckMoney/v3":
                // Reply to the membership check sent for status "2" books. It relies on bookId,
                // bookName and bookCover left by choose before the request.
                FoundPayBean payBean = (FoundPayBean) result;
                if (payBean.getCode().equals(SUCCESS)) {
                    // IsPay "0" opens the membership pay dialog. Any other value opens the chosen
                    // book (the tapped tile or the last-read card) in the reader.
                    if (payBean.getData().getIsPay().equals("0")) {
                        // The three values are stored in kingData before DialogChoosePayActivity
                        // starts, so the dialog has them when it opens.
                        kingData.putData("BOOK_ADD_VIP", "5");
                        kingData.putData("ALL_DIALOG_TITLE", "小说购买会员");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(payBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        // Resume the chosen book from its first stored progress row. With no row, the
                        // book starts at chapter 0, page 0.
                        progressModels = DataSupport.where("bookId=?", bookId).find(BookProgressModel.class);
                        if (progressModels.size() != 0) {
                            ReadBookActivity.newInstance(getActivity(), bookId, progressModels.get(0).getChapter(), progressModels.get(0).getPageNo(), bookName, bookCover);
                        } else {
                            ReadBookActivity.newInstance(getActivity(), bookId, 0, 0, bookName, bookCover);
                        }
                    }
                } else {
                    ToastInfo(payBean.getMsg());
                }
                break;
            case "ad/v2":
                // Picks the ad setting for this shelf: adTypeId 26 when type is "1", 25 otherwise.
                // If several entries match, the last one wins. With no match, adModel keeps its
                // old value (null at first), which the tap handlers treat as no ad. The case then
                // falls into default, which only breaks.
                AdvertisingModel bean = (AdvertisingModel) result;
                if (bean.getData().size() != 0) {
                    for (AdvertisingModel.DataBean dataBean : bean.getData()) {
                        if (((EBookActivity) getActivity()).type.equals("1")) {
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
            default:
                break;
        }
    }

    /**
     * Fills the header from index 0 of bookModelList, or blanks it and hides the continue button,
     * status and VIP marks when the list is empty. For example, a per value of 42 shows
     * "已阅读至42%,". The cover URL is the host prefix plus the relative cover path.
     */
    void initTopBook() {
        if (bookModelList.size() != 0) {
            PictureUtil.Glide("http://app.ebookhost.example" + bookModelList.get(0).getCover(), ftEbookkrackIvCover);
            ftEbookkrackNameTv.setText(bookModelList.get(0).getName());
            ftEbookkrackTvProgress.setText("已阅读至" + bookModelList.get(0).getPer() + "%,");
            ftEbookkrackTvIntro.setText(bookModelList.get(0).getSynopsis());
            ftEbookkrackTvContinue.setVisibility(View.VISIBLE);
            ftEbookkrackTvStatus.setVisibility(View.VISIBLE);
            ftEbookkrackIvVip.setVisibility(View.VISIBLE);
        } else {
            ftEbookkrackTvStatus.setVisibility(View.GONE);
            ftEbookkrackTvContinue.setVisibility(View.GONE);
            PictureUtil.Glide("", ftEbookkrackIvCover);
            ftEbookkrackNameTv.setText("");
            ftEbookkrackTvProgress.setText("");
            ftEbookkrackTvIntro.setText("");
            ftEbookkrackIvVip.setVisibility(View.GONE);
        }
    }

    void initAdapter() {
        adapter = new BookKrackAdapter(getContext(), books, R.layout.item_book_home);
        // Three columns, so the add tile lands after the last book in whatever row it falls.
        mBookRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mBookRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                if (isEdit) {
                    // In edit mode the sentinel tile is skipped, so it can never join a delete.
                    if (!books.get(position).getId().equals("-1")) {
                        books.get(position).setSel(!books.get(position).isSel());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The add tile opens the category browser on the PDF shelf, and the
                    // best-seller list (with 2 and the shelf type) otherwise.
                    if (books.get(position).getId().equals("-1")) {
                        if (((EBookActivity) getActivity()).type.equals("1")) {
                            TextClassifyActivity.newInstance(getActivity());
                        } else {
                            BestSellerActivity.newInstance(getActivity(), 2, ((EBookActivity) getActivity()).type);
                        }
                    } else {
                        // choose runs first, so the pay check, the ad's close and the download all
                        // see this book.
                        choose(books.get(position).getId(), books.get(position).getName(), books.get(position).getCover(), books.get(position).getStatus(), books.get(position).getPdf_url());
                        if (books.get(position).getStatus().equals("2")) {
                            Post("CheckMoney/v3", new AddVipParam(), FoundPayBean.class);
                        } else {
                            // Both meeting flags are reset for each new open, so state left from
                            // an earlier book cannot open this one early.
                            isDowloadFinish = false;
                            isAdFinish = false;
                            // With no ad setting, or ad mode "-1", the book opens without a
                            // prompt. PDFs go through the permission check and then readPdf, and
                            // text books open at their stored progress.
                            if (adModel == null || adModel.getAdMode().equals("-1")) {
                                if (((EBookActivity) getActivity()).type.equals("1")) {
                                    bookId = books.get(position).getId();
                                    bookName = books.get(position).getName();
                                    bookPdf = books.get(position).getPdf_url();
                                    requestPermission(getActivity());
                                } else {
                                    progressModels = DataSupport.where("bookId=?", books.get(position).getId()).find(BookProgressModel.class);
                                    if (progressModels.size() != 0) {
                                        ReadBookActivity.newInstance(getActivity(), books.get(position).getId(), progressModels.get(0).getChapter(), progressModels.get(0).getPageNo(), books.get(position).getName(), books.get(position).getCover());
                                    } else {
                                        ReadBookActivity.newInstance(getActivity(), books.get(position).getId(), 0, 0, books.get(position).getName(), books.get(position).getCover());
                                    }
                                }
                            } else {
                                if (((EBookActivity) getActivity()).type.equals("1")) {
                                    // With an ad, a PDF already on disk counts as downloaded at
                                    // once, so the ad's close opens it. Otherwise the download
                                    // starts now and runs while the ad plays.
                                    File file = new File(Environment.getExternalStorageDirectory() + "/帮学派/" + pdfFileName(books.get(position).getName()));
                                    bookName = books.get(position).getName();
                                    if (file.exists()) {
                                        isDowloadFinish = true;
                                        pdfFile = new File(file.toString());
                                    } else {
                                        bookId = books.get(position).getId();
                                        bookName = books.get(position).getName();
                                        bookPdf = books.get(position).getPdf_url();
                                        requestPermission(getActivity());
                                    }
                                    // The video prompt appears only when the "videoxx" preference
                                    // is non-empty. Without it, no ad is requested and the close
                                    // handling runs straight away.
                                    if (!TextUtils.isEmpty(SharedPrefHelper.getString(Application.getAppContext(), "videoxx"))) {
                                        showview();
                                    } else {
                                        onADClose();
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(SharedPrefHelper.getString(Application.getAppContext(), "videoxx"))) {
                                        showview();
                                    } else {
                                        onADClose();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // A long press on a real book enters edit mode with that book already selected. A
                // long press on the add tile does nothing.
                if (!books.get(position).getId().equals("-1")) {
                    isEdit = true;
                    books.get(position).setSel(true);
                    adapter.setVisibleCheckBox(isEdit);
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.VISIBLE);
                    ftEbookkrackIvSearch.setVisibility(View.GONE);
                    ftEbookkrackIvEdit.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_delete, R.id.ft_ebookkrack_cv_cover, R.id.ft_ebookkrack_iv_edit, R.id.ft_ebookkrack_iv_search, R.id.ft_ebookkrack_tv_continue, R.id.ft_ebookkrack_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                isEdit = false;
                adapter.setVisibleCheckBox(isEdit);
                tv_cancel.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
                ftEbookkrackIvSearch.setVisibility(View.VISIBLE);
                ftEbookkrackIvEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_delete:
                // The delete request goes out only when the adapter reports a non-empty id value,
                // so pressing delete with nothing selected does nothing.
                if (!adapter.getDeleteId().equals("")) {
                    Post("NovelIndex/v15", new BookDeleteParam(adapter.getDeleteId()), BaseBean.class);
                }
                break;
            case R.id.ft_ebookkrack_cv_cover:
                // The header card follows the same path as a grid tile, but through readBook, so a
                // status "2" book goes to the pay check. An empty last-read list makes the tap do
                // nothing.
                isDowloadFinish = false;
                isAdFinish = false;
                if (bookModelList.size() != 0) {
                    choose(bookModelList.get(0).getId(), bookModelList.get(0).getName(), bookModelList.get(0).getCover(), bookModelList.get(0).getStatus(), bookModelList.get(0).getPdf_url());
                    if (adModel == null || adModel.getAdMode().equals("-1")) {
                        readBook();
                    } else {
                        if (((EBookActivity) getActivity()).type.equals("1")) {
                            File file = new File(Environment.getExternalStorageDirectory() + "/帮学派/" + pdfFileName(bookModelList.get(0).getName()));
                            bookName = bookModelList.get(0).getName();
                            if (file.exists()) {
                                isDowloadFinish = true;
                                pdfFile = new File(file.toString());
                            } else {
                                // If the PDF is not on disk, readBook starts the permission and
                                // download step before the prompt. The ad's close and the download
                                // then meet through the flags.
                                readBook();
                            }
                            if (!TextUtils.isEmpty(SharedPrefHelper.getString(Application.getAppContext(), "videoxx"))) {
                                showview();
                            } else {
                                onADClose();
                            }
                        } else {
                            if (!TextUtils.isEmpty(SharedPrefHelper.getString(Application.getAppContext(), "videoxx"))) {
                                showview();
                            } else {
                                onADClose();
                            }
                        }
                    }
                }
                break;
            case R.id.ft_ebookkrack_tv_continue:
                // The continue button is visible only when initTopBook found an entry, so index 0
                // exists here. With the videoxx preference set, showview1 shows the prompt first.
                if (!TextUtils.isEmpty(SharedPrefHelper.getString(Application.getAppContext(), "videoxx"))) {
                    showview1();
                } else {
                    progressModels = DataSupport.where("bookId=?", bookModelList.get(0).getId()).find(BookProgressModel.class);
                    if (progressModels.size() != 0) {
                        ReadBookActivity.newInstance(getActivity(), bookModelList.get(0).getId(), progressModels.get(0).getChapter(), progressModels.get(0).getPageNo(), bookModelList.get(0).getName(), bookModelList.get(0).getCover());
                    } else {
                        ReadBookActivity.newInstance(getActivity(), bookModelList.get(0).getId(), 0, 0, bookModelList.get(0).getName(), bookModelList.get(0).getCover());
                    }
                }
                break;
            case R.id.ft_ebookkrack_iv_edit:
                isEdit = true;
                adapter.setVisibleCheckBox(isEdit);
                tv_cancel.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
                ftEbookkrackIvSearch.setVisibility(View.GONE);
                ftEbookkrackIvEdit.setVisibility(View.GONE);
                break;
            case R.id.ft_ebookkrack_iv_search:
                // The shelf type is passed on, so the search covers the same kind of book.
                startActivity(new Intent(getActivity(), SearchHistoryActivity.class).putExtra("type", ((EBookActivity) getActivity()).type));
                break;
            case R.id.ft_ebookkrack_iv_back:
                getActivity().finish();
                break;

        }
    }

    /**
     * Opens the chosen book (set by choose). Status "2" goes to the pay check, type "1" to the PDF
     * download/open path, and other types to the reader at the stored progress.
     */
    void readBook() {
        // Status "2" is compared as a string, so a book whose status was never set by choose
        // (still "") goes down the open path.
        if (bookStatus.equals("2")) {
            Post("CheckMoney/v3", new AddVipParam(), FoundPayBean.class);
        } else {
            if (((EBookActivity) getActivity()).type.equals("1")) {
                requestPermission(getActivity());
            } else {
                progressModels = DataSupport.where("bookId=?", bookId).find(BookProgressModel.class);
                if (progressModels.size() != 0) {
                    ReadBookActivity.newInstance(getActivity(), bookId, progressModels.get(0).getChapter(), progressModels.get(0).getPageNo(), bookName, bookCover);
                } else {
                    ReadBookActivity.newInstance(getActivity(), bookId, 0, 0, bookName, bookCover);
                }
            }
        }
    }

    /** The book a tap chose (a shelf tile or the last-read card), for the pay check, the download and the ad's close. */
    private void choose(String id, String name, String cover, String status, String pdf) {
        // These fields are read later, sometimes after an asynchronous step. A second tap before
        // that step finishes overwrites them.
        bookId = id;
        bookName = name;
        bookCover = cover;
        bookStatus = status;
        bookPdf = pdf;
    }

    //阅读pdf相关：权限、下载、阅读
    private File pdfFile;
    String bookName = "";
    String bookId = "";
    String bookPdf = "";
    String bookCover = "";
    String bookStatus = "";

    void readPdf() {
        // The local path is built from the book name alone. Two books with the same name therefore
        // share one file, and an existing file opens at once without a download.
        File file = new File(Environment.getExternalStorageDirectory() + "/帮学派/" + pdfFileName(bookName));
        if (file.exists()) {
            toReadPdf(file);
        } else {
            //下载
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. The URL is the host prefix plus the book's
                    // relative pdf path, and a null return means the download failed.
                    String filePath = DownLoadUtils.downLoad(getContext(), "http://app.ebookhost.example" + bookPdf, pdfFileName(bookName));
                    if (filePath != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((EBookActivity) getActivity()).dissLoadingDialog();
                            }
                        });
                        pdfFile = new File(filePath);
                        // Shares the fragment's lock with both ad-close handlers. If the ad
                        // already closed, or no ad is configured, the file opens now. Otherwise
                        // isDowloadFinish is set so the later ad close opens it. Example: the ad
                        // closes first and sets isAdFinish, then the download ends here and opens
                        // the file.
                        synchronized (EBookKrackFragment.this) {
                            if (isAdFinish || adModel == null || adModel.getAdMode().equals("-1")) {
                                toReadPdf(pdfFile);
                            } else {
                                isDowloadFinish = true;
                            }
                        }
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((EBookActivity) getActivity()).dissLoadingDialog();
                                ToastUtil.ToastInfo("加载失败，请重新加载");
                            }
                        });
                    }
                }
            }).start();
        }
    }


    /**
     * Slashes of either kind become underscores, so the name stays a single path segment. Example:
     * "Vol 1/2" gives "Vol 1_2.pdf", and a null name gives "null.pdf".
     */
    private static String pdfFileName(String name) {
        return String.valueOf(name).replace('/', '_').replace('\\', '_') + ".pdf";
    }

    /**
     * The PDF screen gets the file as a file Uri, plus the chosen bookId and bookName and isSelf
     * set to true.
     */
    void toReadPdf(File file) {
        ((EBookActivity) getActivity()).dissLoadingDialog();
        Intent i = new Intent(getContext(), PDFActivity.class);
        i.setData(Uri.fromFile(file));
        i.putExtra("bookId", bookId);
        i.putExtra("bookName", bookName);
        i.putExtra("isSelf", true);
        startActivity(i);
    }


    /**
     * 检查权限
     */
    private void requestPermission(final Activity context) {
        // From Android M on, storage access is a runtime permission. Without it, write and read
        // are requested with code 0 and readPdf waits for doNext. Below M the permission is
        // granted at install, so the download path runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        0
                );
            } else {
                readPdf();
            }
            return;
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
     * Only the first result (write access) is checked. A denial, or an empty result array from a
     * cancelled prompt, shows the toast and opens nothing.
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

    //    接收 Pdf加载的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PdfProgressEvent event) {
        if (event.progress == 100L) {
            ((EBookActivity) getActivity()).dissLoadingDialog();
        } else {
            ((EBookActivity) getActivity()).showLoadingDialog("已加载" + event.progress + "%，请耐心等待");
        }
    }


    //    穿山甲
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    private RewardVideoAD rewardVideoAD;
    private boolean videoCached;
    /**
     * Ad setting chosen in onSuccess. Null, or mode "-1", means open without an ad. Mode "103"
     * uses the GDT loader, and any other mode uses the TT loader with the same code id.
     */
    private AdvertisingModel.DataBean adModel;

    /**
     * Requests a vertical TT reward video for the given code id, tagged with the stored user id
     * under "U_UID". It shows the video once it is cached and opens the book when it closes.
     */
    private void loadAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("课堂激励视频") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(SPrefUtil.Function.getData("U_UID", ""))//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure runs the same close handling as a finished ad, so the chosen book
                // still opens.
                EBookKrackFragment.this.onADClose();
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
                        // Same meeting logic as onADClose, for the TT ad. On the PDF shelf the
                        // second of download and close opens the file, and other shelves open the
                        // book through readBook.
                        if (((EBookActivity) getActivity()).type.equals("1")) {
                            synchronized (EBookKrackFragment.this) {
                                if (isDowloadFinish) {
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

            @Override
            public void onRewardVideoCached() {
                // The ad is shown as soon as it is cached, with no separate show step. If loading
                // fails, onError runs the close handling, so the book still opens.
                mttRewardVideoAd.showRewardVideoAd(getActivity());
            }
        });

    }

    /**
     * Meeting flags for the PDF download and the ad's close. They are read and written only under
     * the fragment's lock, and both are reset before each open.
     */
    boolean isDowloadFinish = false;
    boolean isAdFinish = false;
    //    广点通加载广告
    @Override
    public void onADLoad() {
        // The arithmetic treats getExpireTimestamp as a value on the elapsedRealtime clock and
        // shifts it onto wall-clock time for the Date.
        String s = "load ad success ! expireTime = " + new Date(System
                .currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime());
    }

    @Override
    public void onVideoCached() {
        // The GDT ad is shown as soon as its video is cached, with no separate show step.
        videoCached = true;
        rewardVideoAD.showAD();
    }

    /**
     * 广告展示会回调该方法
     */
    @Override
    public void onADShow() {
    }

    /**
     * 广告曝光时回调该方法
     */
    @Override
    public void onADExpose() {
    }

    /**
     * 激励视频触发激励的回调
     */
    @Override
    public void onReward() {
    }

    /**
     * 广告被点击时回调该方法
     */
    @Override
    public void onADClick() {
    }

    /**
     * 激励视频播放完毕时回调该方法
     */
    @Override
    public void onVideoComplete() {
    }

    /**
     * 广告被关闭时回调该方法
     */
    @Override
    public void onADClose() {
        // Also called directly when the videoxx preference is empty and by both error paths.
        // Example: no prompt and the PDF not yet on disk, so this sets isAdFinish and the download
        // thread opens the file when it ends.
        if (((EBookActivity) getActivity()).type.equals("1")) {
            synchronized (EBookKrackFragment.this) {
                if (isDowloadFinish) {
                    toReadPdf(pdfFile);
                } else {
                    isAdFinish = true;
                }
            }
        } else {
            readBook();
        }
    }

    /**
     * 拉取激励视频广告失败时回调该方法，具体错误原因可以根据 adError 进行排查
     */
    @Override
    public void onError(AdError adError) {
        // Logs the GDT error code and message, then runs the close handling so the chosen book
        // still opens.
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Log.e("LT", "onError: " + msg);
        onADClose();
    }

//    下载pdf前的  视频界面
    
    private VideoView videoView;
    private void showview() {
        // The prompt is built once and reused. Its callback reads adModel when it fires, so a
        // later ad/v2 reply changes which loader the next prompt uses.
        if (videoView == null) {
            videoView = new VideoView(getActivity());
            videoView.setTitle("观看完视频才能阅读呦~");
            videoView.setCallBack(new VideoView.CallBack() {
                @Override
                public void callBack() {
                    // Mode "103" builds a GDT RewardVideoAD that reports to this fragment. Any
                    // other mode goes through the TT loader. The prompt closes right after the
                    // load starts.
                    if (adModel.getAdMode().equals("103")) {
                        rewardVideoAD = new RewardVideoAD(getContext(), "YOUR_GDT_APP_ID", adModel.getCodeId(), EBookKrackFragment.this);
                        rewardVideoAD.loadAD();
                    } else {
                        loadAd(adModel.getCodeId());
                    }


                    videoView.dismiss();
                }
            });
        }
        videoView.show();
    }


//    打开书之前的视频

    private VideoView videoView1;
    private void showview1() {
        // Prompt shown before continuing the last-read book. Its callback loads no ad: it opens
        // index 0 of bookModelList at its first stored progress row, or at chapter 0, page 0.
        if (videoView1 == null) {
            videoView1 = new VideoView(getActivity());
            videoView1.setTitle("观看完视频才能阅读呦~");
            videoView1.setCallBack(new VideoView.CallBack() {
                @Override
                public void callBack() {
                    progressModels = DataSupport.where("bookId=?", bookModelList.get(0).getId()).find(BookProgressModel.class);
                    if (progressModels.size() != 0) {
                        ReadBookActivity.newInstance(getActivity(), bookModelList.get(0).getId(), progressModels.get(0).getChapter(), progressModels.get(0).getPageNo(), bookModelList.get(0).getName(), bookModelList.get(0).getCover());
                    } else {
                        ReadBookActivity.newInstance(getActivity(), bookModelList.get(0).getId(), 0, 0, bookModelList.get(0).getName(), bookModelList.get(0).getCover());
                    }


                    videoView1.dismiss();
                }
            });
        }
        videoView1.show();
    }
}
