/*
 * Loads a course's details using the id stored under ROOM_CLASS_ID in the shared kingData store,
 * and shows the page URL from the response in a WebView. init registers a watcher that copies
 * CLASS_BUY_TYPE into type, then posts Course/getCourseDetail/ with the id and type. On success
 * onSuccess shows the page; code 104 leads to the login screen, and code 105 shows a dialog whose
 * buttons post a logout that clears the stored login.
 */
package com.garvolix.fragment.video;

import android.content.DialogInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseFragment;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.RoomClassDetails;
import com.garvolix.net.param.UserParam;
import com.garvolix.net.param.VideoCheckPayParam;

/**
 * 课程详情
 */
public class RoomDetailsFragment extends BaseFragment {

    private String TAG = "room";

    private WebView mWebWb;

    private RoomClassDetails roomClassDetails;
    /**
     * Sent with the details request. It starts at "0" and is replaced by CLASS_BUY_TYPE whenever
     * CLASS_BUY fires, becoming the empty string if that key is unset.
     */
    private String type = "0";
    private String id;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_room_details;
    }

    @Override
    protected void init() {
        super.init();

        kingData.registerWatcher("CLASS_BUY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                type = kingData.getData("CLASS_BUY_TYPE", "");
            }
        });

        // This is the empty string if no id was stored before this screen was set up.
        id = kingData.getData("ROOM_CLASS_ID", "");
        // The request uses whatever value type holds at this moment.
        Post("Course/getCourseDetail/", new VideoCheckPayParam(id, type), RoomClassDetails.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "Course/getCourseDetail/":
                // Kept in a field because showData reads the page URL from it.
                roomClassDetails = (RoomClassDetails) result;
                if (roomClassDetails.getCode().equals(SUCCESS)) {
                    showData();
                } else if (roomClassDetails.getCode().equals("104")) {
                    ToastInfo(roomClassDetails.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (roomClassDetails.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(roomClassDetails.getMsg());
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
                    ToastInfo(roomClassDetails.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // A successful logout blanks the token, phone, password, user info and uid in
                // SPrefUtil, and the account and token in the chat Preferences.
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

    /**
     * Called only after a successful details response, so the URL comes from a success result.
     */
    private void showData() {
        WebSettings webSettings = mWebWb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //启用JS
        webSettings.setAllowFileAccess(true);
        //设置可以访问文件
        mWebWb.loadUrl(roomClassDetails.getData().getInfo().getUrl());
        //加载需要显示的网页
        mWebWb.setWebChromeClient(new webChromeClient());
    }

    /**
     * Progress updates are passed straight to the default WebChromeClient behavior.
     */
    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    }
}
