/*
 * Shows the signed-in user's money-record history, one page at a time, with pull-down refresh,
 * pull-up loading and a filter panel opened from the title bar. Every request goes to
 * PayRecord/v1/ with the current filter code and page number. onSuccess tells replies apart by the
 * key each request was posted under. A first-page reply replaces payRecordBean, a next-page reply
 * appends to its list, and a logout reply clears the stored session. The adapter draws its rows
 * straight from payRecordBean, so the row count passed to initList or notifyDataSetChanged must
 * match that list's length.
 */
package com.garvolix.activity.record;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.PayRecordBean;
import com.garvolix.net.param.PayRecordListParam;
import com.garvolix.net.param.UserParam;

/**
 * 金额明细
 */

public class RecordPayActivity extends BaseActivity {

    /**
     * Pull-to-refresh wrapper around mListLv. Pull-up loading is switched on only after a full
     * page arrives, and each reply stops the refresh or load-more animation it belongs to.
     */
    private XRefreshView mRefreshRv;

    private ListView mListLv;

    /**
     * Buttons in the filter panel. The chosen one gets R.mipmap.btn with white text, and the other
     * three get select_check_btn with text_333.
     */
    private TextView nAllTv, nChongTv, nTiTv, nFeeTv, nCancelTv;

    /**
     * Filter panel. The title's right text shows it, and any filter choice or the cancel button
     * hides it again.
     */
    private RelativeLayout mBgRl;

    /**
     * List that the adapter draws. Each first-page reply replaces it and each load-more reply
     * extends it.
     */
    private PayRecordBean payRecordBean;

    /**
     * Filter code sent with every request: "0" to "3" as set in onClickSet. It stays null until a
     * filter button is pressed, and null is passed along as it is.
     */
    private String type;

    private String TAG = "record";

    /**
     * Next page to ask for. Refresh and every filter reset it to 1, and each full page raises it
     * by one. For example, a full first page makes it 2; a full load-more reply makes it 3; a
     * reply of 4 rows turns load-more off and leaves it at 3.
     */
    private int page = 1;


    @Override
    protected int loadLayout() {
        return R.layout.activity_record_pay;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView titleLeft, ImageView icon, TextView titleText, ImageView rightImage, TextView rightitel) {
        super.initTitleBar(titleBg, titleLeft, icon, titleText, rightImage, rightitel);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        // The right title text opens the filter panel rather than acting directly.
        rightitel.setText("筛选");
        rightitel.setVisibility(View.VISIBLE);
        rightitel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBgRl.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("金额明细");

        // Without user info, only the login screen opens and no request is sent. The refresh
        // listener below is still attached, so a later pull-down still posts.
        if (getUserInfo() == null){
            startAnimActivity(LoginActivity.class);
        }else {
            Post("PayRecord/v1/", new PayRecordListParam(type, String.valueOf(page)), PayRecordBean.class);
        }

        mRefreshRv.setPullRefreshEnable(true);
        // Pull-up loading stays off until the first full page has been received.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh starts over at page 1. Its reply comes back under PayRecord/v1/ and
                // replaces the whole list.
                page = 1;
                Post("PayRecord/v1/", new PayRecordListParam(type, String.valueOf(page)), PayRecordBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Same endpoint and current page as a normal load. The first argument matches the
                // PayRecord/v1/page case in onSuccess, so this reply is appended rather than
                // replacing the list.
                Post("PayRecord/v1/page", "PayRecord/v1/", new PayRecordListParam(type, String.valueOf(page)), PayRecordBean.class);
            }
        });

    }

    @Override
    public void onSuccess(String url, Object o) {
        super.onSuccess(url, o);
        // Three request keys are handled here: first page, next page and logout. Any other key is
        // ignored.
        switch (url) {
            case "PayRecord/v1/":
                mRefreshRv.stopRefresh();
                // A successful reply replaces the whole list. padData reads from this field, so rows from earlier
                // pages or filters disappear on the next initList.
                PayRecordBean reply = (PayRecordBean) o;
                if (reply.getCode().equals(SUCCESS)) {
                    payRecordBean = reply;
                    if (payRecordBean.getData().getList() != null) {
                        // a full page of 10 means more records may follow
                        if (payRecordBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }

                    }else {
                        // A null list means no records. initList is called with 0 rows, so the
                        // rows of the previous reply vanish from the screen.
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        initList(mListLv,0, R.layout.item_record_pay);
                    }

                    // Only non-null lists reach initList here, and the row count is the size of
                    // this reply's list.
                    if (payRecordBean.getData().getList() != null) {
                        initList(mListLv, payRecordBean.getData().getList().size(), R.layout.item_record_pay);
                    }
                } else if (reply.getCode().equals("104")) {
                    ToastInfo(reply.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (reply.getCode().equals("105")){
                    final CustomDialog.Builder builder;
                    builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(reply.getMsg());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }else {
                    // Any other code only shows the server message.
                    ToastInfo(reply.getMsg());
                }

                break;
            case "PayRecord/v1/page":
                mRefreshRv.stopLoadMore();
                PayRecordBean payRecordBean1 = (PayRecordBean) o;
                if (payRecordBean1.getCode().equals(SUCCESS)) {
                    if (payRecordBean1.getData().getList() != null) {
                        if (payRecordBean1.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }

                    }else {
                        ToastInfo("没有更多数据");
                    }
                    if (payRecordBean1.getData().getList() != null) {
                        // Appends to the list held by payRecordBean. This branch relies on that
                        // list existing: load-more is enabled only by a success reply whose list
                        // was non-null and full, and such a reply also stored payRecordBean.
                        payRecordBean.getData().getList().addAll(payRecordBean1.getData().getList());
                    }
                    // The adapter is told the new total, for example 10 rows held plus 10 appended
                    // gives 20.
                    adapter.notifyDataSetChanged(payRecordBean.getData().getList().size());
                } else if (payRecordBean1.getCode().equals("104")) {
                    ToastInfo(payRecordBean1.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (payRecordBean1.getCode().equals("105")){
                    final CustomDialog.Builder builder;
                    builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(payRecordBean1.getMsg());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog alertDialog = builder.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    ToastInfo(payRecordBean1.getMsg());
                }

                break;


            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) o;
                // On success, token, phone, password, user info and uid are blanked in shared
                // preferences, and the chat account and token are emptied. On failure only the
                // message is shown.
                if (baseBean.getCode().equals(SUCCESS)) {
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
    protected void onClickSet(int resId) {
        super.onClickSet(resId);
        switch (resId) {
            case R.id.ay_record_all_tv:
                // Each filter button sets its code, highlights itself and greys the other three.
                // It then closes the panel and restarts at page 1, so the reply replaces the list
                // instead of appending.
                type = "0";
                nAllTv.setBackgroundResource(R.mipmap.btn);
                nAllTv.setTextColor(KingColor(R.color.white));
                nChongTv.setBackgroundResource(R.drawable.select_check_btn);
                nChongTv.setTextColor(KingColor(R.color.text_333));
                nTiTv.setBackgroundResource(R.drawable.select_check_btn);
                nTiTv.setTextColor(KingColor(R.color.text_333));
                nFeeTv.setBackgroundResource(R.drawable.select_check_btn);
                nFeeTv.setTextColor(KingColor(R.color.text_333));
                mBgRl.setVisibility(View.GONE);
                page = 1;
                Post("PayRecord/v1/", new PayRecordListParam(type, String.valueOf(page)), PayRecordBean.class);
                break;

            case R.id.ay_record_chong_tv:
                type = "1";
                nAllTv.setBackgroundResource(R.drawable.select_check_btn);
                nAllTv.setTextColor(KingColor(R.color.text_333));
                nChongTv.setBackgroundResource(R.mipmap.btn);
                nChongTv.setTextColor(KingColor(R.color.white));
                nTiTv.setBackgroundResource(R.drawable.select_check_btn);
                nTiTv.setTextColor(KingColor(R.color.text_333));
                nFeeTv.setBackgroundResource(R.drawable.select_check_btn);
                nFeeTv.setTextColor(KingColor(R.color.text_333));
                mBgRl.setVisibility(View.GONE);
                page = 1;
                Post("PayRecord/v1/", new PayRecordListParam(type, String.valueOf(page)), PayRecordBean.class);
                break;

            case R.id.ay_record_ti_tv:
                type = "2";
                nAllTv.setBackgroundResource(R.drawable.select_check_btn);
                nAllTv.setTextColor(KingColor(R.color.text_333));
                nChongTv.setBackgroundResource(R.drawable.select_check_btn);
                nChongTv.setTextColor(KingColor(R.color.text_333));
                nTiTv.setBackgroundResource(R.mipmap.btn);
                nTiTv.setTextColor(KingColor(R.color.white));
                nFeeTv.setBackgroundResource(R.drawable.select_check_btn);
                nFeeTv.setTextColor(KingColor(R.color.text_333));
                mBgRl.setVisibility(View.GONE);
                page = 1;
                Post("PayRecord/v1/", new PayRecordListParam(type, String.valueOf(page)), PayRecordBean.class);
                break;

            case R.id.ay_record_fee_tv:
                type = "3";
                nAllTv.setBackgroundResource(R.drawable.select_check_btn);
                nAllTv.setTextColor(KingColor(R.color.text_333));
                nChongTv.setBackgroundResource(R.drawable.select_check_btn);
                nChongTv.setTextColor(KingColor(R.color.text_333));
                nTiTv.setBackgroundResource(R.drawable.select_check_btn);
                nTiTv.setTextColor(KingColor(R.color.text_333));
                nFeeTv.setBackgroundResource(R.mipmap.btn);
                nFeeTv.setTextColor(KingColor(R.color.white));
                mBgRl.setVisibility(View.GONE);
                page = 1;
                Post("PayRecord/v1/", new PayRecordListParam(type, String.valueOf(page)), PayRecordBean.class);
                break;

            case R.id.ay_record_cancel_tv:
                // Cancel only closes the panel; the filter code and the list stay unchanged.
                mBgRl.setVisibility(View.GONE);
                break;
        }
    }

    private ComAdapter adapter;

    /**
     * The adapter is created and bound on the first call only; later calls just pass the new row
     * count. That count must not exceed the list in payRecordBean, because padData indexes into
     * it.
     */
    private void initList(ListView mListLv, int size, int layout) {
        if (adapter == null) {
            adapter = new ComAdapter(size, layout);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int i, Object o) {
            ComViewHolder holder = (ComViewHolder) o;
            // Row i shows tablename, creattime and umoney, read from whatever list payRecordBean
            // holds at draw time.
            holder.mTitleTv.setText(payRecordBean.getData().getList().get(i).getTablename());
            holder.mTimeTv.setText(payRecordBean.getData().getList().get(i).getCreattime());
            holder.mCountTv.setText(payRecordBean.getData().getList().get(i).getUmoney());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private TextView mTitleTv, mTimeTv, mCountTv;

        private String TAG = "record";
    }
}
