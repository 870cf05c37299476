/*
 * Shows the design orders returned for a stored publish id as a single-choice list and submits the
 * chosen one. init reads PUB_ID from kingData and posts the list request, and onSuccess handles
 * each response by matching the request path it was posted with. When the list arrives, row 0 is
 * preselected. Tapping a row updates pos, the ids zbuid and did, and redraws the list; the commit
 * button posts those ids and, on success, broadcasts DES_LIST_UPDATE and closes. Codes "104" and
 * "105" lead to the login screen or to a forced logout dialog, and a successful logout wipes the
 * stored credentials.
 */
package com.garvolix.activity.release;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.DesignOrderListBean;
import com.garvolix.net.param.DesignCommitOrderParam;
import com.garvolix.net.param.DesignOrderParam;
import com.garvolix.net.param.UserParam;

public class DesignReleaseActivity extends BaseActivity {
    private ListView mListLv;
    private ComAdapter adapter;
    private TextView nCommitTv;
    private String times;
    private String prices;
    private String did;
    private String zbuid;
    /**
     * Index of the highlighted row; it starts at 0 to match the ids taken from the first item when
     * the list loads.
     */
    private int pos = 0;
    private String id;
    /**
     * Latest list response; the adapter and the click listener both index into its data by row
     * position, so it must be set before either runs.
     */
    private DesignOrderListBean orderListBean;
    private String fbuid;
    private String zbusername;
    private String TAG = "release";

    @Override
    protected int loadLayout() {
        return R.layout.activity_release_design;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("设计发布");
        id = kingData.getData("PUB_ID", "");
        // The response comes back through onSuccess under this exact path string, which is the key
        // its case matches on.
        Post("DesignOrderAllSure/v1/", new DesignOrderParam(id, "1"), DesignOrderListBean.class);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped row and redraws, so padData moves the selected icon; e.g.
                // tapping row 2 gives row 0 the normal image and row 2 the selected one.
                pos = position;
                adapter.notifyDataSetChanged();
                // These ids are what the commit button sends, so they must follow the highlighted
                // row.
                zbuid = orderListBean.getData().get(position).getZbuid();
                did = orderListBean.getData().get(position).getDid();
            }
        });
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_release_commit_tv:
                // Sends the ids of the highlighted row; if the list came back empty they were
                // never assigned and go out as null.
                Post("DesignOrderSure/v1/", new DesignCommitOrderParam(zbuid, did), BaseBean.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object data) {
        super.onSuccess(what, data);
        // Each case key must equal the path given to Post; a response under any other path gets no
        // handling here.
        switch (what) {
            case "DesignOrderAllSure/v1/":
                orderListBean = (DesignOrderListBean) data;
                if (orderListBean.getCode().equals(SUCCESS)) {
                    // The list is built only on a success code, with one row per returned item.
                    initList(mListLv, orderListBean.getData().size(), R.layout.item_release_design);
                    // Mirrors pos starting at 0, so the preselected row and the ids to commit
                    // agree; with no items nothing is set.
                    if (orderListBean.getData().size() > 0) {
                        zbuid = orderListBean.getData().get(0).getZbuid();
                        did = orderListBean.getData().get(0).getDid();
                    }
                } else if (orderListBean.getCode().equals("104")) {
                    ToastInfo(orderListBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (orderListBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(orderListBean.getMsg());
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
                    ToastInfo(orderListBean.getMsg());
                }
                break;
            case "DesignOrderSure/v1/":
                BaseBean baseBean = (BaseBean) data;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // The broadcast goes out before the screen finishes, so other screens
                    // listening for this action can reload.
                    kingData.sendBroadCast("DES_LIST_UPDATE");
                    animFinsh();
                } else if (baseBean.getCode().equals("104")) {
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (baseBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(baseBean.getMsg());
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
                    ToastInfo(baseBean.getMsg());
                }
                break;

            // On success this clears the saved token, phone, password, user info and user id, plus
            // the chat account and token; USER_INFO is removed and then written empty. On failure
            // only the message is shown.
            case "LoginOut/v1":
                BaseBean bean = (BaseBean) data;
                if (bean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    /**
     * Creates the adapter on the first load and afterwards only passes it the new row count; the
     * adapter is set on the list on every call.
     */
    private void initList(ListView mListLv, final int size, int item) {
        if (adapter == null) {
            adapter = new ComAdapter(size, item);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapter);
    }

    /**
     * Adapter built from a row count and a layout id; rows are filled through padData using
     * holders from newHolder.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int layoutId) {
            super(count, layoutId);
        }

        /**
         * Called for each shown row with a reused holder; both icon branches set an image, so a
         * recycled row never keeps a stale selected icon.
         */
        @Override
        public void padData(final int position, Object object) {
            final ComViewHolder holder = (ComViewHolder) object;

            if (position == pos) {
                holder.mImgIv.setImageResource(R.mipmap.mine_res_sel);
            } else {
                holder.mImgIv.setImageResource(R.mipmap.mine_res_nor);
            }
            // The four labels show the creation time, times, prices and zbusername of the item at
            // this position.
            holder.mCountTv.setText(orderListBean.getData().get(position).getCreattime());
            holder.mDayTv.setText(orderListBean.getData().get(position).getTimes());
            holder.mPriceTv.setText(orderListBean.getData().get(position).getPrices());
            holder.mNameTv.setText(orderListBean.getData().get(position).getZbusername());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "pub";
        private ImageView mImgIv;
        private TextView mCountTv;
        private TextView mDayTv;
        private TextView mPriceTv;
        private TextView mNameTv;
    }
}
