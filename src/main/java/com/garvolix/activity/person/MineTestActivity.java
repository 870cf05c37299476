/*
 * Shows the signed-in user's exam registrations in a pull-to-refresh list and opens a details
 * screen for a tapped row. init sends the list request, or opens login when no user info is
 * stored; onSuccess receives each response keyed by its request path, stores the list response in
 * testBean and builds or updates ComAdapter from its row count. Error codes from the list request
 * lead to a toast, the login screen or a dialog whose buttons send a logout request, and a
 * successful logout response clears the locally stored credentials. ComAdapter and the item click
 * both read rows straight from testBean.
 */
package com.garvolix.activity.person;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.details.SignDetailsActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.MineTestBean;
import com.garvolix.net.param.UserParam;

/**
 * 我的报考-列表
 */

public class MineTestActivity extends BaseActivity {

    private XRefreshView mRefreshRv;
    private ListView mListLv;

    /**
     * Most recent list response; the adapter and the item click both index rows in it, so it must
     * hold the data the list was built from.
     */
    private MineTestBean testBean;

    private String TAG = "list";
    private int page = 1;
    private ComAdapter adapters;

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_invite_list;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的报考");

        // Without stored user info the login screen opens and no list request is sent; the refresh
        // listener below is installed either way.
        if (getUserInfo() == null) {
            startAnimActivity(LoginActivity.class);
        } else {
            Post("MemberBaokao/v1/", new UserParam(), MineTestBean.class);
        }

        mRefreshRv.setPullRefreshEnable(true);//下拉刷新

        // Only pull-down refresh is on, and it reloads the whole list with the same request rather
        // than fetching further pages.
        mRefreshRv.setPullLoadEnable(false);//上拉加载

        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                Post("MemberBaokao/v1/", new UserParam(), MineTestBean.class);
            }
        });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's id, tabid and typetab are handed to the details screen through
                // kingData before it starts; position indexes the same testBean list the adapter
                // drew.
                kingData.putData("EXAM_ID", testBean.getData().get(position).getId());
                kingData.putData("EXAM_TEB_ID", testBean.getData().get(position).getTabid());
                kingData.putData("EXAM_TYPE", testBean.getData().get(position).getTypetab());
                startAnimActivity(SignDetailsActivity.class);
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);

        // Case labels are the exact strings passed as the first argument to Post, including the
        // trailing slash on the list path, so a change to one must be matched in the other.
        switch (what) {
            case "MemberBaokao/v1/":
                // Refreshing stops before the code is checked, so the pull indicator also ends on
                // error responses.
                mRefreshRv.stopRefresh();
                testBean = (MineTestBean) result;
                // On any non-success code an existing list is cut to zero rows first, because
                // testBean already holds the new response that the adapter would otherwise read
                // rows from.
                if (!testBean.getCode().equals(SUCCESS) && adapters != null) {
                    adapters.notifyDataSetChanged(0);
                }
                if (testBean.getCode().equals(SUCCESS)) {
                    initList(mListLv, testBean.getData().size(), R.layout.item_mine_test);
                } else if (testBean.getCode().equals("104")) {
                    ToastInfo(testBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (testBean.getCode().equals("102")) {
                    ToastInfo("暂无您的报考信息");
                } else if (testBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(testBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog customDialog = ibuilder.create();
                    // Not cancelable, so the dialog closes only through its buttons, and both of
                    // them send the logout request.
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {
                    ToastInfo(testBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean outbean = (BaseBean) result;
                // A successful logout blanks the stored token, phone, password, user info and uid,
                // and clears the account and token kept in chat Preferences; USER_INFO is removed
                // and then written as an empty string.
                if (outbean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");

                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");

                } else {
                    ToastInfo(outbean.getMsg());
                }
                break;
        }
    }

    /**
     * The first call creates the adapter with the row count and row layout; later calls only
     * update its count, and the adapter is set on the list each time.
     */
    private void initList(ListView mListLv, int size, int layout) {
        if (null == adapters) {
            adapters = new ComAdapter(size, layout);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter {

        public ComAdapter(int size, int reId) {
            super(size, reId);
        }

        /**
         * Fills one row from testBean at position; examtype is both shown as text and used to
         * choose the icon.
         */
        @Override
        public void padData(int position, Object o) {

            ComViewHolder holder = (ComViewHolder) o;

            holder.mNameTv.setText(testBean.getData().get(position).getExamtype());
            holder.mTitleTv.setText(testBean.getData().get(position).getExamname());
            holder.mProTv.setText(testBean.getData().get(position).getDescs());

            // Values 0, 1 and 2 each pick a different icon; any other value sets no image in this
            // method.
            switch (testBean.getData().get(position).getExamtype()) {
                case "0":
                    holder.mImgIv.setImageResource(R.mipmap.biding_);
                    break;
                case "1":
                    holder.mImgIv.setImageResource(R.mipmap.biding_select);
                    break;
                case "2":
                    holder.mImgIv.setImageResource(R.mipmap.biding_nor);
                    break;
            }

        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }


    private class ComViewHolder {
        private String TAG = "test";

        private TextView mNameTv;
        private TextView mTitleTv;
        private TextView mProTv;
        private ImageView mImgIv;
    }
}
