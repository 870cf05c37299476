/*
 * Static network settings. LocalConnector overwrites UdpAddress with the Wi-Fi broadcast address.
 */
package com.talvalia.smile.localconnector;

public class Config {

	public static int UdpPort = 1234;
	public static String UdpAddress = "255.255.255.255";

	public static String TcpAddress = "";
	public static int TcpPort = 2017;
}
