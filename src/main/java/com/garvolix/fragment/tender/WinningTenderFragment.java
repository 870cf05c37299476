/*
 * Shows a paged, filterable list of tender results from the ArticleList/v1/ endpoint and opens a
 * details screen when a row is tapped. Every fresh search resets page to 1 and posts a request
 * built from city_id, day, the search text and page. A fresh search comes from the first load,
 * pull-to-refresh, a day choice, the confirm button, or a REFRESH_WIN notice from the shared
 * kingData store, and its response replaces purchaseBean and rebuilds the list. Pull-up loading
 * posts the same parameters under the ArticleList/v1/page tag, and that response is appended to
 * purchaseBean's list. The adapter reads rows straight from purchaseBean, so the list contents and
 * the adapter size must change together.
 */
package com.garvolix.fragment.tender;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.PurchaseDetailsActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPurchaseBean;
import com.garvolix.net.param.FoundPayParam;
import com.garvolix.net.param.UserParam;

/**
 * 中标信息
 */

public class WinningTenderFragment extends BaseFragment {

    private String TAG = "tender";

    private XRefreshView mRefreshRv;
    private ListView mListLv;
    private TextView nDayTv;
    private EditText mContentEt;
    private TextView nOkTv;

    private FoundPurchaseBean purchaseBean;
    private ComAdapter adapter;
    private TextPickerView pickerView;
    /**
     * Picker labels; showPick maps each one to the day filter value, for example "30天" becomes
     * "30".
     */
    private String[] time = new String[]{"全部", "7天", "30天", "90天", "180天"};
    /**
     * Next page to request. Every fresh search resets it to 1, and it moves on by one only after a
     * page returns exactly PAGESIZE items, so after a full page 1 it is 2 and the next pull-up
     * asks for page 2.
     */
    private int page = 1;
    /**
     * Day filter sent with each request; "0" is the value the 全部 (all) choice maps to.
     */
    private String day = "0";
    /**
     * City filter sent with each request; it is replaced by REFRESH_CITY_ID whenever the
     * REFRESH_WIN watcher fires.
     */
    private String city_id = "340000";
    private String id;
    private String name;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_tender_purchase;
    }

    @Override
    protected void init() {
        super.init();
        // First search with the default city and day filters; its response arrives in onSuccess
        // under the ArticleList/v1/ case.
        Post("ArticleList/v1/", new FoundPayParam(city_id, "1", day, KingText(mContentEt), String.valueOf(page)),
                FoundPurchaseBean.class);

        kingData.registerWatcher("REFRESH_WIN", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Takes the city stored in kingData; if REFRESH_CITY_ID was never set, the filter
                // becomes the empty string.
                city_id = kingData.getData("REFRESH_CITY_ID", "");
                // The page is reset so the response is handled as a fresh first page and is not
                // appended.
                page = 1;
                Post("ArticleList/v1/",
                        new FoundPayParam(city_id, "1", day, KingText(mContentEt), String.valueOf(page)),
                        FoundPurchaseBean.class);
            }
        });

        // Pull-up stays off until a first page comes back full, so purchaseBean already holds a
        // successful result before any page is appended to it.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                page = 1;
                Post("ArticleList/v1/",
                        new FoundPayParam(city_id, "1", day, KingText(mContentEt), String.valueOf(page)),
                        FoundPurchaseBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Tagged ArticleList/v1/page so that onSuccess appends the results instead of
                // replacing them. page is not changed here because it was already advanced when
                // the previous full page arrived.
                Post("ArticleList/v1/page", "ArticleList/v1/",
                        new FoundPayParam(city_id, "1", day, KingText(mContentEt), String.valueOf(page)),
                        FoundPurchaseBean.class);
            }
        });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values go into the shared kingData store before the details activity
                // starts. position indexes the list currently held in purchaseBean, which is the
                // list the rows show.
                kingData.putData("ZIXUN_TYPE", "2");
                kingData.putData("ZIZHI_DETAILS_ID", purchaseBean.getData().getList().get(position).getId());
                startAnimActivity(PurchaseDetailsActivity.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ArticleList/v1/":
                // The refresh spinner is stopped for every outcome, whether or not the request
                // succeeded.
                mRefreshRv.stopRefresh();
                // Only code "101" replaces purchaseBean and redraws the list.
                FoundPurchaseBean previousBean = purchaseBean;
                purchaseBean = (FoundPurchaseBean) result;
                if (purchaseBean.getCode().equals(SUCCESS)) {
                    if (purchaseBean.getData().getList() != null) {
                        // A full page turns pull-up on and advances page. A page with fewer than
                        // PAGESIZE items turns pull-up off and leaves page unchanged.
                        if (purchaseBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page = page + 1;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // The row count follows the list just stored in purchaseBean, which
                        // padData reads.
                        initList(mListLv, purchaseBean.getData().getList().size(), R.layout.item_frament_purchase);
                    } else {
                        // With no list at all, the rows are cleared by setting the adapter size to
                        // 0.
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        initList(mListLv, 0, R.layout.item_frament_purchase);
                    }
                } else if (purchaseBean.getCode().equals("104")) {
                    ToastInfo(purchaseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (purchaseBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(purchaseBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(purchaseBean.getMsg());
                }
                // Any non-success response is rolled back here, so the list, padData and later
                // appends all keep using the last good data.
                if (!purchaseBean.getCode().equals(SUCCESS)) {
                    purchaseBean = previousBean;
                }
                break;
            case "ArticleList/v1/page":
                mRefreshRv.stopLoadMore();
                // Load-more response: bean is used only for appending, and purchaseBean keeps the
                // earlier pages.
                FoundPurchaseBean bean = (FoundPurchaseBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    if (bean.getData().getList().size() != 0) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page = page + 1;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appending first and then passing the new total keeps the adapter size
                        // equal to the list padData reads; for example, 20 shown rows plus 15 new
                        // ones gives a size of 35.
                        purchaseBean.getData().getList().addAll(bean.getData().getList());
                        adapter.notifyDataSetChanged(purchaseBean.getData().getList().size());
                    } else {
                        // An empty page adds nothing and only shows a toast.
                        ToastInfo("没有更多数据");
                    }
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                // Logout response, which either button of a code-105 dialog can trigger.
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // On success, every stored login value is blanked in SPrefUtil and in the chat
                    // Preferences. On failure nothing is cleared and only the message is shown.
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ft_tender_day_tv:
                showPick();
                break;
            case R.id.ft_tender_ok_tv:
                // The confirm button reruns the search from page 1 using the current text in
                // mContentEt.
                page = 1;
                Post("ArticleList/v1/",
                        new FoundPayParam(city_id, "1", day, KingText(mContentEt), String.valueOf(page)),
                        FoundPurchaseBean.class);
                break;
        }
    }

    /**
     * Creates the adapter on the first call and afterwards only updates its size. setAdapter is
     * called each time with the same instance.
     */
    private void initList(final ListView mListLv, int size, int layout) {
        if (adapter == null) {
            adapter = new ComAdapter(size, layout);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    private void showPick() {
        // A new picker is built on every tap and filled with the labels in time.
        pickerView = new TextPickerView(mActivity, time);
        pickerView.setCyclic(false);
        pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                nDayTv.setText(date);
                // 全部 maps to "0" and the other labels to their number of days. Any label not
                // matched by the earlier branches falls through to "180".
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
                // A new day filter starts a fresh search from page 1 with the current city and
                // search text.
                page = 1;
                Post("ArticleList/v1/",
                        new FoundPayParam(city_id, "1", day, KingText(mContentEt), String.valueOf(page)),
                        FoundPurchaseBean.class);
            }
        });
        pickerView.show();
    }

    /**
     * Binds rows to purchaseBean's list by position. Its size is set by initList and by the
     * load-more branch of onSuccess.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int dataSize, int layoutID) {
            super(dataSize, layoutID);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder holder1 = (ComViewHolder) holder;
            // position stays below the list size only while the adapter size is kept equal to that
            // list.
            holder1.mTitleTv.setText(purchaseBean.getData().getList().get(position).getTitle());
            holder1.mTimeTv.setText(purchaseBean.getData().getList().get(position).getUpdate_time());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Holds the title and time views that padData fills for one row.
     */
    private class ComViewHolder {
        private String TAG = "purchase";
        private TextView mTitleTv;
        private TextView mTimeTv;
    }
}
