/*
 * Fetches one list from "UserCenter/v1/" for the logged-in user and shows each entry of its fabu
 * list as a row with its typetab and descs text. init either sends the request or, when
 * getUserInfo() returns null, opens LoginActivity instead. onSuccess then branches on the request
 * string. The reply is kept in releaseBean, which the adapter reads each time a row is drawn.
 * Codes 104 and 105 lead to login or to a logout request, and a successful "LoginOut/v1" reply
 * blanks the stored credentials.
 */
package com.garvolix.fragment.release;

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
import com.garvolix.net.bean.MineReleaseBean;
import com.garvolix.net.param.UserParam;

public class ZiZhiReleaseFragment extends BaseFragment {

    private String TAG = "very";
    private ListView mListLv;
    private XRefreshView mRefreshRv;
    /**
     * padData reads entries from this field by position at draw time, so it has to hold the reply
     * whose list size was last given to the adapter.
     */
    private MineReleaseBean releaseBean;
    private ComAdapter adapters;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_mine_very;
    }

    @Override
    protected void init() {
        super.init();
        // With no user, only LoginActivity is started and nothing is posted, so onSuccess never
        // runs and the list gets no adapter.
        if (getUserInfo()==null){
            startAnimActivity(LoginActivity.class);
        }else{
            Post("UserCenter/v1/", new UserParam(), MineReleaseBean.class);
        }

        // Both pull gestures are off, and the listener only stops the refresh indicator without
        // posting anything, so the list is loaded once, from init.
        mRefreshRv.setPullRefreshEnable(false);
        mRefreshRv.setPullLoadEnable(false);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshRv.stopRefresh();
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "UserCenter/v1/":
                releaseBean = (MineReleaseBean) result;
                // Only code 101 fills the list. The size passed is the "fabu" count, and padData
                // reads releaseBean by position up to that count.
                if (releaseBean.getCode().equals(SUCCESS)) {
                    initList(mListLv, releaseBean.getData().getFabu().size(), R.layout.item_fragment_release);
                }else if (releaseBean.getCode().equals("104")){
                    ToastInfo(releaseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (releaseBean.getCode().equals("102")) {
                    ToastInfo("暂无信息");
                }else if (releaseBean.getCode().equals("105")){
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(releaseBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialogInterface.dismiss();

                                }
                            });

                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = ibuilder1.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    ToastInfo(releaseBean.getMsg());
                }
                break;

            // A successful logout blanks token, phone, password and uid in SPrefUtil and the
            // account and token in Preferences. USER_INFO is removed and then written back as an
            // empty string. On failure only the message is shown and nothing is cleared.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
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
     * The first call creates the adapter and attaches it. Later calls only hand the existing
     * adapter the new row count, so a reload with 3 entries after one with 5 shrinks it to 3 rows.
     */
    private void initList(ListView mListLv, int size, int layout) {
        if (adapters==null){
            adapters = new ComAdapter(size, layout);
            mListLv.setAdapter(adapters);
        }else {
            adapters.notifyDataSetChanged(size);
        }

    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public void padData(int position, Object hold) {
            // Reads entry position of releaseBean's list afresh on each call. Position must stay
            // below the size last passed to the adapter.
            ComViewHolder holder = (ComViewHolder) hold;
            holder.mNameTv.setText(releaseBean.getData().getFabu().get(position).getTypetab());
            holder.mContentTv.setText(releaseBean.getData().getFabu().get(position).getDescs());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private String TAG = "release";
        private TextView mNameTv,mContentTv;
    }
}
