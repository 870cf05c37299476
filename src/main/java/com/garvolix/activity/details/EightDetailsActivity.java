/*
 * Shows one person's detail record. init reads the id stored under EIGHT_ID and posts it to the
 * EightmemDetail endpoint. onSuccess then fills the text fields and four images from the reply.
 * The reply is kept in eightDetailsBean, which the click handler reads later, so image taps and
 * the chat button do nothing until a reply with data has arrived. Reply codes 104 and 105 lead to
 * the login screen or a forced logout, and a successful logout reply clears the stored
 * credentials.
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
import com.garvolix.net.bean.EightDetailsBean;
import com.garvolix.net.param.BuildDetailsParam;
import com.garvolix.net.param.UserParam;

public class EightDetailsActivity extends BaseActivity {
    private TextView mNameTv;
    private TextView mCardTv;
    private TextView mPhoneTv;
    private TextView mAddressTv;
    private TextView mCityTv;
    private TextView mRegisterTv;
    private TextView mSheTv;
    private TextView mRemarkTv;
    private TextView mTypeTv;
    private TextView mTimeTv;
    private TextView mPriceTv;


    private TextView nSubmitTv;
    private LinearLayout nAddressLl;

    private ImageView nFrontIv;
    private ImageView nUpIv;
    private ImageView nDownIv;
    private ImageView nZiIv;

    private String TAG = "unit";

    private double latitude, longitude;
    private String id;
    /**
     * Last detail reply, stored whatever its code says. It stays null until the first reply
     * arrives, and its data may still be null after a failed one, which is why click cases check
     * both before use.
     */
    private EightDetailsBean eightDetailsBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_details_eight;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("八大员详情");

        // Id written by an earlier screen under EIGHT_ID. When the key is absent it falls back to
        // an empty string, and that empty id is posted unchanged.
        id = kingData.getData("EIGHT_ID", "");

        // The reply comes back to onSuccess with this same path string as what, so the case label
        // there must match it exactly, trailing slash included.
        Post("EightmemDetail/v1/", new BuildDetailsParam(id), EightDetailsBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        // The base handler sees every reply before the per-endpoint switch below.
        super.onSuccess(what, result);
        switch (what) {
            case "EightmemDetail/v1/":
                eightDetailsBean = (EightDetailsBean) result;
                // Only SUCCESS fills the screen. Any code other than 104 or 105 just shows the
                // server message and leaves the views as the layout set them.
                if (eightDetailsBean.getCode().equals(SUCCESS)) {
                    mNameTv.setText(eightDetailsBean.getData().getUsername());
                    mCardTv.setText(eightDetailsBean.getData().getUsercardnum());
                    mPhoneTv.setText(eightDetailsBean.getData().getUserphone());
                    mAddressTv.setText(eightDetailsBean.getData().getUseraddress());
                    mCityTv.setText(eightDetailsBean.getData().getCity());
                    mSheTv.setText(eightDetailsBean.getData().getShebao());
                    mRemarkTv.setText(eightDetailsBean.getData().getRemark());
                    mTypeTv.setText(eightDetailsBean.getData().getParttype());
                    mTimeTv.setText(eightDetailsBean.getData().getParttime());
                    mPriceTv.setText(eightDetailsBean.getData().getPrices());

                    // Each image URL goes into its own view. The click handler later opens that
                    // same URL full size, or a placeholder if it is empty.
                    Glide(eightDetailsBean.getData().getUsercard(), nFrontIv);
                    Glide(eightDetailsBean.getData().getUsercard1(), nUpIv);
                    Glide(eightDetailsBean.getData().getUsercard2(), nDownIv);
                    Glide(eightDetailsBean.getData().getProfilepic(), nZiIv);

                } else if (eightDetailsBean.getCode().equals("104")) {
                    ToastInfo(eightDetailsBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (eightDetailsBean.getCode().equals("105")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage(eightDetailsBean.getMsg());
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
                    ToastInfo(eightDetailsBean.getMsg());
                }
                break;
            // The path string must match the one posted from the dialog buttons exactly; here it
            // has no trailing slash.
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // On success, the token, phone, password, user id and the chat account and token
                // are all overwritten with empty strings. USER_INFO is removed and then written as
                // empty, so later reads find an empty value rather than a missing key.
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
        switch (viewId) {
            // The address row needs no loaded reply. It hands the currently displayed address text
            // to the map screen through MAP_ADDRESS_DETAILS.
            case R.id.ay_unit_address_ll:
                kingData.putData("MAP_ADDRESS_DETAILS", KingText(mAddressTv));
                startAnimBottomActivity(ChoseMapActivity.class);
                break;
            case R.id.ay_unit_front_iv:
                // Taps before a reply with data stop here; without this guard getData would be
                // called on null.
                if (eightDetailsBean == null || eightDetailsBean.getData() == null) break;
                // An empty photo URL falls back to a fixed placeholder address, so the viewer
                // still opens. The next three cases repeat this pattern for their own image.
                if (!eightDetailsBean.getData().getUsercard().equals(""))
                    startShowPicActivity(nFrontIv, eightDetailsBean.getData().getUsercard());
                else
                    startShowPicActivity(nFrontIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");

                break;
            case R.id.ay_unit_up_iv:
                if (eightDetailsBean == null || eightDetailsBean.getData() == null) break;
                if (!eightDetailsBean.getData().getUsercard1().equals(""))
                    startShowPicActivity(nUpIv, eightDetailsBean.getData().getUsercard1());
                else
                    startShowPicActivity(nUpIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");

                break;
            case R.id.ay_unit_down_iv:
                if (eightDetailsBean == null || eightDetailsBean.getData() == null) break;
                if (!eightDetailsBean.getData().getUsercard2().equals(""))
                    startShowPicActivity(nDownIv, eightDetailsBean.getData().getUsercard2());
                else
                    startShowPicActivity(nDownIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");

                break;
            case R.id.ay_unit_zi_iv:
                if (eightDetailsBean == null || eightDetailsBean.getData() == null) break;
                if (!eightDetailsBean.getData().getProfilepic().equals(""))
                    startShowPicActivity(nZiIv, eightDetailsBean.getData().getProfilepic());
                else
                    startShowPicActivity(nZiIv, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539750982953&di=40b1d4259a1504cc1b55194310ec38c0&imgtype=0&src=http%3A%2F%2F58pic.ooopic.com%2F58pic%2F15%2F87%2F11%2F39m58PICDQU_1024.jpg");

                break;
            case R.id.ay_unit_submit_tv:
                if (eightDetailsBean == null || eightDetailsBean.getData() == null) break;
                // Opens a one-to-one chat with the member's phone number from the reply as the
                // target.
                SessionHelper.startP2PSession(mContext, eightDetailsBean.getData().getUserphone());
                break;
        }
    }
}
