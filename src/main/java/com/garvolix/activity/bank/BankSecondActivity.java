/*
 * Shows one level of a nested subject tree and decides, per tapped item, where to go next. init
 * reads the parent's id and title from kingData and the last level from SPrefUtil STEP, adds one,
 * and posts ConstruSub/v1/ for that level. onSuccess keeps the BankSubjectBean, records its step
 * as page and lists its items by name. A tap opens the topic screen when step equals page, the pay
 * screen at level 2, or otherwise another instance of this activity one level deeper; the last two
 * branches first store the level in STEP. Codes "104" and "105" lead to login or a logout dialog.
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

public class BankSecondActivity extends BaseActivity {

    private ListView mListLv;

    private String TAG = "subject";

    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_exam_subject;
    }

    @Override
    protected void init() {
        super.init();
        // BANK_FIRST_NAME and BANK_FIRST_ID are written by the screen that was tapped, including
        // an earlier instance of this one, so each level is titled with the parent item picked.
        initTitle(kingData.getData("BANK_FIRST_NAME",""));
        id = kingData.getData("BANK_FIRST_ID","");
        // STEP must hold an integer string: Integer.valueOf throws NumberFormatException on the
        // empty default or on other text. For example, a stored "1" gives step 2, so level 2 is
        // requested.
        step = Integer.valueOf(SPrefUtil.Function.getData(SPrefUtil.Key.STEP,""));
        step = step + 1;
        Post("ConstruSub/v1/", new BankSubjectParam(id,String.valueOf(step)), BankSubjectBean.class);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The checks compare the requested level with the server's step. Order matters:
                // with step 2 and page 2 the first branch wins, so topics open rather than the pay
                // screen.
                if (step == page) {
                    //需要跳转到题目了
                    kingData.putData("TOPIC_ID", bankSubjectBean.getData().getList().get(position).getId());
                    kingData.putData("TOPIC_NAME", bankSubjectBean.getData().getList().get(position).getName());
                    kingData.putData("READ_ID", "2");
                    animFinsh();
                    startAnimActivity(ReadTopicProductActivity.class);
                } else if (step == 2) {
                    //科目选择
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, String.valueOf(step));
                    // Level 2 is stored in STEP, and the tapped item goes to
                    // BankSubjectPayActivity with SUBJECT_PAY_TYPE "2".
                    kingData.putData("BANK_FIRST_ID", bankSubjectBean.getData().getList().get(position).getId());
                    kingData.putData("BANK_FIRST_NAME", bankSubjectBean.getData().getList().get(position).getName());
                    kingData.putData("SUBJECT_PAY_TYPE", "2");
                    animFinsh();
                    startAnimActivity(BankSubjectPayActivity.class);
                } else {
                    // Deeper level: the new BankSecondActivity reads this stored step and requests
                    // step + 1. For example, at step 3 with page 5, STEP becomes "3" and the new
                    // screen posts level 4 for the tapped item's id.
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, String.valueOf(step));
                    animFinsh();
                    // subject_id and subject are copied into kingData as the next screen's parent
                    // id and title.
                    subject_id = bankSubjectBean.getData().getList().get(position).getId();
                    subject = bankSubjectBean.getData().getList().get(position).getName();
                    kingData.putData("BANK_FIRST_ID", subject_id);
                    kingData.putData("BANK_FIRST_NAME", subject);
                    startAnimActivity(BankSecondActivity.class);
                }
            }
        });

    }

    private int step;

    private String id;

    private BankSubjectBean bankSubjectBean;

    private String subject_id, subject;
    private int page;


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ConstruSub/v1/":
                bankSubjectBean = (BankSubjectBean) result;
                if (bankSubjectBean.getCode().equals(SUCCESS)) {
                    // The server's step marks the level at which items lead to topics; every tap
                    // compares it with step.
                    page = bankSubjectBean.getData().getStep();
                    initList(mListLv, bankSubjectBean.getData().getList().size(), R.layout.item_subject_list);
                } else if (bankSubjectBean.getCode().equals(("104"))) {
                    ToastInfo(bankSubjectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bankSubjectBean.getCode().equals("105")) {
                    // Code "105": both buttons post LoginOut/v1 and then dismiss, and cancelling
                    // is turned off below so that closing goes through a button.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bankSubjectBean.getMsg());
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
                    ToastInfo(bankSubjectBean.getMsg());
                }
                break;

            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On a successful logout each session key and the chat account and token are
                // blanked, and USER_INFO is removed before being written empty. On failure only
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
        // The adapter is created on the first response only; a later response updates its count
        // through notifyDataSetChanged(count), and the adapter is set on the list again either
        // way.
        if (adapters == null) {
            adapters = new ComAdapter(count, resId);
        } else {
            adapters.notifyDataSetChanged(count);
        }
        mListLv.setAdapter(adapters);
    }

    private ComAdapter adapters;

    /**
     * 科目适配器
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int resId) {
            super(count, resId);
        }

        @Override
        public void padData(int position, Object object) {
            // Each row shows only the item name from the list entry at the same position that the
            // click handler later indexes.
            ComViewHolder comViewHolder = (ComViewHolder) object;
            comViewHolder.mNameTv.setText(bankSubjectBean.getData().getList().get(position).getName());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder {
        /**
         * mNameTv is the single label that padData fills for each row.
         */
        private String TAG = "list";

        private TextView mNameTv;
    }
}
