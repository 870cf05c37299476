/*
 * Shows one level of a special-forecast subject list and lets the user go down level by level
 * until the local step matches the step the server returns. init reads the parent subject id, its
 * name and the city from kingData and reads the stored STEP, adds one to the step and posts
 * TechnoSub/v1/. onSuccess keeps the response in bankSubjectBean and page and fills the list
 * through initList and ComAdapter. A tap opens the paper reader, the subject pay screen, or a new
 * BankSpecialActivity for the chosen subject, and writes the step back to STEP so the next
 * instance goes one level deeper. Codes 104 and 105 send the user to login or force a logout.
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
import com.garvolix.net.param.EightCitySubjectParam;
import com.garvolix.net.param.UserParam;

public class BankSpecialActivity extends BaseActivity {

    private String TAG = "subject";

    private ListView mListLv;


    /*
     * 专项预测 选择某个专项后 进入专项试卷;  预测试卷完完成 返回该界面 在选择某个专项 进入该专项的预测试卷  时 使用递归算法
     * */
    private int step;

    /**
     * City id that BankSpecialPayActivity writes as SPECIAL_CITY_ID before it starts this screen;
     * it is sent with every list request.
     */
    private String city_id;

    /**
     * Id of the subject whose children are listed; before this screen starts itself again, it is
     * replaced in kingData by the chosen child's id.
     */
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_exam_subject;
    }

    @Override
    protected void init() {
        super.init();

        // 切换 当前 科目 试卷
        initTitle(kingData.getData("BANK_FIRST_NAME", ""));

        // 当前科目 id
        id = kingData.getData("BANK_FIRST_ID", "");

        city_id = kingData.getData("SPECIAL_CITY_ID", "");

        //准备数据
        step = Integer.valueOf(SPrefUtil.Function.getData(SPrefUtil.Key.STEP, ""));

        // The request asks for the level after the stored one, so a stored "2" becomes step 3 here
        // and in TechnoSub/v1/. STEP must already hold an integer string, because Integer.valueOf
        // on the empty default throws NumberFormatException.
        step++;

        // The response is handled in onSuccess under the same key string. The list stays empty
        // until it arrives, so no row can be tapped while page is still 0.
        Post("TechnoSub/v1/", new EightCitySubjectParam(city_id,id,String.valueOf(step)), BankSubjectBean.class);

        // Inside the listener, step is this activity's field and not a copy, and the id parameter
        // hides the field with the same name. position indexes the list from the latest response.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果 step 一致 则跳转到 试卷界面
                if(BankSpecialActivity.this.step == page){
                    // 当前试卷id
                    kingData.putData("TOPIC_ID",bankSubjectBean.getData().getList().get(position).getId());
                    // 当前试卷名称
                    kingData.putData("TOPIC_NAME",bankSubjectBean.getData().getList().get(position).getName());
                    kingData.putData("READ_ID","6");
                    animFinsh();
                    startAnimActivity(ReadTopicProductActivity.class);
                }else{
                    // step was already increased in init, so this branch runs only when STEP held
                    // "0"; it writes step back and opens BankSubjectPayActivity for the tapped
                    // subject.
                    if(step ==1){
                        // step == 1 时 跳转到支付界面
                        SPrefUtil.Function.putData(SPrefUtil.Key.STEP, String.valueOf(step));
                        kingData.putData("BANK_FIRST_ID", bankSubjectBean.getData().getList().get(position).getId());
                        kingData.putData("BANK_FIRST_NAME", bankSubjectBean.getData().getList().get(position).getName());
                        kingData.putData("SUBJECT_PAY_TYPE","6");
                        animFinsh();
                        startAnimActivity(BankSubjectPayActivity.class);
                       }else {
                        //其余情况 跳转给递归界面 再次进入专项预测试卷
                        SPrefUtil.Function.putData(SPrefUtil.Key.STEP, String.valueOf(step));
                        animFinsh();
                        // Worked case: STEP held "2", so step is 3, and the server returned page
                        // 4. This writes "3", and the new instance raises it to 4 and requests
                        // that level. If the server then returns page 4, a tap there opens the
                        // reader.
                        subject_id = bankSubjectBean.getData().getList().get(position).getId();
                        subject = bankSubjectBean.getData().getList().get(position).getName();
                        kingData.putData("BANK_FIRST_ID", subject_id);
                        kingData.putData("BANK_FIRST_NAME", subject);
                        startAnimActivity(BankSpecialActivity.class);
                       }

                }

            }
        });

    }

    /**
     * Subject picked by the last tap; the CheckMoney/v3 branch reads it again when it starts this
     * screen anew.
     */
    private String subject_id,subject;

    /**
     * Step the server sent in the last successful TechnoSub/v1/ response; every tap compares it
     * with step.
     */
    private int page;


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "TechnoSub/v1/":

                // Kept in a field because the click listener and ComAdapter.padData read rows from
                // it by index.
                bankSubjectBean = (BankSubjectBean) result;
                if (bankSubjectBean.getCode().equals(SUCCESS)) {

                     page = bankSubjectBean.getData().getStep();

                    //初始化List
                    initList(mListLv, bankSubjectBean.getData().getList().size(), R.layout.item_subject_list);
                } else if (bankSubjectBean.getCode().equals("104")) {
                    ToastInfo(bankSubjectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bankSubjectBean.getCode().equals("105")) {
                    // Code 105 shows a dialog that cannot be cancelled. Both of its buttons post
                    // LoginOut/v1, so either choice ends the session.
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

            case "CheckMoney/v3":
                // 检查支付服务
                FoundPayBean foundPayBean = (FoundPayBean) result;
                if (foundPayBean.getCode().equals(SUCCESS)) {
                    // If IsPay is "0", the pay details are stored as JSON for
                    // DialogChoosePayActivity. Any other value starts this screen again for
                    // subject_id and subject.
                    if (foundPayBean.getData().getIsPay().equals("0")) {
                        kingData.putData("BOOK_ADD_VIP", "3");
                        kingData.putData("SUBJECT_TYPE_ID", subject_id);
                        kingData.putData("ALL_DIALOG_TITLE", "特种工题目章节付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    } else {
                        kingData.putData("BANK_FIRST_ID",subject_id);
                        kingData.putData("BANK_FIRST_NAME", subject);
                        startAnimActivity(BankSpecialActivity.class);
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

            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success the stored token, phone, password, user info and uid are blanked,
                // along with the account and token in the chat preferences. USER_INFO is removed
                // first and then written as empty.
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


    private BankSubjectBean bankSubjectBean;

    //List适配器
    private ComAdapter adapters;

    /**
     * The adapter is built only once; later responses pass just the new count. padData reads names
     * from the current bankSubjectBean, so the bean must be set before this call, as onSuccess
     * does.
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
        public ComAdapter(int count, int layout) {
            super(count, layout);
        }

        @Override
        public void padData(int index, Object holder) {
            ComViewHolder viewHolder = (ComViewHolder) holder;
            // index runs from 0 up to the count given to the adapter, which is the size of this
            // same list.
            viewHolder.mNameTv.setText(bankSubjectBean.getData().getList().get(index).getName());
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
