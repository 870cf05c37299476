/*
 * Shows the full text of one message. The title and id are read from kingData, the detail is
 * requested in init, and the HTML content of the reply is rendered into a TextView.
 */
package com.garvolix.activity;

import android.text.Html;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.SystemBean;
import com.garvolix.net.param.SystemDetailsParam;
import com.garvolix.utils.richtext.GlideImageGeter;

public class SystemInfoDetailsActivity extends BaseActivity {
    private String TAG = "info";
    private String id;

    private TextView mWebTv;

    private SystemBean systemBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_system_info;
    }

    @Override
    protected void init() {
        super.init();
        initTitle(kingData.getData("SYSTEM_TITLE",""));

        // An absent id defaults to an empty string and is still sent in the request.
        id = kingData.getData("SYSTEM_DETAILS","");

        Post("UserMessageDetail/v1/", new SystemDetailsParam(id), SystemBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "UserMessageDetail/v1/":
                systemBean = (SystemBean) result;
                if (systemBean.getCode().equals(SUCCESS)) {
                    String htmlText = systemBean.getData().getContent();
                    // GlideImageGeter serves as the image getter for img tags, so pictures are
                    // loaded into mWebTv. No tag handler is passed.
                    mWebTv.setText(Html.fromHtml(htmlText, new GlideImageGeter(mContext, mWebTv), null));
                } else {
                    ToastInfo(systemBean.getMsg());
                }
                break;
        }
    }
}
