/*
 * Reads the device's Wi-Fi address through NetAddrTools and the SSID and BSSID from the system
 * WifiManager's current connection info; every call queries again and nothing is cached.
 */
package com.talvalia.smile.localconnector;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 读取当前Wi-Fi连接的信息, 供广播时告诉对端本机在哪
 */
public class Tools {

	/**
	 * 本机在Wi-Fi里的地址(DHCP分配), 没有时为null
	 */
	public static String getLocalHostIp(Context ctx) {
		return new NetAddrTools(ctx).getLocalAddress();
	}

	public static String getWifiSSID(Context ctx) {
		return getWifiInfo(ctx).getSSID();
	}

	public static String getWifiBSSID(Context ctx) {
		return getWifiInfo(ctx).getBSSID();
	}

	private static WifiInfo getWifiInfo(Context ctx) {
		WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		return wifiMgr.getConnectionInfo();
	}
}
