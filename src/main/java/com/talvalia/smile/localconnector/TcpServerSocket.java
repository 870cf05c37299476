/*
 * Runs a TCP server that accepts clients, reads their data as text or raw bytes, and writes each
 * outgoing message to every listed client. Start, stop and all broadcast writes are queued to one
 * HandlerThread, so socket setup, teardown and sends run in order on that thread; release is the
 * exception and tears down on the caller's thread. After a successful bind, ListenSocketThread
 * accepts connections, records each as a ClientSocket in mClientSocketList and hands its socket to
 * a ReadRunnable on a cached pool. Reader threads report messages and disconnects to the
 * registered listeners, whose list is guarded by the instance monitor, while mLock guards the
 * assignments of mServerSocket against the accept loop.
 */
package com.talvalia.smile.localconnector;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpServerSocket {
  /**
   * Idle limit in milliseconds: a reader ends its connection once this long passes without a
   * complete text message or a non-empty binary read.
   */
  private static final int CHECK_HEART_BEAT_DELAY = 10000;
  private static final int MAX_PORT = 65535;
  /**
   * Number of extra bind attempts on random ports that startServerSocket makes before reporting
   * failure.
   */
  private static final int MAX_RE_TRY = 30;
  private static final int MSG_SEND_BINARY = 54;
  private static final int MSG_SEND_TEXT = 53;
  private static final int MSG_START = 51;
  private static final int MSG_STOP = 52;
  /**
   * accept waits at most 20 s before throwing, which lets the accept loop recheck its interrupt
   * flag.
   */
  private static final int SOCKET_ACCEPT_TIMEOUT = 20000;
  /**
   * Per-client read timeout, so blocked reads wake at least every 10 s and readers can recheck the
   * idle limit and interruption.
   */
  private static final int SOCKET_READ_TIMEOUT = 10000;
  private ListenSocketThread mAcceptThread;
  /**
   * Shared by the handler, accept and caller threads; iteration is wrapped in synchronized blocks
   * on the list itself, as synchronizedList requires.
   */
  private List<ClientSocket> mClientSocketList;
  private ExecutorService mExecutorService;
  private Handler mHandler;
  private HandlerThread mHandlerThread;
  private String mIp = Config.TcpAddress;
  private List<ITcpSocketServerListener> mListeners = new LinkedList<>();
  /**
   * Guards assignment of mServerSocket and the accept call made with it.
   */
  private Object mLock = new Object();
  private int mPort = Config.TcpPort;
  private ReadMode mReadMode = ReadMode.No_Read;
  private ServerSocket mServerSocket;
  /**
   * Consecutive failed binds in the current startServerSocket chain; reset to 0 on success or
   * after giving up.
   */
  private int mTryCount;

  public enum ReadMode {
    Binary, Text, No_Read
  }

  public TcpServerSocket(ReadMode readMode) {
    mReadMode = readMode;
    mClientSocketList = Collections.synchronizedList(new ArrayList());
    mHandlerThread = new HandlerThread("TcpSocketServer");
    mHandlerThread.start();
    Looper looper = mHandlerThread.getLooper();
    if (looper != null) {
      // Every start, stop and broadcast runs here on the single handler thread, so none of them
      // overlap with each other.
      mHandler = new Handler(looper) {
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case MSG_START:
              TcpServerSocket.this.startInternal();
              return;
            case MSG_STOP:
              TcpServerSocket.this.stopInternal();
              return;
            case MSG_SEND_TEXT:
              // A client whose write fails is closed and collected, then removed after the loop,
              // because removing inside the for-each would throw ConcurrentModificationException.
              List<ClientSocket> failedTextClients = new ArrayList();
              synchronized (mClientSocketList) {
                for (ClientSocket sock : mClientSocketList) {
                  if (!sock.writeString((String) msg.obj)) {
                    sock.close();
                    failedTextClients.add(sock);
                  }
                }
                mClientSocketList.removeAll(failedTextClients);
                return;
              }
            case MSG_SEND_BINARY:
              List<ClientSocket> failedBinaryClients = new ArrayList();
              synchronized (mClientSocketList) {
                for (ClientSocket sock : mClientSocketList) {
                  if (!sock.writeBytes((byte[]) msg.obj, msg.arg1, msg.arg2)) {
                    sock.close();
                    failedBinaryClients.add(sock);
                  }
                }
                mClientSocketList.removeAll(failedBinaryClients);
              }
            default:
              break;
          }
        }
      };
    }
  }

  /**
   * Queues the start; the outcome arrives through onServSocketOpenSuccess or
   * onServSocketOpenFailed.
   */
  public void start() {
    if (mHandler != null) {
      mHandler.sendEmptyMessage(MSG_START);
    }
  }

  /**
   * Returns false without queuing when no client is listed; true only means the text was queued,
   * since the write happens later on the handler thread and failing clients are dropped there.
   */
  public boolean send(String data) {
    boolean result = !mClientSocketList.isEmpty();
    if (result) {
      Message msg = mHandler.obtainMessage();
      msg.what = MSG_SEND_TEXT;
      msg.obj = data;
      mHandler.sendMessage(msg);
    }
    return result;
  }

  public boolean send(byte[] data, int offset, int size) {
    boolean result = true;
    if (mClientSocketList.isEmpty()) {
      result = false;
    }
    if (result) {
      Message msg = mHandler.obtainMessage();
      msg.what = MSG_SEND_BINARY;
      // The array is queued by reference, so its bytes from offset to offset + size should stay
      // unchanged until the handler writes them.
      msg.obj = data;
      msg.arg1 = offset;
      msg.arg2 = size;
      mHandler.sendMessage(msg);
    }
    return result;
  }

  /**
   * Queued behind any pending messages; stopInternal then closes every client and the listening
   * socket.
   */
  public void stop() {
    if (mHandler != null) {
      mHandler.sendEmptyMessage(MSG_STOP);
    }
  }

  /**
   * Tears down directly on the caller's thread rather than through the queue, then drops listeners
   * and quits the handler thread, after which queued start, stop and send messages are no longer
   * handled.
   */
  public void release() {
    stopInternal();
    clearListener();
    mHandlerThread.quit();
  }

  public void clearListener() {
    synchronized (this) {
      mListeners.clear();
    }
  }

  public void removeListener(ITcpSocketServerListener listener) {
    synchronized (this) {
      mListeners.remove(listener);
    }
  }

  /**
   * Ignores a listener already registered; listener changes and notifications both synchronize on
   * this instance, so another thread cannot modify the list during a round of callbacks.
   */
  public void addListener(ITcpSocketServerListener listener) {
    synchronized (this) {
      if (!mListeners.contains(listener)) {
        mListeners.add(listener);
      }
    }
  }

  /**
   * Returns the raw stream of the first connected client whose address text equals remoteIp, or
   * null for a blank ip or no match; writes through it bypass the handler thread.
   */
  public OutputStream getWriteStream(String remoteIp) {
    if (!isBlank(remoteIp)) {
      synchronized (mClientSocketList) {
        for (ClientSocket sock : mClientSocketList) {
          if (remoteIp.equals(sock.getRemoteIp()) && sock.isConnected()) {
            return sock.getWriteStream();
          }
        }
        return null;
      }
    }
    return null;
  }

  public int getTcpPort() {
    return mPort;
  }

  /**
   * Copies the addresses under the list lock so callers get a snapshot; a client whose reader has
   * ended stays listed until a send to it fails or the server stops.
   */
  public List<String> getLinkIps() {
    List<String> ips = new ArrayList();
    synchronized (mClientSocketList) {
      for (int i = 0; i < mClientSocketList.size(); i++) {
        ips.add(mClientSocketList.get(i).mRemoteIp);
      }
    }
    return ips;
  }

  /**
   * Restarts from scratch: earlier clients, pool and server socket are torn down before binding
   * again.
   */
  private void startInternal() {
    stopInternal();
    if (!startServerSocket()) {
      notifyServSocketOpenFailed();
    } else if (mServerSocket != null) {
      // In No_Read mode no accept thread runs, so no client is ever added and send always returns
      // false, yet the open is still reported as successful.
      if (mReadMode != ReadMode.No_Read) {
        mExecutorService = Executors.newCachedThreadPool();
        this.mAcceptThread = new ListenSocketThread();
        this.mAcceptThread.start();
      }
      notifyServSocketOpened(mPort);
    } else {
      notifyServSocketOpenFailed();
    }
  }

  /**
   * Runs on the handler thread for stop and restart, and on the caller's thread from release.
   */
  private void stopInternal() {
    ListenSocketThread listenSocketThread = null;
    if (mHandler != null) {
      // Pending sends and starts are dropped so none of them runs against the sockets being
      // closed.
      mHandler.removeMessages(MSG_SEND_TEXT);
      mHandler.removeMessages(MSG_SEND_BINARY);
      mHandler.removeMessages(MSG_START);
    }
    synchronized (mClientSocketList) {
      int i = 0;
      while (i < mClientSocketList.size()) {
        mClientSocketList.get(i).close();
        i++;
      }
      mClientSocketList.clear();
    }
    if (mExecutorService != null) {
      // shutdownNow interrupts running ReadRunnables; their reads also fail once the client
      // sockets above are closed.
      mExecutorService.shutdownNow();
    }
    if (mServerSocket != null) {
      try {
        // Closing outside mLock makes a blocked accept throw, which frees mLock for the null
        // assignment below; taking the lock first would wait out the accept timeout.
        mServerSocket.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      synchronized (mLock) {
        mServerSocket = null;
      }
    }
    if (mAcceptThread != null) {
      listenSocketThread = mAcceptThread;
      mAcceptThread = null;
      listenSocketThread.interrupt();
      try {
        // Waits for the accept loop to exit, and that loop fires onServSocketClosed on its own
        // thread before join returns.
        listenSocketThread.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * These callbacks run on whichever thread calls them: the handler thread for open results, the
   * accept thread for connects and server close, reader threads for messages and client close.
   */
  private void notifyServSocketOpenFailed() {
    synchronized (this) {
      for (ITcpSocketServerListener listener : mListeners) {
        listener.onServSocketOpenFailed();
      }
    }
  }

  private void notifyServSocketOpened(int port) {
    synchronized (this) {
      for (ITcpSocketServerListener listener : mListeners) {
        listener.onServSocketOpenSuccess(port);
      }
    }
  }

  private void notifySocketMsg(String msg, String ip) {
    synchronized (this) {
      for (ITcpSocketServerListener listener : mListeners) {
        listener.onClientSocketMsg(msg, ip);
      }
    }
  }

  /**
   * data is the reader's reused buffer, so listeners must copy the bytes before returning because
   * the next read overwrites them.
   */
  private void notifySocketMsg(byte[] data, int offset, int size, String ip) {
    synchronized (this) {
      for (ITcpSocketServerListener listener : mListeners) {
        listener.onClientSocketMsg(data, offset, size, ip);
      }
    }
  }

  private void notifyServSocketClosed() {
    synchronized (this) {
      for (ITcpSocketServerListener listener : mListeners) {
        listener.onServSocketClosed();
      }
    }
  }

  private void notifyClientSocketClosed(String ip) {
    synchronized (this) {
      for (ITcpSocketServerListener listener : mListeners) {
        listener.onClientSocketClosed(ip);
      }
    }
  }

  private void notifyClientSocketConnected(String ip) {
    synchronized (this) {
      for (ITcpSocketServerListener listener : mListeners) {
        listener.onClientSocketConnected(ip);
      }
    }
  }

  /**
   * Binds to mIp, or to all interfaces when it is null, with address reuse set before bind so a
   * recently closed port can be taken again.
   */
  private boolean startServerSocket() {
    boolean result = true;
    try {
      synchronized (mLock) {
        mServerSocket = new ServerSocket();
        mServerSocket.setReuseAddress(true);
        if (mIp == null) {
          mServerSocket.bind(new InetSocketAddress(mPort));
        } else {
          mServerSocket.bind(new InetSocketAddress(InetAddress.getByName(mIp), mPort));
        }
        mServerSocket.setSoTimeout(SOCKET_ACCEPT_TIMEOUT);
      }
      this.mTryCount = 0;
    } catch (Exception e) {
      e.printStackTrace();
      if (mServerSocket != null) {
        try {
          mServerSocket.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
        mServerSocket = null;
      }
      // Each failure picks a new port and recurses, so up to MAX_RE_TRY + 1 binds are tried in
      // all; the port that binds is written back to Config.TcpPort and reported by getTcpPort.
      if (mTryCount < MAX_RE_TRY) {
        mTryCount++;
        // retry on a random non-privileged port
        mPort = new Random().nextInt(64511) + 1024;
        Config.TcpPort = mPort;
        result = startServerSocket();
      } else {
        this.mTryCount = 0;
        return false;
      }
    }
    return result;
  }

  /**
   * True for null, empty or all-whitespace input: "  " gives true, " a" gives false.
   */
  private boolean isBlank(CharSequence s) {
    if (s != null) {
      final int strLen = s.length();
      if (strLen != 0) {
        for (int i = 0; i < strLen; ++i) {
          if (!Character.isWhitespace(s.charAt(i))) {
            return false;
          }
        }
        return true;
      }
    }
    return true;
  }

  public interface ITcpSocketServerListener {
    void onClientSocketClosed(String ip);

    void onClientSocketConnected(String ip);

    void onClientSocketMsg(String msg, String ip);

    void onClientSocketMsg(byte[] data, int offset, int size, String ip);

    void onServSocketClosed();

    void onServSocketOpenFailed();

    void onServSocketOpenSuccess(int port);
  }

  /**
   * Reads one accepted client until it goes idle, fails or is interrupted, then closes the socket
   * and reports the disconnect.
   */
  private class ReadRunnable implements Runnable {
    private Socket mSocket;
    private String mIpAddress;

    /**
     * Set at construction, so a client that never sends anything is dropped about 10 s after its
     * runnable is created.
     */
    private long mLastReadTime;

    public ReadRunnable(Socket socket) {
      mLastReadTime = SystemClock.uptimeMillis();
      mSocket = socket;
      mIpAddress = mSocket.getInetAddress() != null ? mSocket.getInetAddress().getHostAddress() : "";
    }

    public void run() {
      String ip = "";
      if (TcpServerSocket.this.mReadMode == ReadMode.Binary) {
        readAsBinaryMode(mSocket);
      } else if (TcpServerSocket.this.mReadMode == ReadMode.Text) {
        readAsTextMode(mSocket);
      }
      // Both read modes already close the socket, and closing again has no effect; the address is
      // read here for the onClientSocketClosed callback.
      if (mSocket != null) {
        try {
          ip = mSocket.getInetAddress().getHostAddress();
          mSocket.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        mSocket = null;
      }
      TcpServerSocket.this.notifyClientSocketClosed(ip);
    }

    private void readAsTextMode(Socket socket) {
      String ip = "";
      BufferedReader br = null;
      try {
        // Decodes as UTF-8; if the stream cannot be opened, br stays null and the read loop is
        // skipped.
        br = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        ip = socket.getInetAddress().getHostAddress();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (br != null) {
        // readOffset counts characters kept at the start of readBuffer from earlier reads; each
        // read appends after them into the remaining maxBufferSize - readOffset slots.
        int maxBufferSize = 1024;
        char[] readBuffer = new char[maxBufferSize];
        int readOffset = 0;
        ArrayList<String> list = new ArrayList(2);
        while (socket.isConnected()) {
          if (!socket.isClosed() && !Thread.currentThread().isInterrupted()) {
            if (SystemClock.uptimeMillis() - mLastReadTime > CHECK_HEART_BEAT_DELAY) {
              break;
            }
            try {
              list.clear();
              // With SO_TIMEOUT at 10 s this throws SocketTimeoutException, which is logged, and
              // the loop then rechecks the idle limit. Any other read error ends the loop.
              int readResult = br.read(readBuffer, readOffset, maxBufferSize - readOffset);
              if (readResult > 0) {
                int readResultEnd = readOffset + readResult;
                // The helper gets the whole filled range, fills list with the messages it yields,
                // and its return becomes the next readOffset: with 100 kept and 50 read it
                // receives the range 0 to 150.
                readOffset = CharBufferUtils.dealWithCharBuffer(readBuffer, 0, readResultEnd, false, list);
              } else if (readResult < 0) {
                // At end of stream the kept characters are passed with the flag set; later reads
                // keep returning -1, so afterwards only the idle limit or an error ends the loop.
                readOffset = CharBufferUtils.dealWithCharBuffer(readBuffer, 0, readOffset, true, list);
              }

              for (int i = 0; i < list.size(); i++) {
                // The idle clock resets only when a complete message comes out, not on every read.
                mLastReadTime = SystemClock.uptimeMillis();
                TcpServerSocket.this.notifySocketMsg(list.get(i), mIpAddress);
              }
            } catch (IOException e) {
              e.printStackTrace();
              if (!(e instanceof SocketTimeoutException)) {
                break;
              }
            }
          } else {
            break;
          }
        }
      }
      if (socket != null) {
        try {
          socket.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    private void readAsBinaryMode(Socket socket) {
      // One 50 KiB buffer is reused for every read and handed to listeners directly.
      byte[] buffer = new byte[51200];
      InputStream is = null;
      String ip;
      try {
        is = socket.getInputStream();
        ip = socket.getInetAddress().getHostAddress();
        int eofTime = 0;
        if (is != null) {
          while (socket.isConnected() && !socket.isClosed() && !Thread.currentThread().isInterrupted()) {
            try {
              if (SystemClock.uptimeMillis() - mLastReadTime <= CHECK_HEART_BEAT_DELAY) {
                int readResult = is.read(buffer);
                if (readResult >= 0) {
                  eofTime = 0;
                  if (readResult > 0) {
                    mLastReadTime = SystemClock.uptimeMillis();
                    TcpServerSocket.this.notifySocketMsg(buffer, 0, readResult, mIpAddress);
                  }
                } else {
                  // Consecutive end-of-stream results are counted with a 100 ms pause after each;
                  // the 52nd ends the loop, about 5.1 s after the first, and any read of 0 or more
                  // bytes resets the count.
                  eofTime++;
                  if (eofTime > 51) {
                    break;
                  }
                  try {
                    Thread.sleep(100);
                  } catch (Exception ex) {
                  }
                }
              } else {
                break;
              }
            } catch (SocketTimeoutException e) {
            } catch (Exception e) {
              // Any failure other than a read timeout, including the socket being closed by
              // stopInternal, ends the loop; timeouts are skipped above so the idle check can end
              // it instead.
              e.printStackTrace();
              break;
            }
          }
        }
        try {
          is.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      } catch (Exception e) {
        e.printStackTrace();
        // If the stream or address cannot be obtained the method returns here, and run closes the
        // socket afterwards.
        return;
      }
      if (socket != null) {
        try {
          socket.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Accepts clients until interrupted, registering each with a writer and submitting its reader to
   * the pool.
   */
  private class ListenSocketThread extends Thread {
    private ListenSocketThread() {
    }

    public void run() {
      while (!isInterrupted()) {
        Socket socket = null;
        try {
          // Timeouts and the exception thrown when stopInternal closes the server socket are
          // swallowed below, and the loop then rechecks its interrupt flag.
          synchronized (mLock) {
            if (mServerSocket != null) {
              socket = mServerSocket.accept();
              // Keep-alive plus the 10 s read timeout let readers notice dead or silent peers.
              socket.setKeepAlive(true);
              socket.setSoTimeout(SOCKET_READ_TIMEOUT);
            }
          }
        } catch (Exception e) {
        }
        if (socket != null) {
          OutputStream os = null;
          PrintWriter writer = null;
          try {
            os = socket.getOutputStream();
            writer = new PrintWriter(os);
          } catch (Exception e) {
            e.printStackTrace();
            // If the output stream cannot be opened the client is skipped and never listed.
            continue;
          }
          synchronized (mClientSocketList) {
            // The client is listed before it is reported and before its reader starts, so a send
            // issued from onClientSocketConnected already includes it.
            mClientSocketList.add(new ClientSocket(socket, writer, os));
          }
          notifyClientSocketConnected(socket.getInetAddress().getHostAddress());
          try {
            // Skips submission once stopInternal has shut the pool down; a rejection racing with
            // that shutdown is swallowed by the catch.
            if (!(mExecutorService == null || mExecutorService.isShutdown())) {
              mExecutorService.submit(new ReadRunnable(socket));
            }
          } catch (Exception e) {
          }
        }
      }
      notifyServSocketClosed();
    }
  }

  /**
   * Write side of one accepted connection; the input side of the same socket is read by a separate
   * ReadRunnable.
   */
  public class ClientSocket {
    private String mRemoteIp;
    private Socket mSocket;
    private OutputStream mWriteStream;
    private PrintWriter mWriter;

    public ClientSocket(Socket socket, PrintWriter writer, OutputStream os) {
      mSocket = socket;
      mWriter = writer;
      mWriteStream = os;
      mRemoteIp = mSocket.getInetAddress() != null ? mSocket.getInetAddress().getHostAddress() : "";
    }

    public OutputStream getWriteStream() {
      return mWriteStream;
    }

    public String getRemoteIp() {
      return mRemoteIp;
    }

    /**
     * close sets mSocket to null, so a closed client reports false here and every later write is
     * refused.
     */
    public boolean isConnected() {
      return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
    }

    public boolean writeBytes(byte[] data, int offset, int size) {
      try {
        if (mWriteStream == null) {
          return false;
        }
        if (!isConnected()) {
          return false;
        }
        mWriteStream.write(data, offset, size);
        mWriteStream.flush();
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
      return true;
    }

    /**
     * PrintWriter swallows IOExceptions, so failure is detected through checkError after the
     * flush, and a false return makes the handler drop the client; println appends the system line
     * separator.
     */
    public boolean writeString(String msg) {
      try {
        if (mWriter == null) {
          return false;
        }
        if (!isConnected()) {
          return false;
        }
        mWriter.println(msg);
        mWriter.flush();
        if (mWriter.checkError()) {
          return false;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    }

    /**
     * Each resource is closed once and then nulled, so a second call does nothing.
     */
    public void close() {
      if (mSocket != null) {
        try {
          mSocket.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        mSocket = null;
      }
      if (mWriter != null) {
        mWriter.close();
        mWriter = null;
      }
      if (mWriteStream != null) {
        try {
          mWriteStream.close();
        } catch (IOException e) {
        }
        mWriteStream = null;
      }
    }
  }
}
