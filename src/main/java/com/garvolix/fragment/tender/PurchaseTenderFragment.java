/*
 * Shows a paged, filterable list of purchase articles fetched from "ArticleList/v1/" and opens a
 * detail screen when a row is tapped. Every filter change (city watcher, day picker, search
 * button, pull-down refresh) resets page to 1 and posts a fresh request, and its successful reply
 * replaces purchaseBean. Pull-up posts the same query under the "ArticleList/v1/page" key, and
 * that reply is appended to purchaseBean's list. The adapter keeps only a row count and reads
 * titles and times from purchaseBean while binding, so purchaseBean is the state every path
 * updates. Codes "104" and "105" lead to the login screen or a logout request, and a successful
 * logout clears stored credentials.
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

public class PurchaseTenderFragment extends BaseFragment {

    private String TAG = "tender";
    /**
     * Labels offered by the day picker; showPick maps each label back to the day value sent with
     * the request, so the two lists must stay in step.
     */
    private String[] time = {"全部","7天","30天","90天","180天"};

    //重写布局
    @Override
    protected int loadLayout() {
        return R.layout.fragment_tender_purchase;
    }

    private XRefreshView mRefreshRv;

    private EditText mContentEt;
    private TextView nDayTv, nOkTv;
    private ListView mListLv;

    private TextPickerView pickerView;
    private FoundPurchaseBean purchaseBean;
    private ComAdapter adapter;

    /**
     * Next page number to request: reset to 1 before every fresh query and raised by one after
     * each full page arrives.
     */
    private int page = 1;
    /**
     * Day filter sent as a string; "0" is what showPick stores for the "全部" label.
     */
    private String day = "0";
    private String city_id = "340000";

    private String id,name;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        super.init();
        // Loads the first page with the default city, the "0" day filter and whatever text the
        // content field holds.
        Post("ArticleList/v1/", new FoundPayParam(city_id,"2",day,KingText(mContentEt), String.valueOf(page)), FoundPurchaseBean.class);

        // When another screen changes the city, this reads the new id from "REFRESH_CITY_ID"
        // (empty if absent) and reloads from page 1.
        kingData.registerWatcher("REFRESH_CITY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                city_id = kingData.getData("REFRESH_CITY_ID", "");
                page = 1;
                Post("ArticleList/v1/", new FoundPayParam(city_id, "2", day, KingText(mContentEt), String.valueOf(page)), FoundPurchaseBean.class);
            }
        });

        // Pull-up stays off until a reply brings a full page, because before that there is no
        // known next page.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                page = 1;
                Post("ArticleList/v1/", new FoundPayParam(city_id, "2", day, KingText(mContentEt), String.valueOf(page)), FoundPurchaseBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Sends the current page number, which the last full reply already advanced, so
                // after a first load of exactly PAGESIZE rows this asks for page 2. The extra
                // first argument matches the "ArticleList/v1/page" case in onSuccess, which
                // appends instead of replacing.
                super.onLoadMore(isSilence);
                //发送请求获取更多的数据
                Post("ArticleList/v1/page", "ArticleList/v1/", new FoundPayParam(city_id, "2", day, KingText(mContentEt), String.valueOf(page)), FoundPurchaseBean.class);

            }

        });
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both keys are put into kingData before the detail activity starts, so they are
                // already set when it opens; position indexes straight into purchaseBean's list,
                // which matches the rows the adapter shows.
                kingData.putData("ZIXUN_TYPE", "1");
                kingData.putData("ZIZHI_DETAILS_ID", purchaseBean.getData().getList().get(position).getId());
                startAnimActivity(PurchaseDetailsActivity.class);
            }
        });
    }
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Each case is keyed by the request name that Post was given, not by the URL alone.
        switch (what) {
            case "ArticleList/v1/":
                mRefreshRv.stopRefresh();
                // Replacing purchaseBean swaps the adapter's data source, so a refresh drops every
                // page loaded before; a failed reply is not kept.
                FoundPurchaseBean previousBean = purchaseBean;
                purchaseBean = (FoundPurchaseBean) result;
                if (purchaseBean.getCode().equals(SUCCESS)) {
                    if (purchaseBean.getData().getList() != null) {
                        // A reply holding exactly PAGESIZE rows is taken to mean more may follow;
                        // a shorter reply ends paging. For example, a full first page moves page
                        // from 1 to 2 and enables pull-up.
                        if (purchaseBean.getData().getList().size() == PAGESIZE) {
                            //还有数据更新
                            mRefreshRv.setPullLoadEnable(true);
                            page = page + 1;
                        } else {
                            //没有数据更新
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Passing the new size lets initList either build the adapter or resize
                        // the existing one to the replacement list.
                        initList(mListLv,purchaseBean.getData().getList().size(),R.layout.item_frament_purchase);
                    } else {
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        // A null list is shown as an empty list rather than leaving the old rows
                        // on screen.
                        initList(mListLv,0,R.layout.item_frament_purchase);
                    }
                } else if (purchaseBean.getCode().equals("104")) {
                    // Shows the server message, then opens the login screen without clearing any
                    // stored data.
                    ToastInfo(purchaseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (purchaseBean.getCode().equals("105")) {
                    // The dialog cannot be dismissed by back or an outside tap, and both buttons
                    // post the same logout request, so either choice logs the user out.
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(purchaseBean.getMsg());
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog customDialog = builder.create();
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {
                    ToastInfo(purchaseBean.getMsg());
                }
                if (!purchaseBean.getCode().equals(SUCCESS)) {
                    purchaseBean = previousBean;
                }
                break;
            case "ArticleList/v1/page":
                mRefreshRv.stopLoadMore();
                FoundPurchaseBean bean = (FoundPurchaseBean) result;
                if (bean.getCode().equals(SUCCESS)) {
                    // An empty page leaves purchaseBean and the pull-up state unchanged and only
                    // shows a toast.
                    if (bean.getData().getList().size() != 0) {
                        if (bean.getData().getList().size() == PAGESIZE) {
                            //还有数据更新
                            mRefreshRv.setPullLoadEnable(true);
                            page = page + 1;
                        } else {
                            //没有数据更新
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Appends to the list the adapter binds from, then resizes the adapter to
                        // the new total; for example, 2 full pages of PAGESIZE rows give a count
                        // of twice PAGESIZE.
                        purchaseBean.getData().getList().addAll(bean.getData().getList());
                        adapter.notifyDataSetChanged(purchaseBean.getData().getList().size());
                    } else {
                        ToastInfo("没有更多数据");
                    }
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    // A failed page reply never touches purchaseBean, so rows already loaded stay
                    // visible.
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(bean.getMsg());
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog customDialog = builder.create();
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // Stored credentials are wiped only when the server confirms the logout; otherwise
                // its message is shown and nothing is cleared.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so later
                    // reads find an empty value instead of a missing key.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");

                    // The chat module keeps its own account and token, so they are cleared here as
                    // well.
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    //设置点击事件
    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ft_tender_day_tv:
                showPick();
                break;
            case R.id.ft_tender_ok_tv:
                // Starts over at page 1 so the search text in the content field replaces the
                // current list instead of being appended.
                page = 1;
                Post("ArticleList/v1/", new FoundPayParam(city_id, "2", day, KingText(mContentEt), String.valueOf(page)), FoundPurchaseBean.class);
                break;
        }
    }

    //适配器数据
    private void initList(ListView mListLv, int size, int resId) {
        // The adapter is built once; later calls only change its row count, and the ListView is
        // given it again each time.
        if (adapter == null) {
            adapter = new ComAdapter(size, resId);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    //实现适配器的方法
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            // Rows are read from purchaseBean when each one is bound, so purchaseBean must hold at
            // least as many entries as the count the adapter was last given.
            ComViewHolder holder = (ComViewHolder) object;
            holder.mTitleTv.setText(purchaseBean.getData().getList().get(position).getTitle());
            holder.mTimeTv.setText(purchaseBean.getData().getList().get(position).getUpdate_time());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    //列表项的视图
    private class ComViewHolder {
        private TextView mTitleTv,mTimeTv;
        private String TAG = "purchase";
    }

    private void showPick(){
        // A new picker is built on every tap, so the selected label is not kept between openings.
        pickerView = new TextPickerView(mActivity,time);
        pickerView.setCyclic(false);
        pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                nDayTv.setText(date);
                // Maps the label shown back to its day value; the last branch catches "180天" and
                // any label not matched above.
                if (date.equals("全部")){
                    day = "0";
                }else if (date.equals("7天")){
                    day = "7";
                }else if (date.equals("30天")){
                    day = "30";
                }else if (date.equals("90天")){
                    day = "90";
                }else {
                    day = "180";
                }
                // Changing the day filter restarts paging, for example choosing "30天" sends day
                // "30" with page 1.
                page = 1;
                Post("ArticleList/v1/", new FoundPayParam(city_id, "2", day, KingText(mContentEt), String.valueOf(page)), FoundPurchaseBean.class);
            }
        });
        pickerView.show();
    }
}
