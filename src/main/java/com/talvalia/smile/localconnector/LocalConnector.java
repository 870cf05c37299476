/*
 * Makes this device findable and reachable on the local network. A dedicated HandlerThread opens a
 * UDP socket aimed at the Wi-Fi broadcast address and broadcasts a JSON announcement of this
 * device's IP, TCP port, SSID and BSSID every four seconds. It also runs a text-mode TCP server
 * for clients. start() and stop() only post messages, so socket setup and teardown run one after
 * another on that thread. Server callbacks update mServerState, and an open failure or a close
 * schedules a server restart after three seconds. Client heartbeats are answered here; other text
 * goes to the ILocalRetransMessageListener, and retrans writes to one client or to all.
 */
package com.talvalia.smile.localconnector;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talvalia.smile.xlog.XLog;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalConnector implements TcpServerSocket.ITcpSocketServerListener{
	
	public static final String UDP_MSG_TYPE_BROADCAST = "broadcast";
	
	/**
	 * Interval between UDP announcements, and also the delay before the first one after start().
	 */
	private static final long UDP_BROCAST_DELAY = 4*1000l;

	/**
	 * Wait before recreating the TCP server after it fails to open or closes.
	 */
	private static final long RESTART_DELAY = 3*1000l;

	private static final int MSG_BROCAST = 0x100;
	private static final int MSG_START_SERVER = 0x101;
	private static final int MSG_START_LOCALCONNECT = 0x102;
	private static final int MSG_STOP_LOCALCONNECT = 0x103;
	
	
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private UdpSocket mUdpSocket;
	private TcpServerSocket mServerSocket;
	/**
	 * OPENING is set when a server is created, OPEN when it reports success, and CLOSED on its
	 * close callback or on stop.
	 */
	private ServerState mServerState = ServerState.CLOSED;
	
	private Context mContext;
	/**
	 * Created once and reused; its fields are refreshed before every broadcast so network changes
	 * appear in the next announcement.
	 */
	private UdpBroadcastEntity mBrocastEntity;
	
	private ILocalRetransMessageListener mLocalMessageListener;
	
	
	public enum ServerState{
		OPEN,
		OPENING,
		CLOSED, 
	}
	
	public interface ILocalRetransMessageListener{
		void onServerStart();
		void onClientConnected(int curCount);
		void onClientSocketMsg(String msg, String remoteIp);
	}
	
	
	public LocalConnector(Context ctx, ILocalRetransMessageListener localMessageListener){
		mContext = ctx;
		mLocalMessageListener = localMessageListener;
		
		mHandlerThread = new HandlerThread("LocalConnector");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_BROCAST:{
					// Without a UDP socket the announcement is skipped, but the re-post below
					// still runs, so the loop keeps going until stop() removes it.
					if(mUdpSocket != null){
						if(mBrocastEntity == null){
							mBrocastEntity = new UdpBroadcastEntity();
						}
						mBrocastEntity.mIp = Tools.getLocalHostIp(mContext);
						mBrocastEntity.mTcpPort	= Config.TcpPort;
						mBrocastEntity.mBssid= Tools.getWifiBSSID(mContext);
						mBrocastEntity.mSsid =  Tools.getWifiSSID(mContext);
						
						final JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("ip", mBrocastEntity.mIp);
							jsonObject.put("tcpport", mBrocastEntity.mTcpPort);
							jsonObject.put("ssid", mBrocastEntity.mSsid);
							jsonObject.put("bssid", mBrocastEntity.mBssid);
							jsonObject.put("cmd", UDP_MSG_TYPE_BROADCAST);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						mUdpSocket.send(jsonObject.toString());
					}
				
					// keep announcing this server periodically
					mHandler.sendEmptyMessageDelayed(MSG_BROCAST, UDP_BROCAST_DELAY);
				}
					break;
					
				case MSG_START_SERVER:{
					startTcpServer();
				}
					break;
					
					
				// Any earlier UDP socket is released first, so repeated start() calls leave only
				// one open.
				case MSG_START_LOCALCONNECT:{
					if(mUdpSocket != null){
						mUdpSocket.release();
						mUdpSocket = null;
					}
					
					NetAddrTools tool = new NetAddrTools(mContext);
					String udp_addr = tool.getBroadcastAddress();
					// Can store null when the computed broadcast address is 0.
					Config.UdpAddress = udp_addr;
					mUdpSocket = new UdpSocket(mContext);
					mUdpSocket.start(false);
				}
					break;
					
				case MSG_STOP_LOCALCONNECT:{
					if(mUdpSocket != null){
						mUdpSocket.release();
						mUdpSocket = null;
					}
					
					// Clearing the listener first keeps the closing socket from calling
					// onServSocketClosed and scheduling a restart. It is done outside the lock: a
					// client that connects meanwhile holds the server's lock while its callback
					// waits in getLinkIps for this one.
					if(mServerSocket != null){
						mServerSocket.clearListener();
					}
					// Same lock as getLinkIps, so readers never see a socket that is half torn
					// down.
					synchronized (LocalConnector.this) {
						if(mServerSocket != null){
							mServerSocket.stop();
							mServerSocket = null;
						}
						mServerState = ServerState.CLOSED;
					}
				}
					break;
				default:
					break;
				}
			
			}
			
		};
		
	}

	public void start(){
		// The handler thread runs these in order: UDP socket, then TCP server. The first broadcast
		// waits four seconds.
		mHandler.sendEmptyMessage(MSG_START_LOCALCONNECT);
		
		// Removing any pending broadcast before posting keeps a single broadcast loop even if
		// start() is called twice.
		mHandler.removeMessages(MSG_BROCAST);
		mHandler.sendEmptyMessageDelayed(MSG_BROCAST, UDP_BROCAST_DELAY);
		
		mHandler.removeMessages(MSG_START_SERVER);
		mHandler.sendEmptyMessage(MSG_START_SERVER);
	}
	
	public void stop(){
		// Dropping the pending broadcast ends the announcement loop, and dropping pending server
		// starts prevents a restart after teardown.
		mHandler.removeMessages(MSG_BROCAST);
		mHandler.removeMessages(MSG_START_SERVER);
		mHandler.sendEmptyMessage(MSG_STOP_LOCALCONNECT);
	}
	
	public int getTcpPort(){
		return Config.TcpPort;
	}
	
	public List<String> getLinkIps(){
		synchronized (LocalConnector.this) {
			// Returns null when no server exists; callers treat that as no clients.
			return (mServerSocket != null ? mServerSocket.getLinkIps() : null );
		}
	}
	
	public boolean haveClientLink(){
		List<String> list = getLinkIps();
		return list != null && !list.isEmpty();
	}
	
	public ServerState getServerState(){
		return mServerState;
	}
	
	/**
	 * Runs only on the handler thread, from MSG_START_SERVER.
	 */
	private void startTcpServer(){
		// Outside the lock, as in MSG_STOP_LOCALCONNECT.
		if(mServerSocket != null){
			mServerSocket.clearListener();
		}
		synchronized (LocalConnector.this) {
			if(mServerSocket != null){
				mServerSocket.stop();
				mServerSocket = null;
			}
		}
		
		mServerSocket = new TcpServerSocket(TcpServerSocket.ReadMode.Text);
		mServerSocket.addListener(this);
		mServerState = ServerState.OPENING;
		mServerSocket.start();
	}

	@Override
	public void onServSocketOpenFailed() {
		XLog.e("onServSocketOpenFailed");
		
		{
			// Remove-then-post keeps at most one pending restart however often opening fails.
			mHandler.removeMessages(MSG_START_SERVER);
			mHandler.sendEmptyMessageDelayed(MSG_START_SERVER, RESTART_DELAY);
		}
		
	}

	@Override
	public void onServSocketOpenSuccess(int port) {
		XLog.i("onServSocketOpenSuccessport-->"+port);
		mServerState = ServerState.OPEN;
		
		if(mLocalMessageListener != null){
			mLocalMessageListener.onServerStart();
		}
		
	}

	@Override
	public void onClientSocketConnected(String ip) {
		XLog.i("onClientSocketConnectedIP-->"+ip);
		if(mLocalMessageListener != null){
			List<String> linkIps = getLinkIps();
			// A null list is reported as a count of 0.
			mLocalMessageListener.onClientConnected(linkIps != null ? linkIps.size() : 0);
		}
		
	}

	@Override
	public void onClientSocketClosed(String ip) {
		XLog.i("onClientSocketClosedIP"+ip);
	}

	/**
	 * Byte messages are ignored; the server is created in ReadMode.Text.
	 */
	@Override
	public void onClientSocketMsg(byte[] buffer, int offset, int length, String ip) {
	}

	@Override
	public void onClientSocketMsg(String msg, String ip) {
		XLog.i("onClientSocketMsgIP-->"+ip);
		// Any message containing "heartbeat" is handled here. The reply goes to the "ip" field
		// inside the message, not the sender's ip. If the message is not JSON or lacks that field,
		// it is logged and dropped, never forwarded.
		if (StringUtil.isNotBlank(msg) && msg.contains("heartbeat")) {
			// answer heartbeats directly instead of passing them on
			try {
				JSONObject jObj = new JSONObject(msg);
				String reply = "{\"cmd\":\"heartbeat\"}";
				retrans(reply, jObj.getString("ip"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		} else {
			if(mLocalMessageListener != null){
				mLocalMessageListener.onClientSocketMsg(msg, ip);
			}
		}
		
	}

	@Override
    public void onServSocketClosed() {
		XLog.i("onServSocketClosed");
		
		mServerState = ServerState.CLOSED;
		
		{
			// Remove-then-post keeps at most one pending restart.
			mHandler.removeMessages(MSG_START_SERVER);
			mHandler.sendEmptyMessageDelayed(MSG_START_SERVER, RESTART_DELAY);
		}
	}
	
	public boolean retrans(String msg, String remoteIp){		
		// An empty remoteIp sends to all clients through retrans(msg).
		if (StringUtil.isEmpty(remoteIp)) {
			return retrans(msg);
		} else {
			OutputStream os = null;
			try {
				if (mServerSocket != null) {
					os = mServerSocket.getWriteStream(remoteIp);
				}
			
				// A missing server or an unknown remoteIp leaves os null and returns false.
				if (os != null) {
					PrintWriter writeFd = new PrintWriter(os);
					if(writeFd != null){
						// println ends the message with the line separator.
						writeFd.println(msg);
						writeFd.flush();
					}
					return true;
				}
			} catch (Exception e) {
				XLog.e("Exception : " + e.getMessage());
				e.printStackTrace();
			}
			return false;
		}
	}
	
	
	/**
	 * Returns true even when no server exists; only an exception gives false.
	 */
	public boolean retrans(final String msg) {
		XLog.v("retrans : "+msg);
		try {
			if (mServerSocket != null) {
				mServerSocket.send(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
