/*
 * Watches connectivity broadcasts and reports the current link type as one of three int codes. The
 * constructor registers a receiver for CONNECTIVITY_ACTION on the context held in
 * InitUtil.mAppContext. Each matching broadcast calls getNetworkState and hands the code to the
 * listener set through setOnNetChangedListener. Broadcasts that arrive before a listener is set
 * are dropped. onDestroy unregisters the receiver and ends the registration.
 */
package com.talvalia.smile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvalia.smile.utils.InitUtil;

/**
 * 网络检测工具
 */
public class Network {

    /**
     * Result codes shared by getNetworkState and onNetChanged: 0 means no link, 1 means Wi-Fi and
     * 2 means mobile.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 2;
    private Context context = InitUtil.mAppContext;

    /**
     * Registration works even though mReceiver and NET_ACTION are declared further down, because
     * field initializers run before the constructor body.
     */
    public Network() {
        IntentFilter filter = new IntentFilter(NET_ACTION);
        context.registerReceiver(mReceiver, filter);
    }

    private OnNetChangedListener mNetChangedListener;

    private final String NET_ACTION = ConnectivityManager.CONNECTIVITY_ACTION;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(NET_ACTION)) {
                    if (mNetChangedListener != null) {
                        mNetChangedListener.onNetChanged(getNetworkState());
                    }
                }
            }
        }
    };

    public void setOnNetChangedListener(OnNetChangedListener listener) {
        this.mNetChangedListener = listener;
    }

    /**
     * mReceiver is assigned at construction and never cleared, so this always unregisters. Call it
     * once per instance, since unregistering a receiver that is no longer registered throws
     * IllegalArgumentException.
     */
    public void onDestroy() {
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
        }
    }

    public interface OnNetChangedListener {
        void onNetChanged(int netType);
    }

    /**
     * Wi-Fi is checked first and wins, and a CONNECTING state counts as up. For example, Wi-Fi
     * DISCONNECTED with mobile CONNECTED gives 2, and both up gives 1. A null NetworkInfo counts
     * as down, so having neither link gives 0.
     */
    public int getNetworkState() {
        int stateCode = NETWORN_NONE;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = info != null ? info.getState() : null;
        if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
            stateCode = NETWORN_WIFI;
        } else {
            info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            state = info != null ? info.getState() : null;
            if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
                stateCode = NETWORN_MOBILE;
            }
        }

        return stateCode;
    }

}
