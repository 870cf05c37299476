/*
 * Loads a price from "PriceConf/v1/" in init and shows it, then, when the commit view is tapped,
 * posts a thesis order to "Thesis/v1/" with the form fields and that price. onSuccess routes each
 * response by its tag. An accepted order stores the order type and the response JSON in kingData
 * and opens SubmitOrderActivity. Code "104" opens login, and code "105" shows a dialog whose two
 * buttons both post "LoginOut/v1". A successful logout blanks the stored token, phone, password,
 * user info, uid and chat account and token.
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

/**
 * 毕业论文
 */
public class GraduatePaperFragment extends BaseFragment {
    private String TAG = "paper";
    private EditText mNameEt, mPhoneEt, mProEt, mContentEt;
    private TextView mPriceTv, nCommitTv;
    private PriceConfigBean priceConfigBean;
    private String count;
    /**
     * Filled from the price config's bylw field. The commit sends whatever value it holds at tap
     * time.
     */
    private String price;
    private TenderWriteBen tenderWriteBen;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_paper;
    }

    @Override
    protected void init() {
        super.init();
        Post("PriceConf/v1/",new BaseParam(),PriceConfigBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "PriceConf/v1/":
                priceConfigBean = (PriceConfigBean) result;
                if(priceConfigBean.getCode().equals(SUCCESS)){
                    price = priceConfigBean.getData().getBylw();
                    // The price is shown with a "￥" prefix; a failure code only shows the server
                    // message.
                    mPriceTv.setText("￥"+priceConfigBean.getData().getBylw());
                }else {
                    ToastInfo(priceConfigBean.getMsg());
                }
                break;
            case "Thesis/v1/":
                tenderWriteBen = (TenderWriteBen) result;
                if(tenderWriteBen.getCode().equals(SUCCESS)){
                    // Order type "3" and the whole response, serialized to JSON by GsonUtil, are
                    // handed through kingData to the order screen started next.
                    kingData.putData("SUBMIT_OEDER_TYPE","3");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(tenderWriteBen));
                    startAnimActivity(SubmitOrderActivity.class);
                }else if(tenderWriteBen.getCode().equals("104")){
                    ToastInfo(tenderWriteBen.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(tenderWriteBen.getCode().equals("105")){
                    // Code "105" shows the server message in a dialog, and both of its buttons
                    // post a logout.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(tenderWriteBen.getMsg());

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
                            dialog.dismiss();
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                        }
                    });
                    final CustomDialog dialog1 = ibuilder1.create();
                    // A non-cancelable dialog cannot be dismissed by back or an outside tap, so
                    // the user has to press a button, and either one logs out.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(tenderWriteBen.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if(baseBean.getCode().equals(SUCCESS)){
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE,"");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS,"");
                    // USER_INFO is removed and then written back as an empty string, so the key
                    // ends up present with an empty value.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID","");
                    // The chat preferences are cleared as well as the shared preferences.
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                }else {
                    // On a failed logout only the message is shown, and nothing stored is cleared.
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ft_paper_commit_tv:
                // The form fields are read with KingText at tap time; the first argument is always
                // "1".
                Post("Thesis/v1/",new PaperParam("1",KingText(mNameEt),KingText(mPhoneEt),KingText(mProEt),price,KingText(mContentEt)), TenderWriteBen.class);
                break;
        }
    }
}
