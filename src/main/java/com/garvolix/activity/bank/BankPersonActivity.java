/*
 * Shows the user's own question banks in a pull-to-refresh list, pages through them, and on a tap
 * checks whether the chosen bank is paid before opening its practice screen or a payment chooser.
 * Each request goes through Post and each reply comes back through onSuccess, which switches on
 * the request key. The first-page reply replaces bankPersonal, while the load-more reply appends
 * to its list. A tap stores the row's id, step, name and type in fields that the CheckMoney reply
 * and onActivityResult later read, so those fields carry the choice across the asynchronous round
 * trip. Reply codes 104 and 105 send the user to login or start a logout.
 */
package com.garvolix.activity.bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.talvalia.smile.widget.Refreshview.XRefreshView;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.DialogChoosePayActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BankPersonal;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FoundPayBean;
import com.garvolix.net.param.MinePageParam;
import com.garvolix.net.param.SubjectFeeParam;
import com.garvolix.net.param.UserParam;

public class BankPersonActivity extends BaseActivity {

    private XRefreshView mRefreshRv;
    private ListView mListLv;
    /**
     * Page number sent with the next list request. It starts at 1, is reset to 1 on
     * pull-to-refresh and is raised by one after each full page, so after a full first page the
     * next load-more asks for page 2.
     */
    private int page = 1;
    private ComAdapter adapters;
    private String TAG ="biding";
    /**
     * Latest first-page reply, into whose list load-more appends. Both the adapter and the click
     * handler index into that list by position, so it must be set before any row is drawn or
     * tapped.
     */
    private BankPersonal bankPersonal;

    /**
     * Set from the tapped row just before the CheckMoney request. The CheckMoney reply and
     * onActivityResult read these four fields, so a second tap before the reply arrives replaces
     * them.
     */
    private String subject_id;
    private String step;
    private String subject_name;
    /**
     * Subject category from 1 to 6. It picks the dialog title and target screen, and it doubles as
     * the request code for the payment chooser, which onActivityResult switches on.
     */
    private int type;

    /**
     * Last CheckMoney reply; its Gson string form is handed to the payment chooser.
     */
    private FoundPayBean foundPayBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_mine_biding;
    }

     @Override
    protected void init() {
        super.init();
         initTitle("我的题库");

        //请求我的题库列表
        Post("MySubjects/v1/",new MinePageParam(String.valueOf(page)),BankPersonal.class);

        // Only pull-to-refresh starts enabled; onSuccess switches load-more on once a reply holds
        // a full page.
        mRefreshRv.setPullRefreshEnable(true);
         mRefreshRv.setPullLoadEnable(false);
         mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
             @Override
             public void onRefresh() {
                 super.onRefresh();
                  // Resetting to 1 makes the refresh reload from the start, and its reply replaces
                  // the whole list rather than appending.
                  page =1 ;
                 Post("MySubjects/v1/",new MinePageParam(String.valueOf(page)),BankPersonal.class);
             }

             @Override
             public void onLoadMore(boolean isSilence) {
                 super.onLoadMore(isSilence);
                 // The leading key sends this reply to the "MySubjects/v1/page" case of onSuccess,
                 // which appends, while the URL and param form match a refresh. page already holds
                 // the next number because onSuccess raised it after the last full page.
                 Post("MySubjects/v1/page", "MySubjects/v1/", new MinePageParam(String.valueOf(page)), BankPersonal.class);
             }
         });

         mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // All four values come from the same row of bankPersonal's list, so position must
                 // index the list the adapter was built from.
                 subject_id = bankPersonal.getData().getList().get(position).getCid();
                 step = String.valueOf(bankPersonal.getData().getList().get(position).getStep());
                 subject_name = bankPersonal.getData().getList().get(position).getTitleString();
                 type = bankPersonal.getData().getList().get(position).getType();
                 // The reply arrives under "CheckMoney/v3" and decides between the payment chooser
                 // and the practice screen.
                 Post("CheckMoney/v3", new SubjectFeeParam(subject_id), FoundPayBean.class);
             }
         });
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Each case matches the key a request was posted with; the four-argument Post sets that
        // key apart from the URL.
        switch (what) {
            case "MySubjects/v1/":
                //获取我的题库
                mRefreshRv.stopRefresh();
                // The new reply replaces any earlier list, including rows that load-more appended.
                bankPersonal = (BankPersonal) result;
                // Until this reply proves a full page, no rows are shown and load-more stays off.
                mRefreshRv.setPullLoadEnable(false);
                if (adapters != null) {
                    adapters.notifyDataSetChanged(0);
                }
                if (bankPersonal.getCode().equals(SUCCESS)) {
                    if (bankPersonal.getData().getList()!=null){
                        // A full page means more may follow. If PAGESIZE were 10, a reply of 10
                        // rows turns load-more on and moves page from 1 to 2, while 7 rows turns
                        // it off and leaves page unchanged.
                        if (bankPersonal.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // Creates the adapter on the first reply, or otherwise sets its row count
                        // to the new list size.
                        initList(mListLv, bankPersonal.getData().getList().size(), R.layout.item_bank_error);
                    }else {
                        // A null list shows the no-data toast and leaves zero rows.
                        ToastInfo("暂无数据");
                        mRefreshRv.setPullLoadEnable(false);
                        initList(mListLv, 0, R.layout.item_bank_error);
                    }

                } else if (bankPersonal.getCode().equals("104")) {
                    // Code 104 shows the server's message and opens the login screen; this branch
                    // clears no stored values itself.
                    ToastInfo(bankPersonal.getMsg());
                    //登录失效
                    startAnimActivity(LoginActivity.class);
                } else if (bankPersonal.getCode().equals("105")) {
                    // Code 105 shows a dialog that back presses and outside taps cannot close.
                    // Both buttons send the logout request, and stored credentials are cleared
                    // only when that request's reply reports success.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bankPersonal.getMsg());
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
                    // Any other code only shows the server message; the row count was already set
                    // to zero above if an adapter existed.
                    ToastInfo(bankPersonal.getMsg());
                }
                break;
            case "MySubjects/v1/page":
                //加载更多题库
                mRefreshRv.stopLoadMore();
                // Kept apart from bankPersonal so that only this reply's rows are appended.
                BankPersonal bean = (BankPersonal) result;
                if (bean.getCode().equals(SUCCESS)) {
                    if (bean.getData().getList()!=null){
                        // Same full-page rule as the first page: a full page raises page again,
                        // for example from 2 to 3, and a short one turns load-more off.
                        if (bean.getData().getList().size()==PAGESIZE){
                            mRefreshRv.setPullLoadEnable(true);
                            page++;
                        }else {
                            mRefreshRv.setPullLoadEnable(false);
                        }
                        // This appends to the list that padData reads by position, and the adapter
                        // count is then set to the new total so the two stay equal. Load-more is
                        // enabled only while the latest first-page reply was full, so this list is
                        // non-null here.
                        bankPersonal.getData().getList().addAll(bean.getData().getList());
                        adapters.notifyDataSetChanged(bankPersonal.getData().getList().size());
                    }else {
                        // A null list leaves load-more as it was and only shows the no-more-data
                        // toast.
                        ToastInfo("没有更多数据");
                    }
                } else if (bean.getCode().equals("104")) {
                    // The 104 and 105 handling repeats the first-page case, with the message taken
                    // from this reply.
                    ToastInfo(bean.getMsg());
                    //登录失效
                    startAnimActivity(LoginActivity.class);
                } else if (bean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(bean.getMsg());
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
                    ToastInfo(bean.getMsg());
                }
                break;
            case "LoginOut/v1":
                //退出登录
                BaseBean baseBean = (BaseBean) result;
                // On success every stored session value is emptied in both SPrefUtil and
                // Preferences. USER_INFO is removed and then written back as an empty string, so
                // readers find an empty value rather than none. This branch does not leave the
                // screen.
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
            case "CheckMoney/v3":
                foundPayBean = (FoundPayBean) result;
                // A reply whose code is not SUCCESS is ignored here, with no toast.
                if (foundPayBean.getCode().equals(SUCCESS)) {
                    //是否支付 0:未支付
                    if (foundPayBean.getData().getIsPay().equals("0")) {
                        // Each case stores the same keys except the dialog title and starts the
                        // payment chooser with type as the request code. A type outside 1 to 6
                        // does nothing.
                        switch (type) {
                            case 1:
                                //一级建造
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "一级建造师题目章节付费服务");
                                // The whole reply is passed on as a Gson string.
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, type);
                                break;
                            case 2:
                                //二级建造
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "二级建造师题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, type);
                                break;
                            case 3:
                                //消防题库
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "消防工程师题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, type);
                                break;
                            case 4:
                                //造价题库
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "造价工程师题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, type);
                                break;
                            case 5:
                                //八大员题库
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "八大员题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, type);
                                break;
                            case 6:
                                //特种题库
                                kingData.putData("BOOK_ADD_VIP", "3");
                                kingData.putData("SUBJECT_TYPE_ID", subject_id);
                                kingData.putData("ALL_DIALOG_TITLE", "特种工题目章节付费服务");
                                kingData.putData("FOUND_PAY_INFO", GsonUtil.Bean2Str(foundPayBean));
                                startAnimBottomActivityForResult(DialogChoosePayActivity.class, type);
                                break;
                        }
                    } else {
                        // Already paid: the row's step is saved through SPrefUtil and its id and
                        // name through kingData before the screen for this type opens. A type
                        // outside 1 to 6 does nothing.
                        switch (type) {
                            case 1:
                                //一级建造
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject_name);
                                startAnimActivity(BankFirstActivity.class);
                                break;
                            case 2:
                                //二级建造
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject_name);
                                startAnimActivity(BankSecondActivity.class);
                                break;
                            case 3:
                                //消防题库
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject_name);
                                startAnimActivity(BankFireActivity.class);
                                break;
                            case 4:
                                //造价题库
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject_name);
                                startAnimActivity(BankCostActivity.class);
                                break;
                            case 5:
                                //八大员题库
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject_name);
                                startAnimActivity(BankEightActivity.class);
                                break;
                            case 6:
                                //特种题库
                                SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                                kingData.putData("BANK_FIRST_ID", subject_id);
                                kingData.putData("BANK_FIRST_NAME", subject_name);
                                startAnimActivity(BankSpecialActivity.class);
                                break;
                        }
                    }
                }
                break;
        }
    }

     /**
      * Only result code 100 continues. The request code is the type passed when the chooser was
      * started, and the same screens as the paid branch open, using the fields saved at the tap.
      * Any other result code does nothing.
      */
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         if (resultCode==100){
             switch (requestCode) {
                 case 1:
                     SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                     kingData.putData("BANK_FIRST_ID", subject_id);
                     kingData.putData("BANK_FIRST_NAME", subject_name);
                     startAnimActivity(BankFirstActivity.class);
                     break;
                 case 2:
                     SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                     kingData.putData("BANK_FIRST_ID", subject_id);
                     kingData.putData("BANK_FIRST_NAME", subject_name);
                     startAnimActivity(BankSecondActivity.class);
                     break;
                 case 3:
                     SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                     kingData.putData("BANK_FIRST_ID", subject_id);
                     kingData.putData("BANK_FIRST_NAME", subject_name);
                     startAnimActivity(BankFireActivity.class);
                     break;
                 case 4:
                     SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                     kingData.putData("BANK_FIRST_ID", subject_id);
                     kingData.putData("BANK_FIRST_NAME", subject_name);
                     startAnimActivity(BankCostActivity.class);
                     break;
                 case 5:
                     SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                     kingData.putData("BANK_FIRST_ID", subject_id);
                     kingData.putData("BANK_FIRST_NAME", subject_name);
                     startAnimActivity(BankEightActivity.class);
                     break;
                 case 6:
                     //特种题库
                     SPrefUtil.Function.putData(SPrefUtil.Key.STEP, step);
                     kingData.putData("BANK_FIRST_ID", subject_id);
                     kingData.putData("BANK_FIRST_NAME", subject_name);
                     startAnimActivity(BankSpecialActivity.class);
                     break;
             }
         }
     }

     /**
      * Sets the adapter on the list on every call. The adapter is created once, and later calls
      * only change its row count, which must not exceed the size of bankPersonal's list because
      * padData indexes it.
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
     * Rows are drawn from bankPersonal rather than from data held in the adapter. The adapter only
     * knows a count, so every list change is followed by a count update.
     */
    private class ComAdapter extends KingAdapter {

        public ComAdapter(int count, int layoutId) {
            super(count, layoutId);
        }

        /**
         * Hides every view in the item layout except the title, which shows the row's getCname
         * value. The click handler records getTitleString as the subject name instead.
         */
        @Override
        public void padData(int position, Object holderObj) {
            ComViewHolder holder = (ComViewHolder) holderObj;
            holder.mDaTv.setVisibility(View.GONE);
            holder.mOneTv.setVisibility(View.GONE);
            holder.mTwoTv.setVisibility(View.GONE);
            holder.mGongTv.setVisibility(View.GONE);
            holder.mTitleTv.setText(bankPersonal.getData().getList().get(position).getCname());
            holder.mCountTv.setVisibility(View.GONE);
            holder.mErrorTv.setVisibility(View.GONE);

        }

        /**
         * padData casts the holder it receives to ComViewHolder, so this must return that type.
         */
        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }
    }

    /**
     * Holds the text views of one item row; padData sets only mTitleTv and hides the rest.
     */
    private class ComViewHolder {
        private String  TAG ="error";
        private TextView mTitleTv;//标题
        private TextView mDaTv;//答案
        private TextView mOneTv;//第一个
        private TextView mTwoTv;//第二个
        private TextView mGongTv;//共几个
        private TextView mCountTv;//几次(总)
        private TextView mErrorTv;//几次(错误)
    }

}
