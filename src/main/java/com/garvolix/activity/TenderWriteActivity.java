/*
 * Collects an order for bid-document writing. Two pickers set the document type and category, and
 * the category also fixes the unit price from a price table fetched on start. A commit then posts
 * those codes with quantity, content and phone. The pickers write type_id, form_id and unitPrice,
 * which stay null until chosen and are read only at commit. Server replies come back to onSuccess
 * keyed by request path: a successful Biaoshu/v1/ reply hands the order to SubmitOrderActivity,
 * while the codes 104 and 105 lead to login or to a forced logout.
 */
package com.garvolix.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.garvolix.net.param.TenderWriteParam;
import com.garvolix.net.param.UserParam;

public class TenderWriteActivity extends BaseActivity {

    private String TAG="tender";

    /**
     * Stored from the PriceConf/v1/ reply even when its code is not success; the category listener
     * checks it and its data, and asks for it again when missing.
     */
    private PriceConfigBean priceConfigBean;
    private TenderWriteBen tenderWriteBen;

    private TextPickerView pickerView;

    private TextView mTypeTv,mFormTv,nCommitTv;
    //价格，姓名，手机号，数量，内容
    private EditText mPriceEt,mNameEt,mPhoneEt,mCountEt,mContentEt;

    private RelativeLayout nTypeRl,nFormRl;

    //类型
    private String[] type={"采购类","服务类","工程类","微采商城"};
    /**
     * Null until the type picker runs, and the commit sends whatever it holds.
     */
    private String type_id;

    //类别
    private String[] from={"商务技术综合标","商务标","技术标","商务标+技术标"};
    /**
     * Null until the category picker runs with price data loaded.
     */
    private String form_id;

    //单价
    private String price,unitPrice;

    @Override
    protected int loadLayout() {
        return R.layout.activity_tender_write;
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
                // Opens a chat with the fixed account id "19", whatever the form holds.
                SessionHelper.startP2PSession(mActivity, "19");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("标书代写");
        // This must finish before a category can be chosen; the category listener repeats the
        // request if the data is still missing.
        Post("PriceConf/v1/",new BaseParam(),PriceConfigBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "PriceConf/v1/":
                priceConfigBean=(PriceConfigBean)result;
                // A failed code only shows the message, and the bean is kept; whether its data is
                // present decides if the category picker can set a price.
                if (!priceConfigBean.getCode().equals(SUCCESS)){
                    ToastInfo(priceConfigBean.getMsg());
                }
                break;
            // On success, SUBMIT_TYPE "14" is stored alongside the order kind and the serialized
            // reply before the order screen opens.
            case "Biaoshu/v1/":
                tenderWriteBen=(TenderWriteBen)result;
                if (tenderWriteBen.getCode().equals(SUCCESS)){
                    kingData.putData("SUBMIT_OEDER_TYPE","3");
                    kingData.putData("SUBMIT_TYPE","14");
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
                    // Because the dialog cannot be cancelled, the user must press a button, and
                    // both buttons post LoginOut/v1, so either choice ends the session.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }else {
                    ToastInfo(tenderWriteBen.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean beans = (BaseBean) result;
                // Local credentials and the chat account are blanked only when the server confirms
                // the logout; otherwise only the message is shown.
                if (beans.getCode().equals(SUCCESS)) {
                    //清除用户信息
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    // USER_INFO is removed and then written back as an empty string, so it ends up
                    // holding an empty value.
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
            case R.id.ay_tender_type_rl://类型
                OpenPickView(1);
                break;
            case R.id.ay_tender_form_rl://类别
                OpenPickView(2);
                break;
            // Arguments follow TenderWriteParam's order: type_id, form_id, the quantity text from
            // mCountEt, unitPrice, content, phone. The category picker sets unitPrice.
            case R.id.ay_tender_commit_tv://提交
                //直接提交到服务器,然后获取到的订单信息id.kingData保存到本地
                Post("Biaoshu/v1/",new TenderWriteParam(type_id,form_id,KingText(mCountEt),unitPrice,KingText(mContentEt),KingText(mPhoneEt)),TenderWriteBen.class);
                break;
        }
    }

    //选择状态
    private void OpenPickView(int pickType){
        // pickType 1 opens the type list and 2 the category list; any other value does nothing.
        switch (pickType){
            case 1:
                //加载数据
                pickerView = new TextPickerView(mActivity, type);
                pickerView.setCyclic(false);//禁止循环
                //监听事件
                pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    @Override
                    public void onTimeSelect(String date) {
                        //更新数据
                        if (date.equals("采购类")){
                            // For example, choosing 工程类 sets type_id "3"; each pick overwrites the
                            // earlier value.
                            type_id="1";
                        }else if (date.equals("服务类")){
                            type_id="2";
                        }else if (date.equals("工程类")){
                            type_id="3";
                        }else {
                            type_id="4";
                        }
                        mTypeTv.setText(date);
                    }
                });
                // The listener is attached before show(), so the first selection already updates
                // type_id and the label.
                pickerView.show();
                break;
            case 2:
                //加载数据
                pickerView = new TextPickerView(mActivity, from);
                pickerView.setCyclic(false);//禁止循环
                //监听事件
                pickerView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
                    // This listener reads priceConfigBean and returns early until the PriceConf/v1/
                    // reply has supplied data.
                    @Override
                    public void onTimeSelect(String date) {
                        // The listener shows a toast and sends a fresh PriceConf/v1/ request, then
                        // returns without touching form_id, unitPrice or the labels; the user must
                        // pick again after the reply arrives.
                        if (priceConfigBean==null||priceConfigBean.getData()==null){
                            ToastInfo("价格获取失败");
                            Post("PriceConf/v1/",new BaseParam(),PriceConfigBean.class);
                            return;
                        }
                        //更新数据
                        if (date.equals("商务技术综合标")){
                            form_id="1";
                            unitPrice=priceConfigBean.getData().getJszh();
                            // The field gets the symbol and unit while unitPrice keeps the bare
                            // value. If getJszh gives "500", the field shows "￥500/套" and
                            // unitPrice is "500".
                            mPriceEt.setText("￥"+priceConfigBean.getData().getJszh()+"/套");
                        }else if (date.equals("商务标")){
                            form_id="2";
                            unitPrice=priceConfigBean.getData().getShangwu();
                            mPriceEt.setText("￥"+priceConfigBean.getData().getShangwu()+"/套");
                        }else if (date.equals("技术标")) {
                            form_id="3";
                            unitPrice=priceConfigBean.getData().getJishu();
                            mPriceEt.setText("￥"+priceConfigBean.getData().getJishu()+"/套");
                        }else {
                            // The last label, 商务标+技术标, and any unmatched text reach this branch
                            // with form_id "4" and take the getShangwu price, as 商务标 does.
                            form_id="4";
                            unitPrice=priceConfigBean.getData().getShangwu();
                            mPriceEt.setText("￥"+priceConfigBean.getData().getShangwu()+"/套");
                        }

                        // Set last, so this label only changes on a path that found price data.
                        mFormTv.setText(date);
                    }
                });
                pickerView.show();
                break;
        }
    }
}
