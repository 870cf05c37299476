/*
 * Lets a user order a tax service. It fetches a price table on start, shows the two period prices
 * for the selected taxpayer kind, and posts the customer's details with the selected price. State
 * flows through three fields: type_id (set by the picker), monthly (set by the two option rows)
 * and priceConfigBean (set by the PriceConf/v1/ reply). price() combines them into chosenPrice,
 * and each of those three paths calls it again. All server replies arrive in onSuccess, keyed by
 * the request path: a successful submit opens the order screen, and the codes 104 and 105 lead to
 * login or to a forced logout.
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
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.record.SubmitOrderActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.PriceConfigBean;
import com.garvolix.net.bean.TenderWriteBen;
import com.garvolix.net.param.BaseParam;
import com.garvolix.net.param.TaxServiceParam;
import com.garvolix.net.param.UserParam;

public class TaxServicesActivity  extends BaseActivity {

    private String TAG="tax";

    /**
     * Null until the PriceConf/v1/ reply arrives; price() and the picker listener check both it
     * and its data before any use.
     */
    private PriceConfigBean priceConfigBean;
    private TenderWriteBen tenderWriteBen;

    private TextView mChooseTv;

    //客户
    private EditText mNameEt,mPhoneEt,mCompanyEt,mContentEt;

    //选择器
    private TextPickerView pickerView;
    /**
     * The picker shows these labels, and its listener matches only the first by text to set
     * type_id "1"; any other choice sets "2".
     */
    private String[] type={"一般纳税人","小规模"};
    //默认是一般纳税人
    private String type_id="1";

    //下面价格标签
    private TextView mOneTv,mTwoTv;
    //选择按钮
    private ImageView mOneIv,mTwoIv;
    /**
     * Stays null until price() runs with loaded data, and the commit sends whatever it holds at
     * that moment.
     */
    private String chosenPrice;
    /**
     * False selects the first option row and true the second; together with type_id it picks one
     * of four prices in price().
     */
    private boolean monthly;

    private LinearLayout nChooseLl;
    private RelativeLayout nOneRl,nTwoRl;
    private TextView nCommitTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_tax_services;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionHelper.startP2PSession(mActivity, "19");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("财税服务");
        // The reply comes back through onSuccess under this same path string, so the case label
        // there must match it exactly, trailing slash included.
        Post("PriceConf/v1/", new BaseParam(), PriceConfigBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "PriceConf/v1/":
                priceConfigBean=(PriceConfigBean)result;
                // The picker cannot change type_id before this reply, so type_id is still "1" here
                // and the labels show the general-taxpayer prices; chosenPrice becomes getFuwun,
                // or getFuwuy if the second row was tapped earlier.
                if (priceConfigBean.getCode().equals(SUCCESS)){
                    chosenPrice=price();
                    mOneTv.setText("￥"+priceConfigBean.getData().getFuwun());
                    mTwoTv.setText("￥"+priceConfigBean.getData().getFuwuy());
                }else {
                    ToastInfo(priceConfigBean.getMsg());
                }
                break;
            // A successful submit stores the order kind and the serialized reply in kingData
            // before SubmitOrderActivity opens, so the data is in place when that screen starts.
            case "TaxServices/v1/":
                tenderWriteBen=(TenderWriteBen)result;
                if (tenderWriteBen.getCode().equals(SUCCESS)){
                    kingData.putData("SUBMIT_OEDER_TYPE","3");
                    kingData.putData("SUBMIT_ORDER_INFO", GsonUtil.Bean2Str(tenderWriteBen));
                    startAnimActivity(SubmitOrderActivity.class);
                }else if (tenderWriteBen.getCode().equals("104")){
                    // Code 104 shows the server message and then opens the login screen.
                    ToastInfo(tenderWriteBen.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if (tenderWriteBen.getCode().equals("105")){
                    //提示再次登录
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(tenderWriteBen.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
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
                    com.talvalia.smile.dialog.CustomDialog dialog1=ibuilder1.create();
                    // With cancelable off, the back key cannot close the dialog, so the user must
                    // press a button, and both buttons post LoginOut/v1; either choice logs the
                    // user out.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(tenderWriteBen.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                // The stored token, phone, password, user info and uid are blanked only when the
                // server confirms the logout; a failed code keeps the local session and just shows
                // the message.
                if (beans.getCode().equals(SUCCESS)) {
                    //清除用户信息
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written again as an empty string, so it ends
                    // up holding an empty value.
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO","");
                    SPrefUtil.Function.putData("U_UID", "");
                    //清登录信息
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(beans.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId){
            case R.id.ay_tax_choose_ll://选择
                showPickView();
                break;
            // Each option takes its own price for the chosen kind.
            case R.id.ay_tax_one_rl:
                monthly=false;
                // A tap before the price reply leaves chosenPrice as it was, because price() then
                // returns it unchanged; only the row icons switch.
                chosenPrice=price();
                mOneIv.setImageResource(R.mipmap.icon_select_point);
                mTwoIv.setImageResource(R.mipmap.icon_unselect_point);
                break;
            case R.id.ay_tax_two_rl:
                monthly=true;
                chosenPrice=price();
                mOneIv.setImageResource(R.mipmap.icon_unselect_point);
                mTwoIv.setImageResource(R.mipmap.icon_select_point);
                break;
            // Company, name, phone and content are read as typed at tap time, together with the
            // current chosenPrice.
            case R.id.ay_tax_commit_tv:
                //直接提交到服务器,然后获取到的订单信息id.kingData保存到本地
                Post("TaxServices/v1/",new TaxServiceParam(KingText(mCompanyEt),KingText(mNameEt),
                        KingText(mPhoneEt),chosenPrice,KingText(mContentEt)),TenderWriteBen.class);
                break;
        }
    }

    /** The price of the chosen kind (type_id) for the chosen period (monthly or not). */
    private String price() {
        // Without loaded data it hands back the current chosenPrice, so the value only moves once
        // the reply has arrived.
        if (priceConfigBean==null||priceConfigBean.getData()==null) return chosenPrice;
        // Example: type_id "1" with monthly false returns getFuwun; type_id "2" with monthly true
        // skips this line and returns getFuwuxiaoy.
        if (type_id.equals("1")) return monthly?priceConfigBean.getData().getFuwuy():priceConfigBean.getData().getFuwun();
        return monthly?priceConfigBean.getData().getFuwuxiaoy():priceConfigBean.getData().getFuwuxiaon();
    }

    //选择状态
    private void showPickView() {
        //加载数据
        pickerView = new TextPickerView(mActivity, type);
        pickerView.setCyclic(false);//禁止循环
        //监听事件
        pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            // This listener reads priceConfigBean and returns early until the PriceConf/v1/ reply
            // has supplied data.
            @Override
            public void onTimeSelect(String date) {
                if (priceConfigBean==null||priceConfigBean.getData()==null) return;
                //更新数据
                if (date.equals("一般纳税人")){
                    type_id="1";
                    // For either kind, chosenPrice takes the price of the chosen period, and that
                    // bare value is what the commit sends.
                    chosenPrice=price();
                    // The labels use the same getters as price(), so the price shown in each row
                    // is the one sent for that row.
                    mOneTv.setText("￥"+priceConfigBean.getData().getFuwun());
                    mTwoTv.setText("￥"+priceConfigBean.getData().getFuwuy());
                }else {
                    //小规模
                    type_id="2";
                    mOneTv.setText("￥"+priceConfigBean.getData().getFuwuxiaon());
                    mTwoTv.setText("￥"+priceConfigBean.getData().getFuwuxiaoy());
                    chosenPrice=price();
                }
                // The chosen text is shown only after the prices update; the early return above
                // leaves both this label and type_id unchanged.
                mChooseTv.setText(date);

            }
        });
        // Each call builds a fresh picker over type and replaces the one held in pickerView.
        pickerView.show();
    }
}
