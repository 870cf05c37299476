/*
 * Shows one level of a nested subject list and, on a tap, does one of three things: drills one
 * level deeper by restarting this class, sends a first-level choice to BankSubjectPayActivity, or
 * opens ReadTopicProductActivity at the last level. The depth lives in SPrefUtil under STEP. init
 * reads STEP, adds one, and sends that depth with the parent id in EngineerSub/v1/. The step in
 * the reply becomes page, and the click handler compares it with its own depth. onSuccess also
 * handles a CheckMoney/v3 pay check and the shared 104/105/logout codes.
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

public class BankFireActivity extends BaseActivity {
    private String TAG = "subject";
    private ListView mListLv;
    /**
     * Latest EngineerSub/v1/ reply. padData and the click listener index its list by row position.
     */
    private BankSubjectBean bankSubjectBean;
    private ComAdapter adapters;
    /**
     * Parent id read from BANK_FIRST_ID. Inside onItemClick it is shadowed by the listener's own
     * id parameter.
     */
    private String id;
    /**
     * step is this screen's depth (stored STEP plus one). page is the step value from the reply,
     * and step == page marks the last level.
     */
    private int page,step;
    /**
     * Id and name of the row tapped in the drill-down branch. The CheckMoney/v3 handler reads them
     * too.
     */
    private String subject_id,subject;



    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_exam_subject;
    }

    @Override
    protected void init() {
        super.init();

        // Title and parent id come from the BANK_FIRST_NAME and BANK_FIRST_ID entries that the
        // click handler writes before restarting this class.
        initTitle(kingData.getData("BANK_FIRST_NAME",""));
        id = kingData.getData("BANK_FIRST_ID","");

        // STEP must already hold a decimal integer, because Integer.valueOf throws
        // NumberFormatException on the empty default. For example, stored "0" gives step 1.
        step = Integer.valueOf(SPrefUtil.Function.getData(SPrefUtil.Key.STEP,""));
        step = step + 1;

        // The reply sets page in onSuccess, so the click branches depend on it having arrived.
        Post("EngineerSub/v1/",new BankSubjectParam(id,step+""),BankSubjectBean.class);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // last level opens the topics, the first level goes through payment, others drill down
                if (step == page){
                    // READ_ID "3" travels with the topic id and name to ReadTopicProductActivity.
                    kingData.putData("TOPIC_ID",bankSubjectBean.getData().getList().get(position).getId());
                    kingData.putData("TOPIC_NAME",bankSubjectBean.getData().getList().get(position).getName());
                    kingData.putData("READ_ID","3");
                    animFinsh();
                    startAnimActivity(ReadTopicProductActivity.class);
                }else {
                    // Example: stored STEP "0" and a reply step of 3 give step 1 and page 3. STEP
                    // is then written as "1", and the tapped entry goes to BankSubjectPayActivity
                    // with SUBJECT_PAY_TYPE "3".
                    if (step == 1){
                        SPrefUtil.Function.putData(SPrefUtil.Key.STEP,step+"");
                        kingData.putData("BANK_FIRST_ID",bankSubjectBean.getData().getList().get(position).getId());
                        kingData.putData("BANK_FIRST_NAME",bankSubjectBean.getData().getList().get(position).getName());
                        kingData.putData("SUBJECT_PAY_TYPE","3");
                        animFinsh();
                        startAnimActivity(BankSubjectPayActivity.class);
                    }else {
                        // From step 2, STEP becomes "2". The restarted screen computes step 3,
                        // which matches page 3 in the example above, so its taps open the topics.
                        SPrefUtil.Function.putData(SPrefUtil.Key.STEP,step+"");
                        animFinsh();
                        subject_id = bankSubjectBean.getData().getList().get(position).getId();
                        subject = bankSubjectBean.getData().getList().get(position).getName();
                        kingData.putData("BANK_FIRST_ID",subject_id);
                        kingData.putData("BANK_FIRST_NAME",subject);
                        startAnimActivity(BankFireActivity.class);

                    }
                }

            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "EngineerSub/v1/":
                bankSubjectBean = (BankSubjectBean) result;
                if (bankSubjectBean.getCode().equals(SUCCESS)){
                    // page comes from the server's reply, not from a constant, so the last-level
                    // test follows whatever depth the server reports.
                    page = bankSubjectBean.getData().getStep();
                    initList(mListLv,bankSubjectBean.getData().getList().size(),R.layout.item_subject_list);
                }else if (bankSubjectBean.getCode().equals("104")){
                    ToastInfo(bankSubjectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (bankSubjectBean.getCode().equals("105")){
                    // Code 105 gives a dialog that cannot be cancelled, and both of its buttons
                    // post LoginOut/v1.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(BankFireActivity.this.mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(bankSubjectBean.getMsg());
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
                    ToastInfo(bankSubjectBean.getMsg());
                }
                break;
            case "CheckMoney/v3":
                FoundPayBean foundPayBean = (FoundPayBean) result;
                if (foundPayBean.getCode().equals(SUCCESS)){
                    // On the charged branch, subject_id and the whole reply, serialized with
                    // GsonUtil, are passed through kingData to DialogChoosePayActivity.
                    if (foundPayBean.getData().getIsPay().equals("0")){//根据服务器数据判断是否付费，0是收费
                        kingData.putData("BOOK_ADD_VIP","3");
                        kingData.putData("SUBJECT_TYPE_ID",subject_id);
                        kingData.putData("ALL_DIALOG_TITLE","消防工程师题目章节付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);//会员购买
                    }else {
                        // Otherwise the previously tapped subject opens as the next level of this
                        // screen. Both branches need subject_id and subject from an earlier tap.
                        kingData.putData("BANK_FIRST_ID",subject_id);
                        kingData.putData("BANK_FIRST_NAME",subject);
                        startAnimActivity(BankFireActivity.class);
                    }
                }else if (foundPayBean.getCode().equals("104")){
                    ToastInfo(foundPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (foundPayBean.getCode().equals("105")){
                    // This is the same non-cancelable logout dialog as for the subject list.
                    CustomDialog.Builder ibuilder = new CustomDialog.Builder(BankFireActivity.this.mContext);
                    ibuilder.setTitle("提示");
                    ibuilder.setMessage(foundPayBean.getMsg());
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
                    ToastInfo(foundPayBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success, every stored credential entry and the Preferences account and token
                // are emptied. USER_INFO is removed and then written back empty.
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
     * The first call builds the adapter. Later calls pass the new count to the existing adapter,
     * and setAdapter runs in both cases.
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
            // Binds the name of the list entry at the same position into mNameTv.
            viewHolder.mNameTv.setText(bankSubjectBean.getData().getList().get(position).getName());
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    private class ComViewHolder{
        private TextView mNameTv;
        private String TAG = "list";
    }
}
