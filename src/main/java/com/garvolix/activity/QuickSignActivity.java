/*
 * Quick sign-up form: the user picks one of seven categories, enters a name, phone and remark, and
 * submits them to "JisuBaoming/v1/". The label chosen in the picker is turned into sign_id, which
 * must be set before isInputError lets the post through. A successful reply shows a confirmation
 * dialog that closes the screen. Reply codes "104" and "105" lead to the login screen or to a
 * logout request, and the logout reply clears the stored credentials. The title bar icon opens a
 * chat session.
 */
package com.garvolix.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.picker.view.TextPickerView;
import com.talvalia.smile.utils.CheckUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.QuickSignParam;
import com.garvolix.net.param.UserParam;

public class QuickSignActivity extends BaseActivity {

    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mContentEt;
    private TextView mTypeTv;
    private TextView nCommitTv;
    private LinearLayout nTypeRl;
    private TextPickerView pickerView;
    /**
     * Category id from "1" to "7", matching sign_type by position. It is null until a label is
     * picked, and isInputError rejects the form while it is null.
     */
    private String sign_id;
    private String TAG = "sign";
    /**
     * Labels shown by the picker. showPickData maps each one to an id by string comparison, so a
     * label added here also needs a matching branch there.
     */
    private String[] sign_type = new String[] {"一级建造师","二级建造师","注册造价工程师","注册消防工程师","工程师职称评审","八大员","特种工"};

    @Override
    protected int loadLayout() {
        return R.layout.activity_quick_sign;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg,TextView leftTv,ImageView leftIv,TextView titleTv,ImageView rightIv,TextView rightTv) {
        super.initTitleBar(titleBg,leftTv,leftIv,titleTv,rightIv,rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        // Both right-side views are made visible, but the click listener below is attached to the
        // icon only.
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a one-to-one chat session with the account id given here.
                SessionHelper.startP2PSession(mActivity,"19");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("快速报名");
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_sign_type_rl:
                showPickData();
                break;
            case R.id.ay_sign_commit_tv:
                // isInputError returning false means the form passed, so sign_id is known to be
                // non-null when the request is built.
                if (!isInputError()){
                    Post("JisuBaoming/v1/",new QuickSignParam(sign_id,KingText(mNameEt),KingText(mPhoneEt),KingText(mContentEt)),BaseBean.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String what,Object result) {
        super.onSuccess(what,result);
        switch (what) {
            case "JisuBaoming/v1/":
                BaseBean baseBean = (BaseBean) result;
                // On success the dialog cannot be closed by back presses or outside taps. Both of
                // its buttons dismiss it and finish the screen, so the form is left either way.
                if (baseBean.getCode().equals(SUCCESS)){
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("已经提交后台等待审核");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            animFinsh();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            animFinsh();
                        }
                    });

                    CustomDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else if (baseBean.getCode().equals("104")){
                    ToastInfo(baseBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (baseBean.getCode().equals("105")){
                    final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(baseBean.getMsg());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });

                    CustomDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                // On logout success the stored token, phone, password, user info and uid are
                // blanked and the chat account and token are reset. On failure only the message is
                // shown.
                if (beans.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    ToastInfo(beans.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh picker on each call and wires its selection back into sign_id and the type
     * label.
     */
    private void showPickData() {
        pickerView = new TextPickerView(mActivity, sign_type);
        //设置是否循环
        pickerView.setCyclic(false);
        //设置选择监听
        pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                // Each label gets its 1-based position in sign_type, so "注册造价工程师", third in the
                // array, becomes "3". Text matching no branch would still be shown but would leave
                // sign_id unchanged.
                if (date.equals("一级建造师")){
                    sign_id = "1";
                }else if (date.equals("二级建造师")){
                    sign_id = "2";
                }else if (date.equals("注册造价工程师")){
                    sign_id = "3";
                }else if (date.equals("注册消防工程师")){
                    sign_id = "4";
                }else if (date.equals("工程师职称评审")){
                    sign_id = "5";
                }else if (date.equals("八大员")){
                    sign_id = "6";
                }else if (date.equals("特种工")){
                    sign_id = "7";
                }
                mTypeTv.setText(date);
            }
        });
        pickerView.show();
    }

    @Override
    public boolean isInputError() {
        // True means an error. The phone format is checked first, then the name, remark and
        // category, each reported alone in that order. The base class decides only when all of
        // them pass.
        if (CheckUtil.isPhone(mPhoneEt)){
            if (KingText(mNameEt).isEmpty()){
                ToastInfo("姓名不能为空");
            }else if (KingText(mContentEt).isEmpty()){
                ToastInfo("备注不能为空");
            }else if (sign_id==null){
                ToastInfo("类别未选择");
            }else {
                return super.isInputError();
            }
        }
        return true;
    }
}
