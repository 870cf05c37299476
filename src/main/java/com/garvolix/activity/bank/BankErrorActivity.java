/*
 * Fetches the user's wrong-answer collection with one ErrorList/v1/ request and shows one row per
 * returned entry. Tapping a row opens ErrorExerciseTopActivity for that entry. onSuccess stores
 * the reply in topicErrorBean, and both the adapter and the click listener index that list by row
 * position. Codes 104 and 105 lead to login or to a logout dialog, and a successful LoginOut/v1
 * reply clears the stored credentials.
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

public class BankErrorActivity extends BaseActivity {
    private String TAG = "subject";
    private ListView mListLv;
    /**
     * Latest ErrorList/v1/ reply. It is replaced on every reply to that path, before its code is
     * checked, and is read by padData and the click listener.
     */
    private TopicErrorBean topicErrorBean;
    /**
     * Created on the first successful list reply and reused for later replies.
     */
    private ComAdapter adapters;



    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_exam_subject;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("错题集");
        // The reply comes back to onSuccess under this same path string, which the switch must
        // match exactly, trailing slash included.
        Post("ErrorList/v1/",new TopicParam("1"),TopicErrorBean.class);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped entry's id and name go into kingData, with ERROR_DA_TYPE fixed to
                // "1", before the next screen starts.
                kingData.putData("TOPIC_ID",topicErrorBean.getData().get(position).getId());
                kingData.putData("ERROR_DA_TYPE","1");
                kingData.putData("TOPIC_NAME",topicErrorBean.getData().get(position).getCname());
                startAnimActivity(ErrorExerciseTopActivity.class);

            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "ErrorList/v1/":
                topicErrorBean = (TopicErrorBean) result;
                if (topicErrorBean.getCode().equals(SUCCESS)){
                    // The row count is the size of the returned data list.
                    initList(mListLv,topicErrorBean.getData().size(),R.layout.item_bank_error);
                }else if (topicErrorBean.getCode().equals("104")){
                    // Code 104 shows the server message and starts LoginActivity.
                    ToastInfo(topicErrorBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (topicErrorBean.getCode().equals("105")){
                    // Code 105 shows a dialog that setCancelable(false) keeps open against back or
                    // outside taps. Both buttons post LoginOut/v1 before dismissing, so every way
                    // out of it logs out.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(BankErrorActivity.this.mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(topicErrorBean.getMsg());
                    ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog = ibuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    // Any other code only shows the server message and leaves the current list
                    // untouched.
                    ToastInfo(topicErrorBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success, the token, phone, password, USER_INFO and U_UID entries and the
                // Preferences account and token are all set to empty strings. USER_INFO is removed
                // first and then written back empty.
                if (baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }


    /**
     * The adapter is built once with the first count. Later calls pass the new count to
     * notifyDataSetChanged on the same adapter, and setAdapter runs in both cases.
     */
    private void initList(ListView mListLv,int size,int layout){
        if (adapters == null) {
            adapters = new ComAdapter(size,layout);
        }else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter{

        public ComAdapter(int size, int layout) {
            super(size, layout);
        }

        @Override
        public void padData(int position, Object holder) {
            ComViewHolder viewHolder = (ComViewHolder) holder;
            viewHolder.mDaTv.setVisibility(View.VISIBLE);
            viewHolder.mOneTv.setVisibility(View.VISIBLE);
            viewHolder.mCountTv.setVisibility(View.VISIBLE);
            viewHolder.mErrorTv.setVisibility(View.VISIBLE);
            viewHolder.mGongTv.setVisibility(View.VISIBLE);
            viewHolder.mTwoTv.setVisibility(View.VISIBLE);
            viewHolder.mDaTv.setText("答错");
            viewHolder.mTitleTv.setText(topicErrorBean.getData().get(position).getCname());
            viewHolder.mCountTv.setText(topicErrorBean.getData().get(position).getCount());
            // Appending "" makes the value a String, so setText shows it as text.
            viewHolder.mErrorTv.setText(topicErrorBean.getData().get(position).getUcount()+"");

        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder{
        private TextView mDaTv,mTitleTv,mOneTv,mCountTv,mTwoTv,mErrorTv,mGongTv;
        private String TAG = "error";
    }
}
