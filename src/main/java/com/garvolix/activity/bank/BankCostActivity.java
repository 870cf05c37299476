/*
 * Shows one level of the cost-engineer question-bank subject tree and sends the user one level
 * deeper on each tap. init reads the parent id and title from kingData and the last level from the
 * STEP preference, adds one, and posts EngineerSub/v1/. onSuccess stores the returned
 * BankSubjectBean, records the server's final level in page, and fills the list through initList
 * and ComAdapter. A tap compares step with page to choose between the topic reader, the payment
 * screen at level 1, or a fresh instance of this activity that repeats the cycle one level lower.
 * LoginOut/v1 and CheckMoney/v3 responses are handled in the same onSuccess switch.
 */
package com.garvolix.activity.bank;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.activity.record.ReadTopicProductActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BankSubjectBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.BankSubjectParam;
import com.garvolix.net.param.UserParam;

public class BankCostActivity extends BaseActivity {
    private String TAG = "subject";
    private ListView mListLv;
    /**
     * Level this instance requests: the STEP preference plus one, so a stored "0" gives level 1.
     */
    private int step;
    /**
     * Last level as reported by the server; it stays 0 until the first successful EngineerSub/v1/
     * response arrives.
     */
    private int page;
    private String id;
    private ComAdapter adapters;
    /**
     * Latest subject response; the click handler and ComAdapter.padData both index its list by
     * position, so a tapped row and the text shown on it come from the same entry.
     */
    private BankSubjectBean bankSubjectBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_exam_subject;
    }

    @Override
    protected void init() {
        super.init();
        initTitle(kingData.getData("BANK_FIRST_NAME", ""));
        id = kingData.getData("BANK_FIRST_ID", "");
        // Expects STEP to hold an integer string left by the screen that opened this one; the
        // increment gives this screen's level, e.g. stored "2" becomes step 3 and the request asks
        // for level 3.
        step = Integer.valueOf(SPrefUtil.Function.getData(SPrefUtil.Key.STEP, ""));
        step++;
        // The response comes back to onSuccess under this same path string, so the case label
        // there must match it exactly.
        Post("EngineerSub/v1/", new BankSubjectParam(id, String.valueOf(step)), BankSubjectBean.class);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reaching the server's last level means the tapped row is a topic: its id and
                // name go to kingData with READ_ID "4", and the reader opens instead of another
                // list.
                if (step == page) {
                    kingData.putData("TOPIC_ID", bankSubjectBean.getData().getList().get(position).getId());
                    kingData.putData("TOPIC_NAME", bankSubjectBean.getData().getList().get(position).getName());
                    kingData.putData("READ_ID", "4");
                    animFinsh();
                    startAnimActivity(ReadTopicProductActivity.class);
                } else {
                    // At level 1 the chosen subject goes to BankSubjectPayActivity with
                    // SUBJECT_PAY_TYPE "4" rather than to a deeper list; STEP is saved as "1"
                    // first so the next list screen computes level 2.
                    if (step == 1) {
                        SPrefUtil.Function.putData(SPrefUtil.Key.STEP, String.valueOf(step));
                        kingData.putData("BANK_FIRST_ID", bankSubjectBean.getData().getList().get(position).getId());
                        kingData.putData("BANK_FIRST_NAME", bankSubjectBean.getData().getList().get(position).getName());
                        kingData.putData("SUBJECT_PAY_TYPE", "4");
                        animFinsh();
                        startAnimActivity(BankSubjectPayActivity.class);
                        return;
                    }
                    // Saving the current step before relaunching is what makes the new instance
                    // request the next level, e.g. step 3 is stored as "3", and the new instance
                    // reads it and asks for level 4.
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, String.valueOf(step));
                    animFinsh();
                    // Kept in fields as well as in kingData so the CheckMoney/v3 branch can reuse
                    // the same id and name.
                    subject_id = bankSubjectBean.getData().getList().get(position).getId();
                    subject = bankSubjectBean.getData().getList().get(position).getName();
                    kingData.putData("BANK_FIRST_ID", subject_id);
                    kingData.putData("BANK_FIRST_NAME", subject);
                    startAnimActivity(BankCostActivity.class);
                }
            }
        });
    }

    private String subject_id;
    private String subject;

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "EngineerSub/v1/":
                bankSubjectBean = (BankSubjectBean) (result);
                // Only a success code updates page and the list; any other code leaves the
                // previous rows and page in place.
                if (bankSubjectBean.getCode().equals(SUCCESS)) {
                    page = bankSubjectBean.getData().getStep();
                    initList(mListLv, bankSubjectBean.getData().getList().size(), R.layout.item_subject_list);
                } else if (bankSubjectBean.getCode().equals("104")) {
                    ToastInfo(bankSubjectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bankSubjectBean.getCode().equals("105")) {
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
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(bankSubjectBean.getMsg());
                }
                break;
            // On a successful logout the stored token, phone, password, USER_INFO, U_UID and the
            // chat account and token are blanked; USER_INFO is removed and then written back as an
            // empty string.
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
            // Payment check for the subject held in subject_id: isPay "0" passes the FoundPayBean
            // as a Gson string to DialogChoosePayActivity, and any other value opens this activity
            // for that subject, then calls animFinsh.
            case "CheckMoney/v3":
                FoundPayBean foundPayBean = (FoundPayBean) result;
                if (foundPayBean.getCode().equals(SUCCESS)) {
                    if (foundPayBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "3");
                        kingData.putData("SUBJECT_TYPE_ID", subject_id);
                        kingData.putData("ALL_DIALOG_TITLE", "造价工程师题目章节付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        kingData.putData("BANK_FIRST_ID", subject_id);
                        kingData.putData("BANK_FIRST_NAME", subject);
                        startAnimActivity(BankCostActivity.class);
                        animFinsh();
                    }
                } else if (foundPayBean.getCode().equals("104")) {
                    ToastInfo(foundPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (foundPayBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(foundPayBean.getMsg());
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
                    ToastInfo(foundPayBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the adapter once with the row count; later responses pass the new count to
     * notifyDataSetChanged, and the adapter is set on the list in both cases.
     */
    private void initList(ListView mListLv, int size, int layout) {
        if (adapters == null) {
            adapters = new ComAdapter(size, layout);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    /**
     * Row count comes from the constructor or notifyDataSetChanged; padData fills each holder's
     * name from bankSubjectBean at the same position, so that count must match the list size.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layout) {
            super(size, layout);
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
        private String TAG = "list";
        private TextView mNameTv;
    }
}
