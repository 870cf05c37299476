/*
 * Shows the user's answer-record list. On init it posts an ErrorList/v1/ request with
 * TopicParam("2"), and onSuccess stores the returned TopicErrorBean and binds a list whose row
 * count is the size of its data. Row filling and clicks both index that stored bean, so one
 * response drives both the display and the navigation. Tapping a row passes the chosen entry's id
 * and name, plus type "2", through kingData to ErrorExerciseTopActivity. Response code "104" opens
 * LoginActivity, "105" shows a dialog that posts LoginOut/v1 from either button, and a successful
 * logout blanks the stored session and chat credentials.
 */
package com.garvolix.activity.bank;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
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
import com.garvolix.net.bean.TopicErrorBean;
import com.garvolix.net.param.TopicParam;
import com.garvolix.net.param.UserParam;

public class BankRecordActivity extends BaseActivity {

    private ListView mListLv;

    private String TAG = "subject";

    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_exam_subject;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("做题记录");
        // The reply comes back to onSuccess under the key "ErrorList/v1/", which is also the
        // switch case there, so the two strings must stay identical.
        Post("ErrorList/v1/", new TopicParam("2"), TopicErrorBean.class);
        // Rows exist only after initList has bound topicErrorBean's data with its size as the
        // count, so a click position indexes the same getData() list that filled the row.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // kingData carries the selection to the next screen: the entry's id, the type "2"
                // and its display name.
                kingData.putData("TOPIC_ID", topicErrorBean.getData().get(position).getId());
                kingData.putData("ERROR_DA_TYPE", "2");
                kingData.putData("TOPIC_NAME", topicErrorBean.getData().get(position).getCname());
                startAnimActivity(ErrorExerciseTopActivity.class);
            }
        });
    }


    /**
     * 题库分类列表
     */
    private TopicErrorBean topicErrorBean;

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ErrorList/v1/":
                topicErrorBean = (TopicErrorBean) result;
                // SUCCESS comes from BaseActivity; any other code falls through to the 104, 105 or
                // generic toast branches.
                if (topicErrorBean.getCode().equals(SUCCESS)) {
                    initList(mListLv, topicErrorBean.getData().size(), R.layout.item_bank_error);
                } else if (topicErrorBean.getCode().equals("104")) {
                    ToastInfo(topicErrorBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (topicErrorBean.getCode().equals("105")) {
                    // Code "105": both buttons send the same LoginOut/v1 request before
                    // dismissing, and cancelling is turned off below so that closing goes through
                    // one of the buttons.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(topicErrorBean.getMsg());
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
                    ToastInfo(topicErrorBean.getMsg());
                }
                break;

            // Logout reply: on success each session value is overwritten with an empty string,
            // USER_INFO is removed and then written empty, and the chat account and token are
            // blanked. A failed logout only shows the message and leaves the stored values as they
            // were.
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
     * 设置列表
     *
     * @param mListLv 控件
     * @param count   数量
     * @param resId   布局id
     */
    private void initList(ListView mListLv, int count, int resId) {
        // The adapter is built once; a later response reuses it and passes the new row count
        // through notifyDataSetChanged(count) before it is set on the list again.
        if (adapters == null) {
            adapters = new ComAdapter(count, resId);
        } else {
            adapters.notifyDataSetChanged(count);
        }
        mListLv.setAdapter(adapters);
    }

    private ComAdapter adapters;

    /**
     * 做题记录适配器
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int resId) {
            super(count, resId);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder comViewHolder = (ComViewHolder) object;
            comViewHolder.mDaTv.setVisibility(View.VISIBLE);
            comViewHolder.mOneTv.setVisibility(View.VISIBLE);
            comViewHolder.mGongTv.setVisibility(View.VISIBLE);
            comViewHolder.mTwoTv.setVisibility(View.VISIBLE);
            comViewHolder.mCountTv.setVisibility(View.VISIBLE);
            comViewHolder.mErrorTv.setVisibility(View.VISIBLE);
            comViewHolder.mDaTv.setText("已答");
            comViewHolder.mTitleTv.setText(topicErrorBean.getData().get(position).getCname());
            comViewHolder.mCountTv.setText(topicErrorBean.getData().get(position).getCount());
            // getUcount() is concatenated with an empty string so setText receives text.
            comViewHolder.mErrorTv.setText(topicErrorBean.getData().get(position).getUcount() + "");
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Holds a row's TextViews; padData writes text into mTitleTv, mCountTv, mErrorTv and mDaTv.
     */
    private class ComViewHolder {
        private String TAG = "error";

        private TextView mCountTv;
        private TextView mErrorTv;
        private TextView mTitleTv;

        private TextView mDaTv;
        private TextView mOneTv;
        private TextView mGongTv;
        private TextView mTwoTv;
    }
}
