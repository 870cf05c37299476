/*
 * Lists the child subjects of the chosen subject for one city and checks payment before the user
 * can enter one. init shows the subject name and posts TechnoSub/v1/ with the stored STEP string
 * unchanged. It also registers a kingData watcher that sends the same request again whenever the
 * chosen city changes. A tap saves the subject and posts CheckMoney/v3. onSuccess then either
 * opens the pay choice dialog, or stores STEP "2", the subject and the city and switches to
 * BankSpecialActivity. Codes 104 and 105 send the user to login or force a logout.
 */
package com.garvolix.activity.bank;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.CityDialogActivity;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BankSubjectBean;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.EightCitySubjectParam;
import com.garvolix.net.param.SubjectFeeParam;
import com.garvolix.net.param.UserParam;

public class BankSpecialPayActivity extends BaseActivity {

    private String TAG = "title";

    private ImageView nBackIv;

    private TextView mTitleTv;

    private TextView nCityTv;


    private ListView mListLv;


    /**
     * City sent until the watcher replaces it with CITY_ID; it is also handed to
     * BankSpecialActivity as SPECIAL_CITY_ID.
     */
    private String city_id = "340000";

    @Override
    protected int loadLayout() {
        return R.layout.activity_pay_exam;
    }

    @Override
    protected void init() {
        super.init();

        mTitleTv.setText(kingData.getData("BANK_FIRST_NAME",""));

        // Unlike BankSpecialActivity, this screen sends the STEP string as stored, without parsing
        // it or adding one.
        step = SPrefUtil.Function.getData(SPrefUtil.Key.STEP,"");

        id = kingData.getData("BANK_FIRST_ID","");

        Post("TechnoSub/v1/", new EightCitySubjectParam(city_id,id,step), BankSubjectBean.class);

        nCityTv.setVisibility(View.GONE);

        // The tapped subject is saved in fields before the request, because onSuccess reads them
        // when the CheckMoney/v3 response arrives. If two rows are tapped before it returns, the
        // response uses the later subject.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subject_id = bankSubjectBean.getData().getList().get(position).getId();
                subject = bankSubjectBean.getData().getList().get(position).getName();
                Post("CheckMoney/v3", new SubjectFeeParam(subject_id), FoundPayBean.class);
            }
        });

        // Runs when SPICAL_CHOOSE_CITY changes in kingData. It updates the label and city_id
        // first, so the new request uses the new city with the same id and step.
        kingData.registerWatcher("SPICAL_CHOOSE_CITY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // 当前城市
                nCityTv.setText(kingData.getData("CITY_NAME",""));
                // 得到城市id
                city_id = kingData.getData("CITY_ID","");
                Post("TechnoSub/v1/", new EightCitySubjectParam(city_id,id,step), BankSubjectBean.class);
            }
        });


    }


    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_title_back_iv:
                //  退出当前界面
                animFinsh();
                break;
            case R.id.ay_title_city_tv:
                    //切换地区  数据再当前界面调用api 实现
                    kingData.putData("CITY_TYPE", "26");
                    startAnimBottomActivity(CityDialogActivity.class);
                break;
        }
    }

    /**
     * step is STEP as read in init, and id is the parent subject from BANK_FIRST_ID; the watcher
     * reuses both for each city change.
     */
    private String step, id;

    /**
     * Set on each tap and read in the CheckMoney/v3 branch, both for the pay dialog and for
     * starting BankSpecialActivity.
     */
    private String subject_id,subject;

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "CheckMoney/v3":
                // 检查支付服务
                FoundPayBean foundPayBean = (FoundPayBean) result;
                if(foundPayBean.getCode().equals(SUCCESS)){
                    // If IsPay is "0", the subject id and the pay details, serialized to JSON, are
                    // stored before the pay choice dialog opens from the bottom.
                    if(foundPayBean.getData().getIsPay().equals("0")){
                        kingData.putData("BOOK_ADD_VIP","3");
                        kingData.putData("SUBJECT_TYPE_ID",subject_id);
                        kingData.putData("ALL_DIALOG_TITLE", "特种工题目章节付费服务");
                        kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                        startAnimBottomActivity(DialogChoosePayActivity.class);
                    }else {
                        // Worked case: STEP becomes "2", so BankSpecialActivity parses 2, adds one
                        // to get 3, and requests level 3 of the chosen subject in city_id.
                        SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                        kingData.putData("BANK_FIRST_ID",subject_id);
                        kingData.putData("BANK_FIRST_NAME", subject);
                        kingData.putData("SPECIAL_CITY_ID", city_id);
                        animFinsh();
                        startAnimActivity(BankSpecialActivity.class);
                    }
                }else if(foundPayBean.getCode().equals("104")){
                    ToastInfo(foundPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(foundPayBean.getCode().equals("105")){
                    // Code 105 shows a dialog that cannot be cancelled. Both of its buttons post
                    // LoginOut/v1, so the session ends whichever button is pressed.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(foundPayBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else{
                    ToastInfo(foundPayBean.getMsg());
                }

                break;
            case "TechnoSub/v1/":

                bankSubjectBean = (BankSubjectBean) result;
                // This screen does not read the step in the response; it uses only the size of the
                // list.
                if (bankSubjectBean.getCode().equals(SUCCESS)) {

                    //初始化List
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
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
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
                // On success the token, phone, password, user info and uid are blanked, and the
                // account and token in the chat preferences are cleared.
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
     * The adapter is made only once, and city changes refresh it with the new count. padData reads
     * names from the current bankSubjectBean, which onSuccess sets before this call.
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
            // index stays below the count given to the adapter, which is the size of this list.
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
