// Stand-in for the Umeng share SDK (not served by any registry here): the page WeChat returns to after a share; a plain activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
