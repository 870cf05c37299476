/*
 * Lists participation records fetched from "MemberJianzhi/v1/" with "2" as the first MinePartParam
 * argument, in a pull-to-refresh list. Before the first request, init sends the user to login if
 * getUserInfo returns null. onSuccess routes replies by key: first-page replies replace partBean
 * and bind the adapter, load-more replies append to its list, and logout replies clear stored
 * credentials. ComAdapter draws every row from partBean, and page tracks which page load-more asks
 * for next. Codes "104" and "105" lead to the login screen or a forced-logout dialog.
 */
package com.garvolix.fragment.part;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.MinePartDesBean;
import com.garvolix.net.param.MinePartParam;
import com.garvolix.net.param.UserParam;

/**
 * 设计参与
 */
public class DesignPartFragment extends BaseFragment {

    /**
     * Latest successful first-page reply. Load-more pages are appended to its list, and the
     * adapter indexes that list by row position.
     */
    private MinePartDesBean partBean;
    private String TAG = "very";
    private ListView mListLv;
    private ComAdapter adapters;
    /**
     * Next page to request. It is 1 at start and after each refresh, and it goes up by one only
     * when a reply carries exactly PAGESIZE items.
     */
    private int page = 1;
    private XRefreshView mRefreshRv;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine_very;
    }

    @Override
    protected void init() {
        super.init();

        // With no stored user info, no list request is sent and the login screen opens instead.
        // The refresh control below is still set up, so a later pull can send the request.
        if (getUserInfo() == null) {
            startAnimActivity(LoginActivity.class);
        } else {
            Post("MemberJianzhi/v1/", new MinePartParam("2", String.valueOf(page)), MinePartDesBean.class);
        }

        //刷新控件
        mRefreshRv.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives, which also ensures partBean is set before
        // any page is appended.
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for page 1 again, and its reply replaces partBean instead of
                // adding to it.
                page = 1;
                Post("MemberJianzhi/v1/", new MinePartParam("2", String.valueOf(page)), MinePartDesBean.class);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // This reply comes back under the "MemberJianzhi/v1/page" key, so onSuccess
                // appends it rather than treating it as a fresh first page.
                Post("MemberJianzhi/v1/page", "MemberJianzhi/v1/", new MinePartParam("2", String.valueOf(page)), MinePartDesBean.class);
            }
        });
    }

    @Override
    public void onSuccess(String what, Object obj) {
        super.onSuccess(what, obj);
        switch (what) {
            case "MemberJianzhi/v1/":
                // The refresh indicator stops before the code is inspected, so it ends on success
                // and failure alike.
                mRefreshRv.stopRefresh();
                MinePartDesBean reply = (MinePartDesBean) obj;
                if (reply.getCode().equals(SUCCESS)) {
                    partBean = reply;
                    if (partBean.getData().getList() != null) {
                        // Example: a first page with exactly PAGESIZE items enables load-more and
                        // moves page from 1 to 2; fewer items disable load-more and leave page
                        // unchanged.
                        if (partBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        initList(mListLv, partBean.getData().getList().size(), R.layout.item_fragment_part_design);
                    } else {
                        mRefreshRv.setPullLoadEnable(false);
                        ToastInfo("暂无数据");
                        initList(mListLv, 0, R.layout.item_fragment_part_design);
                    }
                } else if (reply.getCode().equals("104")) {
                    ToastInfo(reply.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (reply.getCode().equals("105")) {
                    // Code "105" builds a dialog with the server message. Both its confirm and
                    // cancel buttons post "LoginOut/v1" before dismissing, so either choice logs
                    // out.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(reply.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            }

                    );
                    CustomDialog dialog = ibuilder1.create();
                    // Turning off cancel means the dialog ends only through its buttons, and both
                    // of them send the logout.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(reply.getMsg());
                }
                break;

            case "MemberJianzhi/v1/page":
                mRefreshRv.stopLoadMore();
                MinePartDesBean pageBean = (MinePartDesBean) obj;
                if (pageBean.getCode().equals(SUCCESS)) {
                    // An empty or null later page only shows "no more data". Load-more stays on
                    // and page is not advanced, so the next pull repeats the same page number.
                    if (pageBean.getData().getList() != null && pageBean.getData().getList().size() != 0) {
                        if (pageBean.getData().getList().size() == PAGESIZE) {
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        } else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // partBean and its list are guaranteed here, because load-more is enabled
                        // only after a successful full first page, and that page set them.
                        partBean.getData().getList().addAll(pageBean.getData().getList());
                        // The adapter receives the combined count, e.g. PAGESIZE first-page rows
                        // plus 4 new rows gives PAGESIZE + 4.
                        adapters.notifyDataSetChanged(partBean.getData().getList().size());
                    } else {
                        ToastInfo("没有更多数据");
                    }
                } else if (pageBean.getCode().equals("104")) {
                    ToastInfo(pageBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (pageBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(pageBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            }

                    );
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(pageBean.getMsg());
                }
                break;

            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) obj;
                // On a successful logout the token, phone, password, USER_INFO and U_UID entries
                // are blanked, followed by the chat Preferences account and token. On failure only
                // the message is shown.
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

    /**
     * The adapter is created once and afterwards just told the new row count. It is set on the
     * list view on every call. The mListLv parameter hides the field of the same name.
     */
    private void initList(ListView mListLv, int size, int layoutId) {
        if (adapters == null) {
            adapters = new ComAdapter(size, layoutId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    /**
     * The row count comes from the constructor and notifyDataSetChanged(int), and each row's
     * content from partBean, so the two must stay in step.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(final int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            holder.mCountTv.setText(partBean.getData().getList().get(position).getBianhao());

            holder.mAreaTv.setText(partBean.getData().getList().get(position).getBuildarea());
            holder.mCityTv.setText(partBean.getData().getList().get(position).getCity());
            holder.mProTv.setText(partBean.getData().getList().get(position).getZhuanye());
            holder.mPriceTv.setText(partBean.getData().getList().get(position).getKongzhijia());
            holder.mNumTv.setText(partBean.getData().getList().get(position).getPrices());
            holder.mTimeTv.setText(partBean.getData().getList().get(position).getTimes());

            // Status 0 shows in red as "participating". Status 1 shows "bid not won" and status 2
            // "bid won", both in grey. Other values leave the text and color as they were.
            switch (partBean.getData().getList().get(position).getStatus()) {
                case 0:
                    holder.mStatusTv.setTextColor(KingColor(R.color.red));
                    holder.mStatusTv.setText("参与中");
                    break;
                case 1:
                    holder.mStatusTv.setTextColor(KingColor(R.color.text_666));
                    holder.mStatusTv.setText("未中标");
                    break;
                case 2:
                    holder.mStatusTv.setTextColor(KingColor(R.color.text_666));
                    holder.mStatusTv.setText("已中标");
                    break;
            }
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "des";
        private TextView mCountTv, mAreaTv, mCityTv, mProTv, mPriceTv, mNumTv, mTimeTv, mStatusTv;
    }
}
