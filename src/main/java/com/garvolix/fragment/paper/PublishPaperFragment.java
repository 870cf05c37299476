/*
 * Lets the user fill in and submit a thesis order form whose price comes from the server. init
 * requests the price config, and a successful reply stores the price in a field and displays it.
 * Pressing the commit view posts the form fields with that stored price. A successful reply is
 * serialized into kingData together with a type value before SubmitOrderActivity opens. Codes
 * "104" and "105" and the logout reply are handled the same way as in MinePublishPaperFragment.
 */
package com.garvolix.fragment.paper;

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
import com.garvolix.net.param.PaperParam;
import com.garvolix.net.param.UserParam;

public class PublishPaperFragment extends BaseFragment {
    private  String TAG="paper";
    private TextView mPriceTv,nCommitTv;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mProEt;
    private EditText mContentEt;
    private PriceConfigBean priceConfigBean;
    private TenderWriteBen tenderWriteBen;
    /**
     * Set only when the PriceConf reply succeeds. Until then it is null, and a submit sends null
     * as the price.
     */
    private String price;
    private String count;
    @Override
    protected int loadLayout() {
        return R.layout.fragment_paper;
    }

    @Override
    protected void init() {
        super.init();
        // Requests the price as soon as the fragment initializes, so it can be ready before the
        // form is submitted.
        Post("PriceConf/v1/",new BaseParam(),PriceConfigBean.class);
    }
    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            // Reads each EditText at click time. The first PaperParam argument "2" is the same
            // value MineAllParam receives in the list fragment.
            case R.id.ft_paper_commit_tv:
                Post("Thesis/v1/",new PaperParam("2",KingText(mNameEt),KingText(mPhoneEt),
                        KingText(mProEt),price,KingText(mContentEt)),TenderWriteBen.class);
                break;
        }
    }
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "PriceConf/v1/":
               priceConfigBean= (PriceConfigBean) result;
                if (priceConfigBean.getCode().equals(SUCCESS)){
                    // The price is kept as the received string without parsing, and shown with a
                    // fixed prefix character.
                    price=priceConfigBean.getData().getBylw();
                    mPriceTv.setText("\uffe5"+priceConfigBean.getData().getBylw());
                } else {
                    ToastInfo(priceConfigBean.getMsg());
                }
                break;
            case "Thesis/v1/":
                tenderWriteBen= (TenderWriteBen) result;
                if (tenderWriteBen.getCode().equals(SUCCESS)){
                    // Both values are written to kingData before SubmitOrderActivity is started.
                    // The order info is the whole reply serialized by GsonUtil.Bean2Str.
                    kingData.putData("SUBMIT_OEDER_TYPE","3");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(tenderWriteBen));
                    startAnimActivity(SubmitOrderActivity.class);
                }else if (tenderWriteBen.getCode().equals("104")){
                    ToastInfo(tenderWriteBen.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(tenderWriteBen.getCode().equals("105")){
                    // Code "105" opens a dialog that cannot be cancelled. Both of its buttons post
                    // the logout request, as in the list fragment.
                    CustomDialog.Builder ibuilder1=new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(tenderWriteBen.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1",new UserParam(),BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1=ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(tenderWriteBen.getMsg());
                }
                break;
            // On success, logout blanks the stored credentials and the chat account, and no screen
            // change follows.
            case "LoginOut/v1":
                BaseBean baseBean= (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }
}
