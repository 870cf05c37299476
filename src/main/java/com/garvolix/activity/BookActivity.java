/*
 * Shows a fixed e-book page in a WebView under a title bar whose right-hand icon opens a
 * customer-service chat. init sets the title and then calls showData, which enables JavaScript and
 * loads the page.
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

/**
 * desc：电子书页面
 */
public class BookActivity extends BaseActivity {
    private String TAG = "book";
    private WebView mWebWb;

    @Override
    protected int loadLayout() {
        return R.layout.activity_book;
    }

    /**
     * Adds the right-hand icon and label after the base setup, so these settings override whatever
     * the base class put on the same views.
     */
    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, final ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("咨询客服");
        rightIv.setImageResource(R.mipmap.customer);
        // Only the icon is given a click listener here. It calls SessionHelper.startP2PSession
        // with this activity and the fixed id string shown.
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
        initTitle("电子书");
        showData();
    }

    private void showData() {
        WebSettings webSettings = mWebWb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript stays on for the page, while local file access is turned off.
        webSettings.setAllowFileAccess(false);
        mWebWb.loadUrl("http://app.learnhub.example/news/Ebook.php");
        mWebWb.setWebChromeClient(new webChromeClient());
    }

    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
