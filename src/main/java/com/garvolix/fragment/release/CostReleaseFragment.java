/*
 * Shows the signed-in user's entries from the MemberCost/v1/ endpoint in a single, unpaged
 * ListView and routes a tapped row to one of two activities by its paystatue. init sends the
 * request, turns off both pull gestures and registers a COST_LIST_UPDATE watcher on kingData so
 * the list can be reloaded from elsewhere. Each reply replaces costPublishBean in onSuccess.
 * ComAdapter holds only a row count and reads rows from that field when binding, so a failed reply
 * sets the count to zero first. Reply code "105" opens a dialog whose buttons both post
 * LoginOut/v1, and a successful logout clears the stored credentials.
 */
package com.garvolix.fragment.release;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.release.CostReleaseActivity;
import com.garvolix.activity.release.CostReleaseConfirmActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.CostPublishBean;
import com.garvolix.net.param.UserParam;

public class CostReleaseFragment extends BaseFragment {
    private String TAG = "very";
    /**
     * Most recent MemberCost/v1/ reply, whether it succeeded or not; both padData and the click
     * listener read rows from it.
     */
    private CostPublishBean costPublishBean;
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    private ComAdapter adapters;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine_very;
    }

    @Override
    protected void init() {
        super.init();
        // Without user info only LoginActivity opens; the watcher and the click listener are still
        // registered.
        if (getUserInfo() == null) {
            startAnimActivity(LoginActivity.class);
        } else {
            Post("MemberCost/v1/", new UserParam(), CostPublishBean.class);
        }
        // The list has no paging and no pull-to-refresh; it is reloaded only by init and by the
        // watcher.
        mRefreshRv.setPullRefreshEnable(false);
        mRefreshRv.setPullLoadEnable(false);
        // A change signalled under COST_LIST_UPDATE re-requests the whole list, and the reply goes
        // through the same onSuccess branch as the first load.
        kingData.registerWatcher("COST_LIST_UPDATE", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                Post("MemberCost/v1/", new UserParam(), CostPublishBean.class);
            }
        });
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // paystatue 0 opens CostReleaseActivity and 1 opens CostReleaseConfirmActivity,
                // each after putting the row id into kingData under PUB_ID. Any other value makes
                // the tap do nothing.
                switch (costPublishBean.getData().get(position).getPaystatue()) {
                    case 0:
                        kingData.putData("PUB_ID", costPublishBean.getData().get(position).getId());
                        startAnimActivity(CostReleaseActivity.class);
                        break;
                    case 1:
                        kingData.putData("PUB_ID", costPublishBean.getData().get(position).getId());
                        startAnimActivity(CostReleaseConfirmActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "MemberCost/v1/":
                costPublishBean = (CostPublishBean) result;
                // costPublishBean is already replaced, so a non-success reply drops the count to 0
                // before padData could read rows from it. This also hides rows from an earlier
                // successful load.
                if (adapters != null && !costPublishBean.getCode().equals(SUCCESS)) {
                    adapters.notifyDataSetChanged(0);
                }
                if (costPublishBean.getCode().equals(SUCCESS)) {
                    // A success with N entries sets the count to N; for example, 3 entries give
                    // rows 0 to 2.
                    initList(mListLv, costPublishBean.getData().size(), R.layout.item_fragment_part);
                } else if (costPublishBean.getCode().equals("104")) {
                    ToastInfo(costPublishBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (costPublishBean.getCode().equals("102")) {
                    ToastInfo("暂无信息");
                } else if (costPublishBean.getCode().equals("105")) {
                    // The dialog stays up until a button is pressed, and each button posts
                    // LoginOut/v1 before dismissing it.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(costPublishBean.getMsg());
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
                    ToastInfo(costPublishBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // Only a successful reply clears TOKEN, PHONE, PASS, USER_INFO and U_UID, plus the
                // chat Preferences account and token; otherwise the message is shown.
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
     * Creates and attaches the adapter only once; later calls just update its row count, and
     * padData reads the rows from costPublishBean.
     */
    private void initList(ListView mListLv, int size, int layoutId) {
        if (adapters == null) {
            adapters = new ComAdapter(size, layoutId);
            mListLv.setAdapter(adapters);
        } else {
            adapters.notifyDataSetChanged(size);
        }
    }


    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            // Every field is read from costPublishBean at position, and the count set in onSuccess
            // keeps position inside its data list.
            holder.mCountTv.setText(costPublishBean.getData().get(position).getBianhao());
            holder.mAreaTv.setText(costPublishBean.getData().get(position).getBuildarea());
            holder.mCityTv.setText(costPublishBean.getData().get(position).getCity());
            holder.mProTv.setText(costPublishBean.getData().get(position).getZhuanye());
            holder.mPriceTv.setText(costPublishBean.getData().get(position).getKongzhijia());
            // The status cell gets the same fixed label and text_666 color on every row, whatever
            // the row's paystatue.
            holder.mStatusTv.setTextColor(KingColor(R.color.text_666));
            holder.mStatusTv.setText("查看");
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * TextViews filled by padData; newHolder creates one of these for the adapter.
     */
    private class ComViewHolder {
        private String TAG = "part";
        private TextView mCountTv;
        private TextView mAreaTv;
        private TextView mProTv;
        private TextView mCityTv;
        private TextView mStatusTv;
        private TextView mPriceTv;
    }
}
