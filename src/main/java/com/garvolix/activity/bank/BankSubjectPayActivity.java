/*
 * Lets the user pick a subject from a question bank, checks whether that subject has been paid
 * for, and then either opens a payment dialog or moves on to the matching bank screen. Inputs come
 * from the shared kingData store (pay type, parent id and title) and from the saved STEP
 * preference. init chooses a list endpoint from the pay type and posts the request. Every reply
 * returns through onSuccess, keyed by the request path, which fills the list, starts the fee
 * check, or handles the 104 and 105 session codes and the logout that 105 leads to. The fee check
 * either continues at once or waits for the payment dialog's result in onActivityResult. Both
 * paths write the chosen subject back into kingData before this screen is finished.
 */
package com.garvolix.activity.bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garvolix.net.param.BankSubjectParam;
import com.garvolix.net.param.EightCitySubjectParam;
import com.garvolix.net.param.SubjectFeeParam;
import com.garvolix.net.param.UserParam;

/**
 * 题库选择科目
 */

public class BankSubjectPayActivity extends BaseActivity {
    private String TAG = "title";
    /**
     * Parent id read from BANK_FIRST_ID in init for pay types 1 to 5. It stays null for types 6
     * and 7, and the city watcher reuses it whenever it re-requests the list.
     */
    private String id;
    /**
     * Id and name of the tapped row, set in the click handler before the fee check is posted. They
     * are read again when the check or the payment dialog returns, so they must still describe
     * that same row then.
     */
    private String subject, subject_id;
    /**
     * Set once in init from SUBJECT_PAY_TYPE. Its string values "1" to "7" select the list
     * endpoint, the payment dialog title and request code, and the next screen to open.
     */
    private String subject_pay_type;//题目付费类型
    private TextView mTitleTv;//标题
    private ImageView nBackIv;//返回
    private TextView nCityTv;//选择城市
    private ListView mListLv;//选择列表
    /**
     * Value of the saved STEP preference when init runs. It is sent with every list request this
     * screen posts, including the ones from the city watcher.
     */
    private String step;

    @Override
    protected int loadLayout() {
        return R.layout.activity_pay_exam;
    }

    @Override
    protected void init() {
        // None of the view fields is assigned anywhere in this class, yet they are used right
        // after this call, so they must already hold their views here.
        super.init();
        // If the key is absent, the default empty string matches no case in the switch below, so
        // no list request is posted.
        subject_pay_type = kingData.getData("SUBJECT_PAY_TYPE", "");//判断付费类型
        mTitleTv.setText(kingData.getData("BANK_FIRST_NAME", ""));
        // STEP is read before the switch because each list request below carries it together with
        // the parent id.
        step = SPrefUtil.Function.getData(SPrefUtil.Key.STEP, "");
        //付费类型
        switch (subject_pay_type) {
            case "1"://一建
                nCityTv.setVisibility(View.GONE);
                id = kingData.getData("BANK_FIRST_ID", "");
                Post("ConstruSub/v1/", new BankSubjectParam(id, step), BankSubjectBean.class);
                break;
            case "2"://二建
                nCityTv.setVisibility(View.GONE);
                id = kingData.getData("BANK_FIRST_ID", "");
                Post("ConstruSub/v1/", new BankSubjectParam(id, step), BankSubjectBean.class);
                break;
            case "3"://消防
                nCityTv.setVisibility(View.GONE);
                id = kingData.getData("BANK_FIRST_ID", "");
                Post("EngineerSub/v1/", new BankSubjectParam(id, step), BankSubjectBean.class);
                break;
            case "4"://造价
                nCityTv.setVisibility(View.GONE);
                id = kingData.getData("BANK_FIRST_ID", "");
                Post("EngineerSub/v1/", new BankSubjectParam(id, step), BankSubjectBean.class);
                break;
            case "5"://八大员
                nCityTv.setVisibility(View.GONE);
                id = kingData.getData("BANK_FIRST_ID", "");
                // city_id already holds its field default here, because field initializers run
                // during construction, before init.
                Post("EightmemSub/v1/", new EightCitySubjectParam(city_id, id, step), BankSubjectBean.class);
                break;
            case "6"://特种工
                break;
            case "7"://安考
                break;
        }

        // Row positions index straight into bankSubjectBean's list, so that bean must be the one
        // whose size the adapter was last given. The EightmemSub case keeps this true when a
        // reload fails.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the third row (position 2) takes the id and name of list
                // entry 2 and posts the fee check with that id.
                subject_id = bankSubjectBean.getData().getList().get(position).getId();
                subject = bankSubjectBean.getData().getList().get(position).getName();
                // The reply arrives in onSuccess under the "CheckMoney/v3" key. subject and
                // subject_id keep their values until the next tap.
                Post("CheckMoney/v3", new SubjectFeeParam(subject_id), FoundPayBean.class);
            }
        });

        //接收城市选择返回数据
        kingData.registerWatcher("EIGHT_CHOOSE_CITY", new KingData.KingCallBack() {
            // Runs on each change notification for EIGHT_CHOOSE_CITY. It takes the city name and
            // id from kingData, so those entries must be written before the notification fires.
            @Override
            public void onChange() {
                nCityTv.setText(kingData.getData("CITY_NAME", ""));
                //存储城市id
                city_id = kingData.getData("CITY_ID", "");
                // city_id is replaced before the request, so the later type 5 continue path passes
                // the same city on as EIGHT_CITY_ID. The list is re-requested with the id saved in
                // init, whatever the pay type.
                Post("EightmemSub/v1/", new EightCitySubjectParam(city_id, id, step), BankSubjectBean.class);
            }
        });
    }


    /**
     * Handles taps by view id after the base handler. The back icon finishes the screen, and the
     * city label opens the city picker.
     */
    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_title_back_iv://返回
                animFinsh();
                break;
            case R.id.ay_title_city_tv://选择城市
                // CITY_TYPE is written before the picker starts, so the entry is already in
                // kingData when that screen launches.
                kingData.putData("CITY_TYPE", "25");
                startAnimBottomActivity(CityDialogActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        // what is the exact path string that was passed to Post. Each case label must match its
        // request string character for character, trailing slash included: "ConstruSub/v1/" and
        // "LoginOut/v1" would not match variants with or without the slash.
        super.onSuccess(what, result);
        FoundPayBean foundPayBean;
        switch (what) {
            case "ConstruSub/v1/":
                // On SUCCESS the list is bound with the reply's item count. initList either
                // creates the adapter or updates its size.
                bankSubjectBean = (BankSubjectBean) result;
                if (bankSubjectBean.getCode().equals(SUCCESS)) {
                    initList(mListLv, bankSubjectBean.getData().getList().size(), R.layout.item_subject_list);
                } else if (bankSubjectBean.getCode().equals("104")) {
                    ToastInfo(bankSubjectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bankSubjectBean.getCode().equals("105")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(bankSubjectBean.getMsg());
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog customDialog = builder.create();
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {
                    // Any other code only shows the server message.
                    ToastInfo(bankSubjectBean.getMsg());
                }
                break;
            // Pay types 3 and 4 arrive here and are handled exactly like the branch above.
            case "EngineerSub/v1/":
                bankSubjectBean = (BankSubjectBean) result;
                if (bankSubjectBean.getCode().equals(SUCCESS)) {
                    initList(mListLv, bankSubjectBean.getData().getList().size(), R.layout.item_subject_list);
                } else if (bankSubjectBean.getCode().equals("104")) {
                    ToastInfo(bankSubjectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bankSubjectBean.getCode().equals("105")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(bankSubjectBean.getMsg());
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog customDialog = builder.create();
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {
                    ToastInfo(bankSubjectBean.getMsg());
                }
                break;
            case "EightmemSub/v1/":
                // The current bean is saved so that a failed city reload can be undone further
                // down.
                BankSubjectBean lastSubjectBean = bankSubjectBean;
                bankSubjectBean = (BankSubjectBean) result;
                if (bankSubjectBean.getCode().equals(SUCCESS)) {
                    initList(mListLv, bankSubjectBean.getData().getList().size(), R.layout.item_subject_list);
                } else if (bankSubjectBean.getCode().equals("104")) {
                    ToastInfo(bankSubjectBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (bankSubjectBean.getCode().equals("105")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(bankSubjectBean.getMsg());
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog customDialog = builder.create();
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {
                    ToastInfo(bankSubjectBean.getMsg());
                }
                // Restoring the previous bean after a failure keeps bankSubjectBean matched to the
                // row count last given to the adapter. Taps and row binding therefore keep
                // indexing the list that is on screen. On the very first load the saved bean is
                // null, and null is what gets restored.
                if (!bankSubjectBean.getCode().equals(SUCCESS)) {
                    bankSubjectBean = lastSubjectBean;
                }
                break;
            // Only a SUCCESS reply reaches the isPay check. The other codes take the same 104, 105
            // and message paths as the list replies.
            case "CheckMoney/v3"://判断是否付费
                foundPayBean = (FoundPayBean) result;
                if (foundPayBean.getCode().equals(SUCCESS)) {
                    // isPay "0" opens the payment dialog. Any other value is treated as already
                    // paid, and the screen moves on directly.
                    if (foundPayBean.getData().getIsPay().equals("0")) {//是否购买
                        // Each type writes the same four kingData entries and differs only in the
                        // dialog title and the request code. The request code equals the type
                        // number (type 1 uses code 1, type 6 uses code 6), so onActivityResult can
                        // tell which screen to open. Type 7 opens nothing.
                        switch (subject_pay_type) {
                            case "1"://一建
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "一级建造师题目章节付费服务");
                                // The whole fee reply is handed to the dialog as a JSON string
                                // under FOUND_PAY_INFO.
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, 1);
                                break;
                            case "2"://二建
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "二级建造师题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, 2);
                                break;
                            case "3"://消防
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "消防工程师题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, 3);
                                break;
                            case "4"://造价
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "造价工程师题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, 4);
                                break;
                            case "5"://八大员
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "八大员题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, 5);
                                break;
                            case "6"://特种工
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "特种工题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, 6);
                                break;
                            case "7"://安考
                                break;
                        }
                    } else {
                        // Already-paid subjects skip the dialog. Types 1 and 2 save STEP "3", and
                        // types 3 to 6 save "2". The tapped subject's id and name then overwrite
                        // BANK_FIRST_ID and BANK_FIRST_NAME, the same entries this screen read its
                        // own id and title from.
                        switch (subject_pay_type) {
                            case "1"://一建
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "3");
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject);
                                animFinsh();
                                startAnimActivity(BankFirstActivity.class);
                                break;
                            case "2"://二建
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "3");
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject);
                                animFinsh();
                                startAnimActivity(BankSecondActivity.class);
                                break;
                            case "3"://消防
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject);
                                animFinsh();
                                startAnimActivity(BankFireActivity.class);
                                break;
                            case "4"://造价
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject);
                                animFinsh();
                                startAnimActivity(BankCostActivity.class);
                                break;
                            case "5"://八大员
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject);
                                // Type 5 also hands over the city the list was loaded for. This is
                                // the default city_id unless the watcher has replaced it.
                                kingData.putData("EIGHT_CITY_ID", city_id);
                                animFinsh();
                                startAnimActivity(BankEightActivity.class);
                                break;
                            case "6"://特种工
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject);
                                animFinsh();
                                startAnimActivity(BankSpecialActivity.class);
                                break;
                            case "7"://安考
                                break;
                        }
                    }
                } else if (foundPayBean.getCode().equals("104")) {
                    ToastInfo(foundPayBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (foundPayBean.getCode().equals("105")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(foundPayBean.getMsg());
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog customDialog = builder.create();
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {
                    ToastInfo(foundPayBean.getMsg());
                }

                break;
            case "LoginOut/v1"://退出登录
                BaseBean bean = (BaseBean) result;
                // On a successful logout, the saved token, phone, password, user info and uid are
                // blanked, and the chat preferences lose their account and token. Nothing in this
                // branch navigates away.
                if (bean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back, so it ends up holding an empty
                    // string.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    //退出登录数据，清理缓存
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;

        }
    }

    //绑定列表
    private void initList(ListView mListLv, int size, int item) {
        // The adapter is built once with the first size and reused afterwards, so later loads only
        // pass the new row count. The adapter is set on the ListView again each time.
        if (adapters == null) {
            adapters = new ComAdapter(size, item);
        } else {
            adapters.notifyDataSetChanged(size);
        }
        mListLv.setAdapter(adapters);
    }

    /**
     * Created by initList on the first successful list reply; null until then.
     */
    private ComAdapter adapters;
    /**
     * Latest subject list reply. The click handler and padData read it when they run instead of
     * copying it into the adapter, so replacing it changes what rows show on the next bind.
     */
    private BankSubjectBean bankSubjectBean;
    /**
     * Default used for the first type 5 request. The city watcher overwrites it, and the type 5
     * continue paths forward it as EIGHT_CITY_ID.
     */
    private String city_id = "340000";//城市id

    //绑定列表
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int index, Object o) {
            // Fills the row at index from the current bankSubjectBean. index must stay below that
            // bean's list size, which initList ensures by passing the same size. The name
            // container is made visible on every bind.
            ComViewHolder holder = (ComViewHolder) o;
            holder.mNameTv.setText(bankSubjectBean.getData().getList().get(index).getName());
            holder.mNameLl.setVisibility(View.VISIBLE);
        }

        @Override
        public Object newHolder() {
            // Gives KingAdapter a fresh holder for a row. padData casts the holder it receives
            // back to this type.
            return new ComViewHolder();
        }
    }

    /**
     * Per-row holder. Its two views are read in padData and are not assigned anywhere in this
     * class.
     */
    private class ComViewHolder {
        private String TAG = "list";
        private TextView mNameTv;
        private LinearLayout mNameLl;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 100 is acted on. With any other code nothing happens, and the user stays
        // on this list.
        if (resultCode == 100) {
            // The request code is turned into a string so it matches the labels "1" to "7", the
            // same numbers the fee check used when it opened the dialog. Each case then does what
            // the already-paid branch does for that type, using the subject_id and subject saved
            // from the tap.
            switch (requestCode + "") {
                case "1"://一级建造师
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "3");
                    kingData.putData("BANK_FIRST_ID", subject_id);
                    kingData.putData("BANK_FIRST_NAME", subject);
                    animFinsh();
                    startAnimActivity(BankFirstActivity.class);
                    break;
                case "2"://二级建造师
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "3");
                    kingData.putData("BANK_FIRST_ID", subject_id);
                    kingData.putData("BANK_FIRST_NAME", subject);
                    animFinsh();
                    startAnimActivity(BankSecondActivity.class);
                    break;
                case "3"://消防工程师
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                    kingData.putData("BANK_FIRST_ID", subject_id);
                    kingData.putData("BANK_FIRST_NAME", subject);
                    animFinsh();
                    startAnimActivity(BankFireActivity.class);
                    break;
                case "4"://造价工程师
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                    kingData.putData("BANK_FIRST_ID", subject_id);
                    kingData.putData("BANK_FIRST_NAME", subject);
                    animFinsh();
                    startAnimActivity(BankCostActivity.class);
                    break;
                case "5"://八大员
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                    kingData.putData("BANK_FIRST_ID", subject_id);
                    kingData.putData("BANK_FIRST_NAME", subject);
                    kingData.putData("EIGHT_CITY_ID", city_id);
                    animFinsh();
                    startAnimActivity(BankEightActivity.class);
                    break;
                case "6"://特种工
                    SPrefUtil.Function.putData(SPrefUtil.Key.STEP, "2");
                    kingData.putData("BANK_FIRST_ID", subject_id);
                    kingData.putData("BANK_FIRST_NAME", subject);
                    animFinsh();
                    startAnimActivity(BankSpecialActivity.class);
                    break;
                case "7"://安考
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animFinsh is called again here after the base teardown, including on paths that already
        // called it before starting the next screen.
        animFinsh();
    }
}
