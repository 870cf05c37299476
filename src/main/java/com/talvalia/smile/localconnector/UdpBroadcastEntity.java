/*
 * Public-field holder for IP, TCP port, BSSID, SSID, command and receive time; the seven-argument
 * constructor stores only ip, tcpPort, bssis and ssid.
 */
package com.talvalia.smile.localconnector;

public class UdpBroadcastEntity {
  public String mBssid;
  public String mCmd;
  public String mIp;
  public long mReceiveTime;
  public String mSsid;
  public int mTcpPort;

  public UdpBroadcastEntity(String sn, String ip, int tcpPort, String bssis, String ssid, String type, String vboxId) {
    mIp = ip;
    mTcpPort = tcpPort;
    mBssid = bssis;
    mSsid = ssid;
  }

  public UdpBroadcastEntity() {
  }
}
