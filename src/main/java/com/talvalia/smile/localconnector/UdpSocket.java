/*
 * Sends UDP datagrams to a broadcast address and optionally listens for datagrams on the same
 * port, passing them to a single listener. Socket setup, teardown and every send run in order on
 * one HandlerThread, while received packets are read on a separate ListenThread. A Wi-Fi multicast
 * lock taken at construction, when a Context is given, stays held until release. start must be
 * queued before any send, because the handler writes through the socket that startInternal
 * creates.
 */
package com.talvalia.smile.localconnector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpSocket {
  private static final int MSG_SEND = 69;
  private static final int MSG_START = 67;
  private static final int MSG_STOP = 68;
  private String mBroadcastAddr;
  private Handler mHandler;
  private HandlerThread mHandlerThread;
  private ListenThread mListenThread;
  private IReceiveUdpListener mListener;
  private WifiManager.MulticastLock mMultiCastLock;
  private int mPort;
  private DatagramSocket mSocket;

  public interface IReceiveUdpListener {
    void onReceiveUdpPkt(byte[] data, int len);

    void onUdpClose();
  }

  /**
   * A null context skips the multicast lock; Config.UdpPort and Config.UdpAddress are read once
   * here, so later changes to them do not affect this instance.
   */
  @SuppressLint({"WifiManagerPotentialLeak"})
  public UdpSocket(Context context) {
    this.mPort = Config.UdpPort;
    this.mBroadcastAddr = Config.UdpAddress;
    WifiManager wifiManager = null;
    if (context != null) {
      wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
    initial(wifiManager);
  }

  public void setListener(IReceiveUdpListener listener) {
    mListener = listener;
  }

  public void start(boolean isListen) {
    if (mHandler != null) {
      Message msg = mHandler.obtainMessage();
      msg.what = MSG_START;
      // arg1 carries the flag as 1 or 0 because Message has no boolean field.
      msg.arg1 = isListen ? 1 : 0;
      mHandler.sendMessage(msg);
    }
  }

  /**
   * Drops the queued messages, runs stopInternal on the calling thread and releases the multicast
   * lock taken in initial.
   */
  public void release() {
    if (mHandler != null) {
      mHandler.removeMessages(MSG_SEND);
      mHandler.removeMessages(MSG_START);
      mHandler.removeMessages(MSG_STOP);
    }
    stopInternal();
    mHandler.removeCallbacks(mHandlerThread);
    mHandlerThread.quit();
    if (mMultiCastLock != null) {
      mMultiCastLock.release();
      mMultiCastLock = null;
    }
  }

  public void stop() {
    if (mHandler != null) {
      mHandler.sendEmptyMessage(MSG_STOP);
    }
  }

  public boolean send(byte[] data, int offest, int size) {
    DatagramPacket pkt;
    try {
      // Built on the caller's thread and aimed at mPort, the same port startInternal binds; an
      // unresolvable address returns false here without queuing anything.
      pkt = new DatagramPacket(data, offest, size, InetAddress.getByName(this.mBroadcastAddr == null ? "255.255.255.255" : this.mBroadcastAddr), this.mPort);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    Message msg = mHandler.obtainMessage();
    msg.what = MSG_SEND;
    msg.obj = pkt;
    mHandler.sendMessage(msg);
    return true;
  }

  /**
   * Encodes as UTF-8 and returns whatever the byte version returns.
   */
  public boolean send(String str) {
    boolean result = false;
    try {
      byte[] data = str.getBytes("UTF-8");
      result = send(data, 0, data.length);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result;
  }

  private void initial(WifiManager manager) {
    if (manager != null) {
      // While held, the lock lets the Wi-Fi radio pass multicast and broadcast packets to the app.
      mMultiCastLock = manager.createMulticastLock("wifi_udp");
      mMultiCastLock.acquire();
    }
    mHandlerThread = new HandlerThread("UdpSocket");
    mHandlerThread.start();
    Looper looper = mHandlerThread.getLooper();
    if (looper != null) {
      mHandler = new Handler(looper) {
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case UdpSocket.MSG_START:
              UdpSocket.this.startInternal(msg.arg1 == 1);
              return;
            case UdpSocket.MSG_STOP:
              UdpSocket.this.stopInternal();
              return;
            case UdpSocket.MSG_SEND:
              DatagramPacket pkt = (DatagramPacket) msg.obj;
              try {
                // Uses the socket from the latest start; a send error is only logged and the
                // packet is lost.
                mSocket.send(pkt);
                return;
              } catch (Exception e) {
                e.printStackTrace();
                return;
              }
            default:
              return;
          }
        }
      };
    }
  }

  /**
   * Replaces any earlier socket and listener thread; the socket is created unbound so address
   * reuse can be set before bind, and broadcast is enabled so packets can go to 255.255.255.255.
   */
  private void startInternal(boolean listen) {
    stopInternal();
    try {
      mSocket = new DatagramSocket(null);
      mSocket.setReuseAddress(true);
      mSocket.setBroadcast(true);
      mSocket.bind(new InetSocketAddress(this.mPort));
    } catch (SocketException e) {
      e.printStackTrace();
    }
    if (this.mSocket != null && listen) {
      mListenThread = new ListenThread();
      mListenThread.start();
    }
  }

  private void stopInternal() {
    try {
      if (mSocket != null) {
        // Closing first makes a receive blocked in ListenThread throw, so that thread can reach
        // its interrupt check and the join can return.
        mSocket.disconnect();
        mSocket.close();
      }
      if (mListenThread != null) {
        mListenThread.interrupt();
        mListenThread.join();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void notifyUdpMsg(byte[] data, int len) {
    if (mListener != null && len > 0) {
      mListener.onReceiveUdpPkt(data, len);
    }
  }

  private void notifyUdpClose() {
    if (mListener != null) {
      mListener.onUdpClose();
    }
  }

  private class ListenThread extends Thread {
    private ListenThread() {
    }

    public void run() {
      // The same 4096-byte buffer is reused for every datagram: longer datagrams are truncated,
      // and the listener must copy the data before returning because the next receive overwrites
      // it.
      byte[] buffer = new byte[4096];
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      while (!isInterrupted()) {
        try {
          mSocket.receive(packet);
        } catch (IOException e) {
          e.printStackTrace();
          continue;
        }
        // Only the received length is passed on, and notifyUdpMsg skips zero-length datagrams.
        notifyUdpMsg(buffer, packet.getLength());
      }
      // Reached only after interruption, so onUdpClose is delivered on this listen thread.
      mSocket.disconnect();
      mSocket.close();
      notifyUdpClose();
    }
  }
}
