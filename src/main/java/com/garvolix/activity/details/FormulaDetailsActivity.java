/*
 * Shows one person's detail record under a title built from FORMULA_NAME. init posts the id stored
 * under FORMULA_ID to the EngineerDetail endpoint, and onSuccess fills the text fields and four
 * images from the reply. The reply is kept in formulaDetailsBean, and a single guard in the click
 * handler blocks every tap except the address row until a reply with data exists. Reply codes 104
 * and 105 lead to the login screen or a forced logout, and a successful logout reply clears the
 * stored credentials.
 */
package com.garvolix.activity.details;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.activity.record.ChoseMapActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.chat.session.SessionHelper;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.FormulaDetailsBean;
import com.garvolix.net.param.BuildDetailsParam;
import com.garvolix.net.param.UserParam;

public class FormulaDetailsActivity extends BaseActivity {
    private TextView mNameTv;
    private TextView mCardTv;
    private TextView mPhoneTv;
    private TextView mAddressTv;
    private TextView mCityTv;
    private TextView mRegisterTv;
    private TextView mEduTv;
    private TextView mProTv;
    private TextView mSheTv;
    private TextView mYeTv;
    private TextView mTypeTv;
    private TextView mTimeTv;
    private TextView mPriceTv;


    private TextView nSubmitTv;
    private LinearLayout nAddressLl;

    private ImageView nFrontIv;
    private ImageView nUpIv;
    private ImageView nDownIv;
    private ImageView nZiIv;

    private String TAG = "formula";

    private double latitude, longitude;
    private String id;
    private String address;
    /**
     * Last detail reply, stored whatever its code says. It is null before the first reply, and its
     * data may be null after a failed one; the click guard checks both.
     */
    private FormulaDetailsBean formulaDetailsBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_details_formula;
    }

    @Override
    protected void init() {
        super.init();
        // The title is the stored FORMULA_NAME followed by a fixed suffix. If the key is absent,
        // the title is the suffix alone.
        initTitle(kingData.getData("FORMULA_NAME", "") + "详情");

        // Falls back to an empty string when FORMULA_ID is absent, and that empty id is still
        // posted.
        id = kingData.getData("FORMULA_ID", "");

        // onSuccess receives the reply under this exact path string, so the case label there must
        // match it, trailing slash included.
        Post("EngineerDetail/v1/", new BuildDetailsParam(id), FormulaDetailsBean.class);

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "EngineerDetail/v1/":
                formulaDetailsBean = (FormulaDetailsBean) result;
                // Only SUCCESS fills the screen. Codes other than 104 and 105 just show the server
                // message and leave the views as the layout set them.
                if (formulaDetailsBean.getCode().equals(SUCCESS)) {
                    mNameTv.setText(formulaDetailsBean.getData().getUsername());
                    mCardTv.setText(formulaDetailsBean.getData().getUsercardnum());
                    mPhoneTv.setText(formulaDetailsBean.getData().getUserphone());
                    mAddressTv.setText(formulaDetailsBean.getData().getUseraddress());
                    address = formulaDetailsBean.getData().getUseraddress();
                    mCityTv.setText(formulaDetailsBean.getData().getCity());
                    mEduTv.setText(formulaDetailsBean.getData().getEdu());
                    mProTv.setText(formulaDetailsBean.getData().getProfession());
                    mSheTv.setText(formulaDetailsBean.getData().getShebao());
                    mYeTv.setText(formulaDetailsBean.getData().getResults());
                    mTypeTv.setText(formulaDetailsBean.getData().getParttype());
                    mTimeTv.setText(formulaDetailsBean.getData().getParttime());
                    mPriceTv.setText(formulaDetailsBean.getData().getPrices());

                    // Each image goes into the view whose click case later opens the same URL full
                    // size.
                    Glide(formulaDetailsBean.getData().getUsercard(), nFrontIv);
                    Glide(formulaDetailsBean.getData().getUsercard1(), nUpIv);
                    Glide(formulaDetailsBean.getData().getUsercard2(), nDownIv);
                    Glide(formulaDetailsBean.getData().getProfilepic(), nZiIv);

                } else if (formulaDetailsBean.getCode().equals("104")) {
                    ToastInfo(formulaDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (formulaDetailsBean.getCode().equals("105")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(formulaDetailsBean.getMsg());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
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
                    ToastInfo(formulaDetailsBean.getMsg());
                }
                break;
            // Matched against the path posted from the dialog buttons, which has no trailing
            // slash.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success, every stored credential and the chat account and token become empty
                // strings. USER_INFO is removed and then rewritten as empty, so later reads find
                // an empty value, not a missing key.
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

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        // One guard for the whole switch. Every case except the address row reads
        // formulaDetailsBean, so taps before a reply with data return here. A new case that needs
        // no reply data must be added to this exception, or it will be blocked too.
        if (viewId != R.id.ay_formula_address_ll && (formulaDetailsBean == null || formulaDetailsBean.getData() == null)) return;
        switch (viewId) {
            case R.id.ay_formula_address_ll:
                // Passes the address text currently shown on screen, not the reply field, to the
                // map screen through MAP_ADDRESS_DETAILS.
                kingData.putData("MAP_ADDRESS_DETAILS", KingText(mAddressTv));
                startAnimBottomActivity(ChoseMapActivity.class);
                break;
            case R.id.ay_formula_front_iv:
                // An empty photo URL falls back to a fixed placeholder address, so the viewer
                // always gets something to open. The other image cases follow the same rule.
                if (!formulaDetailsBean.getData().getUsercard().equals(""))
                    startShowPicActivity(nFrontIv, formulaDetailsBean.getData().getUsercard());
                else
                    startShowPicActivity(nFrontIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");

                break;
            case R.id.ay_formula_up_iv:
                if (!formulaDetailsBean.getData().getUsercard1().equals(""))
                    startShowPicActivity(nUpIv, formulaDetailsBean.getData().getUsercard1());
                else
                    startShowPicActivity(nUpIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");

                break;
            case R.id.ay_formula_down_iv:
                if (!formulaDetailsBean.getData().getUsercard2().equals(""))
                    startShowPicActivity(nDownIv, formulaDetailsBean.getData().getUsercard2());
                else
                    startShowPicActivity(nDownIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");

                break;
            case R.id.ay_formula_zi_iv:
                if (!formulaDetailsBean.getData().getProfilepic().equals(""))
                    startShowPicActivity(nZiIv, formulaDetailsBean.getData().getProfilepic());
                else
                    startShowPicActivity(nZiIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");
                break;
            case R.id.ay_formula_submit_tv:
                // Starts a one-to-one chat, using the phone number from the reply as the target.
                SessionHelper.startP2PSession(mContext, formulaDetailsBean.getData().getUserphone());
                break;
        }
    }
}
