/*
 * Shows the details of one exam registration. init reads the exam id, tab id and type passed in,
 * and posts them to "ExamDetail/v1/"; onSuccess fills the text views on success, sends the user to
 * login on code "104", and on code "105" shows a dialog that posts "LoginOut/v1" whichever button
 * is pressed. A successful logout response clears the stored login values.
 */
package com.garvolix.activity.details;

import android.content.DialogInterface;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ExamDetailsBean;
import com.garvolix.net.param.ExamDetailsParam;
import com.garvolix.net.param.UserParam;

public class SignDetailsActivity extends BaseActivity {
    private TextView mTitleTv, mProTv, mClsTv, mTimeTv, mStatusTv, mPayTv, mContentTv;
    /**
     * id, tab_id and type come from kingData in init and form the detail request.
     */
    private String id, tab_id, type, TAG = "issue";
    /**
     * Holds the last detail response; it is null until the first response arrives.
     */
    private ExamDetailsBean examDetailsBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_sign_details;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("报名详情");
        id = kingData.getData("EXAM_ID", "");
        // The tab id is read under the key "EXAM_TEB_ID", spelled as it stands.
        tab_id = kingData.getData("EXAM_TEB_ID", "");
        type = kingData.getData("EXAM_TYPE", "");
        // The parameters are passed in the order type, id, tab_id.
        Post("ExamDetail/v1/", new ExamDetailsParam(type
                , id
                , tab_id)
                , ExamDetailsBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        // Each case label matches a path string given to Post.
        switch (what) {
            case "ExamDetail/v1/":
                examDetailsBean = (ExamDetailsBean) result;
                // Only a success code fills the text views; every other code leaves them as they
                // are.
                if (examDetailsBean.getCode().equals(SUCCESS)) {
                    mTitleTv.setText(examDetailsBean.getData().getTitle());
                    mProTv.setText(examDetailsBean.getData().getProfession());
                    mClsTv.setText(examDetailsBean.getData().getSubject());
                    mTimeTv.setText(examDetailsBean.getData().getExamtime());
                    mStatusTv.setText(examDetailsBean.getData().getExamtype());
                    mPayTv.setText(examDetailsBean.getData().getPaystatus());
                    mContentTv.setText(examDetailsBean.getData().getExamtype());
                } else if (examDetailsBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(examDetailsBean.getMsg());
                    ibuilder1.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Post("LoginOut/v1"
                                            , new UserParam()
                                            , BaseBean.class);
                                    dialogInterface.dismiss();
                                }
                            });
                    ibuilder1.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int _which) {
                                    Post("LoginOut/v1"
                                            , new UserParam()
                                            , BaseBean.class);
                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog1 = ibuilder1.create(); // 注意，要想点击对话框之外的地方时，对话框不消失，这里的调用的方法，需要写在show方法的前面

                    // Not cancelable, so the back key cannot skip the logout choice.
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else if (examDetailsBean.getCode().equals("104")) {
                    ToastInfo(examDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(examDetailsBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // Clears the token, phone, password, user info and uid in SPrefUtil, and the
                // account and token in the chat Preferences.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }
}
