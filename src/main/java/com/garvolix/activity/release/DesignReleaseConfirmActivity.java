/*
 * Lists the design orders for the stored publish id with their status, and lets the user chat with
 * each listed party or confirm a waiting order. init turns off pull refresh and load more, so the
 * list is fetched once per launch. It posts the same list path as the release screen but parses
 * the result as DesignComfireBean. onSuccess matches each response by request path: the list
 * builds the adapter, a confirm response shows a dialog whose OK closes the screen, and codes
 * "104" and "105" lead to login or a forced logout. A row's wait button posts the confirm request
 * only while its status is "2".
 */
package com.garvolix.activity.release;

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
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.DesignComfireBean;
import com.garvolix.net.param.DesginSureParam;
import com.garvolix.net.param.DesignOrderParam;
import com.garvolix.net.param.UserParam;

public class DesignReleaseConfirmActivity extends BaseActivity {
    private ListView mListLv;
    private ComAdapter adapter;
    private String id;
    private XRefreshView mRefreshRv;
    /**
     * Latest list response; padData and the row click listeners read it by position at the moment
     * they run.
     */
    private DesignComfireBean designComfireBean;
    private String TAG = "list";

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_invite_list;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("设计发布");
        id = kingData.getData("PUB_ID", "");
        mRefreshRv.setPullRefreshEnable(false);
        mRefreshRv.setPullLoadEnable(false);
        // The result arrives in onSuccess under this path string.
        Post("DesignOrderAllSure/v1/", new DesignOrderParam(id, "1"), DesignComfireBean.class);
    }

    @Override
    public void onSuccess(String what, Object data) {
        super.onSuccess(what, data);
        switch (what) {
            case "DesignOrderAllSure/v1/":
                designComfireBean = (DesignComfireBean) data;
                if (designComfireBean.getCode().equals(SUCCESS)) {
                    // Only a success code builds the list, sized by the number of items returned.
                    initList(mListLv, designComfireBean.getData().size(), R.layout.item_release_confirm);
                } else if (designComfireBean.getCode().equals("104")) {
                    // Code "104" shows the server message and opens the login screen.
                    ToastInfo(designComfireBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (designComfireBean.getCode().equals("105")) {
                    // Code "105" shows a dialog that cannot be cancelled; both buttons send the
                    // logout request handled under LoginOut/v1.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(designComfireBean.getMsg());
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
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(designComfireBean.getMsg());
                }
                break;
            // Response to the request posted by a waiting row's button; on success a
            // non-cancelable dialog asks for confirmation, and OK dismisses it and finishes the
            // activity.
            case "DesignOrderSucess/v1/":
                BaseBean bean = (BaseBean) data;
                if (bean.getCode().equals(SUCCESS)) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("抢单完成");
                    ibuilder1.setMessage("确认抢单完成?");
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            animFinsh();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", null);
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else if (bean.getCode().equals("104")) {
                    ToastInfo(bean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    // Same forced-logout dialog as for the list response; either button posts the
                    // logout request.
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
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;

            // On success this wipes the stored token, phone, password, user info, user id and chat
            // credentials; otherwise only the message is shown.
            case "LoginOut/v1":
                BaseBean bean1 = (BaseBean) data;
                if (bean1.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(bean1.getMsg());
                }
                break;
        }
    }

    /**
     * Creates and attaches the adapter once; later loads only update its row count, relying on the
     * list already holding this adapter.
     */
    private void initList(ListView mListLv, final int size, int item) {
        if (adapter == null) {
            adapter = new ComAdapter(size, item);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
    }

    /**
     * Adapter driven by a row count and a layout id; padData fills each reused holder from the
     * current response.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int layoutId) {
            super(count, layoutId);
        }

        @Override
        public void padData(final int position, Object object) {
            // The holder is reused across rows, so every listener set below must be replaced or
            // reset on each call.
            final ComViewHolder holder = (ComViewHolder) object;

            holder.mCountTv.setText(designComfireBean.getData().get(position).getCreattime());
            holder.mNameTv.setText(designComfireBean.getData().get(position).getZbusername());
            // Prices and times are concatenated directly into one label with nothing between them.
            holder.mDayTv.setText(designComfireBean.getData().get(position).getPrices()
                    + designComfireBean.getData().get(position).getTimes());
            holder.mChatRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a one-to-one chat keyed by the zbphone of this row's item, read when
                    // the row is tapped.
                    SessionHelper.startP2PSession(mActivity, designComfireBean.getData().get(position).getZbphone());
                }
            });
            // Cleared first because holders are reused: a row with status "3" would otherwise keep
            // the listener of the row last drawn in this holder and post a confirm for that other
            // order.
            holder.mWaitRl.setOnClickListener(null);
            // "2": waiting for confirmation, "3": confirmed
            switch (designComfireBean.getData().get(position).getStatus()) {
                case "2":
                    holder.mWaitIv.setImageResource(R.mipmap.mine_w);
                    // Only a waiting row gets a click that posts the confirm request with the
                    // item's id; the outcome is handled in onSuccess under that path.
                    holder.mWaitRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Post("DesignOrderSucess/v1/", new DesginSureParam(designComfireBean.getData().get(position).getId()), BaseBean.class);
                        }
                    });
                    break;
                case "3":
                    holder.mWaitIv.setImageResource(R.mipmap.mine_y);
                    break;
            }
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Views of one row, kept and reused by the adapter between calls to padData.
     */
    private class ComViewHolder {
        private String TAG = "confirm";
        private TextView mCountTv;
        private TextView mNameTv;
        private TextView mDayTv;
        private ImageView mWaitIv;
        private RelativeLayout mChatRl;
        private RelativeLayout mWaitRl;
    }
}
