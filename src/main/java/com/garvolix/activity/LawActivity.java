/*
 * Shows a law-information web page in a WebView under a custom title bar, whose right-hand icon
 * opens a one-to-one chat session. init sets the title and then loads the page. showData reads
 * mWebWb, so that field has to be set before init runs.
 */
package com.garvolix.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;

public class LawActivity extends BaseActivity {

    private String TAG = "law";
    private WebView mWebWb;

    @Override
    protected int loadLayout() {
        return R.layout.activity_law;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        // Gives the title bar its own background and shows both right-side views, labelled as a
        // customer-service entry.
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        // Only the icon gets a click handler; tapping the text alone starts nothing.
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a one-to-one chat with the fixed account "19".
                SessionHelper.startP2PSession(mActivity, "19");
            }
        });
    }

    // 控件初始化
    @Override
    protected void init() {
        super.init();
        initTitle("建筑法务");
        showData();
    }

    // 展示数据
    private void showData() {
        WebSettings webSettings = mWebWb.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 加载地址
        mWebWb.loadUrl("http://news-app.example/news/BuildLaw.php");
        // 与js交互
        mWebWb.setWebChromeClient(new webChromeClient());
    }

    /**
     * Passes progress straight on to the default WebChromeClient, so page loading behaves as the
     * default client does.
     */
    private class webChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}
