/*
 * Shows one level of a tree of entries as a list, one level per screen. Each instance reads the
 * parent id and name from kingData and the last level reached from the STEP preference. It asks
 * ConstruSub/v1/ for the entries at the next level and lists their names. The response also gives
 * the server's last level, kept in page. A tap stores the chosen entry and then relaunches this
 * activity one level deeper, opens the payment screen at level 2, or opens the reading screen at
 * the last level. Codes 104 and 105 lead to the login screen or a forced logout.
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
import com.garvolix.activity.record.ReadTopicProductActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BankSubjectBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.BankSubjectParam;
import com.garvolix.net.param.UserParam;

public class BankFirstActivity extends BaseActivity {
    private String TAG = "subject";

    private ListView mListLv;
    private ComAdapter adapters;
    private String id;
    /**
     * Last ConstruSub/v1/ response. The click listener and the adapter both index its list by row
     * position, so it must be set before any row is shown or tapped.
     */
    private BankSubjectBean bankSubjectBean;
    /**
     * step is the level this screen shows. page is the last level reported by the server, and
     * stays zero until the first successful response.
     */
    private int step,page;
    private String  subject, subject_id;


    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_exam_subject;
    }

    @Override
    protected void init() {
        super.init();

        initTitle(kingData.getData("BANK_FIRST_NAME", ""));
        id = kingData.getData("BANK_FIRST_ID", "");

        // STEP holds the previous screen's level as a string, so adding one gives this screen's
        // level; for example, a stored "1" makes step 2.
        step= Integer.valueOf(SPrefUtil.Function.getData(SPrefUtil.Key.STEP,""));
        step++;

        // The reply arrives in onSuccess, keyed by the same path string used here.
        Post("ConstruSub/v1/", new BankSubjectParam(id,String.valueOf(step)), BankSubjectBean.class);

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The last-level test runs first, so when the server reports two levels, a tap on
                // level 2 opens reading rather than payment.
                if (step==page) {
                    kingData.putData("TOPIC_ID", bankSubjectBean.getData().getList().get(position).getId());
                    kingData.putData("TOPIC_NAME", bankSubjectBean.getData().getList().get(position).getName());
                    kingData.putData("READ_ID", "1");
                    animFinsh();
                    startAnimActivity(ReadTopicProductActivity.class);
                }else if(step==2){
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, String.valueOf(step));
                    kingData.putData("BANK_FIRST_ID", bankSubjectBean.getData().getList().get(position).getId());
                    kingData.putData("BANK_FIRST_NAME", bankSubjectBean.getData().getList().get(position).getName());
                    kingData.putData("SUBJECT_PAY_TYPE", "1");
                    animFinsh();
                    startAnimActivity(BankSubjectPayActivity.class);
                } else {
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, String.valueOf(step));
                    animFinsh();
                    subject = bankSubjectBean.getData().getList().get(position).getName();
                    subject_id = bankSubjectBean.getData().getList().get(position).getId();

                    kingData.putData("BANK_FIRST_ID",subject_id);
                    kingData.putData("BANK_FIRST_NAME",subject);
                    // The new instance takes the chosen entry as its parent through the BANK_FIRST
                    // keys written just above.
                    startAnimActivity(BankFirstActivity.class);

                    }
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ConstruSub/v1/":
                bankSubjectBean = (BankSubjectBean) result;
                if (bankSubjectBean.getCode().equals(SUCCESS)) {
                    // Read on every successful response, so the click rule follows the server's
                    // current depth.
                    page = bankSubjectBean.getData().getStep();
                initList(mListLv, bankSubjectBean.getData().getList().size(), R.layout.item_subject_list);

                } else if (bankSubjectBean.getCode().equals("104")) {
                    ToastInfo(bankSubjectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bankSubjectBean.getCode().equals("105")) {

                    // Both buttons log out and the dialog can't be cancelled, so code 105 always
                    // ends in a LoginOut/v1 request once the user picks a button.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bankSubjectBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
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
                    ToastInfo(bankSubjectBean.getMsg());
                }
                break;

            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    // A successful logout clears the stored token, phone, password and user record
                    // in SPrefUtil and Preferences. USER_INFO is removed and then written empty.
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
     * Creates the adapter on the first load and afterwards only updates its row count. Calling
     * setAdapter each time covers both cases.
     */
    private void initList(ListView mListLv, int size, int layoutId) {
        if (adapters == null) {
            adapters = new ComAdapter(size, layoutId);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutID) {
            super(size, layoutID);
        }

        @Override
        public void padData(int position, Object object) {
            ComViewHolder holder = (ComViewHolder) object;
            holder.mNameTv.setText(bankSubjectBean.getData().getList().get(position).getName());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        private TextView mNameTv;
        private String TAG = "list";
    }
}
