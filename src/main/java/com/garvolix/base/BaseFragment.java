/*
 * Shared base for fragments, with the same user, token, uid and location helpers as BaseActivity
 * over the same preference keys. It adds a login prompt and lazy loading driven by visibility.
 * noToken opens the login screen and links its outcome to an OnLoginComplete through kingData
 * watchers. The lazy loading combines setUserVisibleHint with onResume and onPause and keeps
 * first-time flags: the first visible hint goes to initPrepare, the first hidden hint to
 * onFirstUserInvisible, and later changes to onUserVisible or onUserInvisible.
 */
package com.garvolix.base;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.talvalia.smile.base.android.KingData;
import com.talvalia.smile.base.android.KingFragment;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.net.LocationBean;
import com.garvolix.net.bean.LoginBean;


/**
 * Fragment基类
 */
public abstract class BaseFragment extends KingFragment implements AMapLocationListener {
    protected static final String SUCCESS = "101";
    /**
     * Set by the first initPrepare call; init() runs only on calls after that one.
     */
    private boolean isPrepared;
    public int pageIndex = 1;
    protected AMapLocationClient mClient = Application.getLocClient();

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
    }

    public void saveUserInfo(LoginBean.DataBean userInfo) {
        SPrefUtil.Function.putData("USER_INFO", userInfo);
    }

    public LoginBean.DataBean getUserInfo() {
        return GsonUtil.Str2Bean(SPrefUtil.Function.getData("USER_INFO", ""), LoginBean.DataBean.class);
    }

    public void saveToken(String token) {
        SPrefUtil.Function.putData("TOKEN", token);
    }

    public String getToken() {
        return SPrefUtil.Function.getData("TOKEN", "");
    }

    public void saveUid(String uid) {
        SPrefUtil.Function.putData("U_UID", uid);
    }

    public String getUid() {
        return SPrefUtil.Function.getData("U_UID", "");
    }

    /**
     * A "LOGIN_REFRESH" change calls onFinish and a "CANCEL_LOGIN" change calls onCancel. A null
     * callback is allowed and simply ignored. New watchers are registered on every call.
     */
    public void noToken(final String msg, final OnLoginComplete loginComplete) {
        kingData.registerWatcher("LOGIN_REFRESH", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                if (loginComplete != null) {
                    loginComplete.onFinish();
                }
            }
        });
        kingData.registerWatcher("CANCEL_LOGIN", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                if (loginComplete != null) {
                    loginComplete.onCancel();
                }
            }
        });
        // The watchers are registered before the login screen starts, so a change posted from it
        // is not missed.
        startAnimActivity(LoginActivity.class);
        ToastInfo(msg);
    }

    /**
     * Registers this fragment as listener before starting, so fixes reach onLocationChanged;
     * stopLocation undoes both steps.
     */
    protected void startLoction() {
        mClient.setLocationListener(this);
        mClient.startLocation();
    }

    protected void stopLocation() {
        mClient.unRegisterLocationListener(this);
        mClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * A missing or unparsable "LOCATION" entry yields a new bean with latitude and longitude "200"
     * and city code "0" instead of null.
     */
    public LocationBean getLocation() {
        LocationBean bean;
        if (GsonUtil.Str2Bean(SPrefUtil.Function.getData("LOCATION", ""), LocationBean.class) == null) {
            bean = new LocationBean();
            bean.setLatitude("200");
            bean.setLongitude("200");
            bean.setCity_code("0");
        } else {
            bean = (GsonUtil.Str2Bean(SPrefUtil.Function.getData("LOCATION", ""), LocationBean.class));
        }
        return bean;
    }

    //--------------------------------------fragment懒加载---------------------------------
    private boolean isFirstResume = true;
    /**
     * Each of these flags sends its first event down a separate path exactly once per fragment
     * instance.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because setUserVisibleHint handles the first visibility. A
        // later resume while the hint is true, such as coming back from another activity, counts
        // as becoming visible again.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing while the hint is true counts as becoming invisible, the mirror of onResume.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first true hint goes to initPrepare and later ones to onUserVisible. The first
            // false hint goes to onFirstUserInvisible whether or not a true hint came before it.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * The first call only marks the fragment prepared; every later call runs init(). So init()
     * needs two calls, one of which is the first-visible branch of setUserVisibleHint.
     * Synchronization stops two concurrent first calls from both seeing isPrepared as false.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            init();
        } else {
            isPrepared = true;
        }
    }

    /**
     * These three hooks are empty here and run only if a subclass overrides them.
     */
    public void onUserVisible() {

    }

    public void onFirstUserInvisible() {

    }

    public void onUserInvisible() {

    }

}
