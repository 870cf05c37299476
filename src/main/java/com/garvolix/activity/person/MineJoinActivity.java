/*
 * Shows a fixed introduction page in a WebView and, when the view with id ay_join_submit_tv is
 * clicked, opens MineAddJoinActivity.
 */
package com.garvolix.activity.person;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

public class MineJoinActivity extends BaseActivity {

  private String TAG = "join";
  private WebView mWebWb;
  private TextView nSubmitTv;

  @Override
  protected int loadLayout() {
    return R.layout.activity_mine_join;
  }

  @Override
  protected void init() {
    super.init();
    initTitle("加盟合作");
    showData();
  }

  @Override
  protected void onClickSet(int viewId) {
    super.onClickSet(viewId);
    switch (viewId) {
      case R.id.ay_join_submit_tv:
        startAnimActivity(MineAddJoinActivity.class);
        break;
    }
  }

  private void showData() {
    // The settings are applied before loadUrl so that the first page already runs with JavaScript
    // and file access enabled.
    WebSettings webSettings = mWebWb.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAllowFileAccess(true);
    mWebWb.loadUrl("http://app.learnhub.example/news/intro.php?id=600");
    mWebWb.setWebChromeClient(new MineJoinActivity.webChromeClient());
  }


  /**
   * Overrides onProgressChanged only to defer to the default behaviour.
   */
  private class webChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
    }
  }

}
