/*
 * Runs the company social-agency form. On init it posts PriceConf/v1/ with an empty BaseParam, and
 * that reply fills price and fee and their two labels. The submit tap posts SocialAgency/v1/ with
 * type "2", the form texts and the cached price and fee. Every reply comes back through onSuccess,
 * keyed by the request path. A success reply is stored in kingData before SubmitOrderActivity
 * opens, while code "105" leads to a LoginOut/v1 post whose success reply clears the stored login
 * data.
 */
package com.garvolix.fragment.social;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.PriceConfigBean;
import com.garvolix.net.bean.TenderWriteBen;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.SocialCompanyParam;
import com.garvolix.net.param.UserParam;

public class SocialCompanyFragment extends BaseFragment {

    private String TAG = "company";

    private TenderWriteBen tenderWriteBen;
    private PriceConfigBean priceConfigBean;

    private TextView nCommitTv;

    private EditText mCompanyEt;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mTimeEt;
    private EditText mCountEt;
    private TextView mFeeTv;
    private TextView mPriceTv;
    /**
     * Price and fee keep the raw strings from the config reply and are sent back unchanged on
     * submit; only the labels add the currency sign in front.
     */
    private String price;
    private String fee;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_social_company;
    }
    @Override
    protected void init() {
        super.init();
        // The reply is handled in the PriceConf/v1/ case of onSuccess, which matches on this same
        // path string.
        Post("PriceConf/v1/", new BaseParam(), PriceConfigBean.class);

    }
    @Override
    public void onSuccess(String what, Object result) {
        // Each case label must equal the path given to Post, trailing slash included; a reply for
        // any other path falls through the switch with no effect.
        super.onSuccess(what, result);
        switch (what) {
            // Only code "101" sets price and fee. Until then both stay null, and a submit sends
            // them as null.
            case "PriceConf/v1/":
                priceConfigBean = (PriceConfigBean) result;
                if (priceConfigBean.getCode().equals(SUCCESS)) {
                    price = priceConfigBean.getData().getSbqyyg();
                    mPriceTv.setText("￥" + priceConfigBean.getData().getSbqyyg());
                    fee = priceConfigBean.getData().getSbqyqy();
                    mFeeTv.setText("￥" + priceConfigBean.getData().getSbqyqy());
                } else {
                    ToastInfo(priceConfigBean.getMsg());
                }
                break;
            case "SocialAgency/v1/":
                    tenderWriteBen = (TenderWriteBen) result;
                    if (tenderWriteBen.getCode().equals(SUCCESS)) {
                        // Order type "3" and the whole reply, as a Gson string, are both put in
                        // kingData before SubmitOrderActivity starts.
                        kingData.putData("SUBMIT_OEDER_TYPE", "3");
                        kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(tenderWriteBen));
                        startAnimActivity(SubmitOrderActivity.class);
                    } else if (tenderWriteBen.getCode().equals("104")) {
                        ToastInfo(tenderWriteBen.getMsg());
                        startAnimActivity(LoginActivity.class);
                    } else if (tenderWriteBen.getCode().equals("105")) {
                        // Both buttons post the same logout, and setCancelable(false) stops a back
                        // press from closing the dialog, so it can only close after a LoginOut/v1
                        // request has been sent.
                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setTitle("提示");
                        builder.setMessage(tenderWriteBen.getMsg());
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Post("LoginOut/v1", new UserParam(), BaseBean.class);
                                dialog.dismiss();
                            }
                        });
                        CustomDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        ToastInfo(tenderWriteBen.getMsg());
                    }
                    break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success the token, phone, password, user info and uid are blanked in
                // SPrefUtil, and the account and token in Preferences. USER_INFO is removed and
                // then written as an empty string. No screen change follows here.
                if (baseBean.getCode().equals(SUCCESS)) {
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else{
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ft_company_commit_tv:
                // Each field is read with KingText at tap time and nothing is checked first, so
                // empty inputs reach the server as they are; the argument order must follow the
                // SocialCompanyParam constructor.
                Post("SocialAgency/v1/", new SocialCompanyParam("2",KingText(mCompanyEt),KingText(mNameEt),KingText(mPhoneEt),KingText(mTimeEt),fee,KingText(mCountEt),price), TenderWriteBen.class);
                break;
        }
    }
}
