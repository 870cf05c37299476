/*
 * Reads Wi-Fi DHCP info and turns its little-endian int addresses into dotted IPv4 strings for the
 * gateway, the local address and the subnet broadcast address. Each method queries getDhcpInfo
 * again.
 */
package com.talvalia.smile.localconnector;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetAddrTools {

	private WifiManager mWifiMgr;

	public NetAddrTools(Context ctx) {
		mWifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
	}

	public NetAddrTools(WifiManager wifiMgr) {
		mWifiMgr = wifiMgr;
	}

	public String getGatewayAddress() {
		DhcpInfo di = mWifiMgr.getDhcpInfo();
		int addr = di.gateway;
		// A gateway of 0 means none is known, so null is returned.
		return addr == 0 ? null : int2IpAddress(addr);
	}

	public String getBroadcastAddress() {
		DhcpInfo di = mWifiMgr.getDhcpInfo();
		// network part of the address with all host bits set
		int broadcast = (di.ipAddress & di.netmask) | ~di.netmask;

		if (broadcast == 0)
			return null;

		// DhcpInfo stores addresses little-endian
		byte quads[] = new byte[4];
		for (int k = 0; k < 4; k++) {
			// Byte k comes from bits 8k, so the lowest byte becomes the first octet.
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		}

		String addr = null;
		try {
			addr = InetAddress.getByAddress(quads).getHostAddress();
		} catch (UnknownHostException e) {
		}

		return addr;
	}

	public String getLocalAddress() {
		DhcpInfo di = mWifiMgr.getDhcpInfo();
		int addr = di.ipAddress;
		return addr == 0 ? null : int2IpAddress(addr);
	}

	/**
	 * The lowest byte is the first octet: 0x0101A8C0 gives 192.168.1.1.
	 */
	public String int2IpAddress(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
				+ ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

}
