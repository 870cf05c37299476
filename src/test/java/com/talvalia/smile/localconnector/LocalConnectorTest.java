/*
 * Tests the local connector stack end to end on loopback. The first test fakes Wi-Fi DHCP data so
 * the computed broadcast address is the loopback one and points the Config ports at free ports. It
 * then starts a LocalConnector, advances the device clock until the UDP announcement arrives, and
 * connects over TCP to check delivery, retrans, heartbeat replies, the unterminated last line and
 * that the server closes after stop. The second test checks that a UdpSocket send queued right
 * after start still goes out.
 */
package com.talvalia.smile.localconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.talvalia.smile.utils.InitUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A peer hears the connector's UDP announcement on a loopback "Wi-Fi" (127.0.0.1/8, broadcast
 * 127.255.255.255), connects to the announced TCP port and trades lines with it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalConnectorTest {

    @Test
    public void peerFindsConnectorByBroadcastAndTalksOverTcp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        InitUtil.mAppContext = ctx;
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F; // 127.0.0.1, first octet in the low byte as DhcpInfo keeps it
        dhcp.netmask = 0x000000FF;   // 255.0.0.0
        shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // Nothing is sent unless the address the connector computes is the loopback broadcast.
        assertEquals("127.255.255.255", new NetAddrTools(ctx).getBroadcastAddress());
        Config.UdpAddress = "127.255.255.255"; // also keeps any stale read on loopback
        Config.UdpPort = freePort();
        Config.TcpPort = freePort();

        // The peer listens as a plain socket (a JDK 17 DatagramSocket can't be disconnected while
        // another thread is blocked in receive, which UdpSocket's listen mode does on release).
        DatagramSocket peerUdp = new DatagramSocket(null);
        // Address reuse must be set before bind, since setting it afterwards has no effect.
        peerUdp.setReuseAddress(true);
        peerUdp.bind(new InetSocketAddress(Config.UdpPort));
        // The 1 s timeout bounds each receive, so the loop below can advance the clock again
        // instead of blocking forever.
        peerUdp.setSoTimeout(1000);

        // A thread-safe queue lets listener callbacks from any thread reach the test in order;
        // poll timeouts turn a missing event into null rather than a hang.
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        LocalConnector connector = new LocalConnector(ctx, new LocalConnector.ILocalRetransMessageListener() {
            public void onServerStart() {
                events.add("start");
            }

            public void onClientConnected(int curCount) {
                events.add("clients " + curCount);
            }

            public void onClientSocketMsg(String msg, String remoteIp) {
                events.add(remoteIp + " " + msg);
            }
        });
        Socket peer = null;
        try {
            connector.start();
            assertEquals("start", events.poll(10, TimeUnit.SECONDS));
            assertEquals(LocalConnector.ServerState.OPEN, connector.getServerState());

            // The announcement goes out 4 s (device clock) after start, then every 4 s.
            String announce = null;
            DatagramPacket pkt = new DatagramPacket(new byte[4096], 4096);
            // Tries up to five 4 s steps of the shadow clock, 20 s of device time in all, and
            // waits up to 1 s of real time for a packet after each step.
            for (int i = 0; i < 5 && announce == null; i++) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
                try {
                    peerUdp.receive(pkt);
                    announce = new String(pkt.getData(), 0, pkt.getLength(), "UTF-8");
                } catch (SocketTimeoutException notYet) {
                }
            }
            assertNotNull("no UDP announcement", announce);
            JSONObject json = new JSONObject(announce);
            assertEquals("broadcast", json.getString("cmd"));
            assertEquals("127.0.0.1", json.getString("ip"));
            // The announcement must carry the port the connector actually listens on, because the
            // peer connects to that port next.
            assertEquals(connector.getTcpPort(), json.getInt("tcpport"));

            peer = new Socket(json.getString("ip"), json.getInt("tcpport"));
            peer.setSoTimeout(10000);
            // The connect alone must trigger onClientConnected with a count of one.
            assertEquals("clients 1", events.poll(10, TimeUnit.SECONDS));
            PrintWriter out = new PrintWriter(peer.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));

            // Sends an explicit CRLF, unlike the println heartbeat below, so both line endings are
            // exercised.
            out.print("hello connector\r\n");
            out.flush();
            assertEquals("127.0.0.1 hello connector", events.poll(10, TimeUnit.SECONDS));
            assertTrue(connector.retrans("hello peer", "127.0.0.1"));
            assertEquals("hello peer", in.readLine());
            // A heartbeat is answered to the "ip" it names and not passed on.
            out.println("{\"cmd\":\"heartbeat\",\"ip\":\"127.0.0.1\"}");
            assertEquals("{\"cmd\":\"heartbeat\"}", in.readLine());
            // A short poll that comes back empty confirms the heartbeat produced no
            // onClientSocketMsg.
            assertEquals(null, events.poll(300, TimeUnit.MILLISECONDS));
            // An unfinished last line is delivered once when the peer ends its stream.
            out.print("bye");
            out.flush();
            // Shutting down only the output sends end of stream while reads stay open, which makes
            // the connector deliver the pending "bye".
            peer.shutdownOutput();
            assertEquals("127.0.0.1 bye", events.poll(10, TimeUnit.SECONDS));
            assertEquals(null, events.poll(300, TimeUnit.MILLISECONDS));
        } finally {
            if (peer != null) {
                peer.close();
            }
            peerUdp.close();
            connector.stop();
        }
        // Retries a connect to Config.TcpPort every 100 ms for up to 10 s. A connect that succeeds
        // means the port is still listening; the test passes only when a connect is refused and
        // the state reads CLOSED at that moment.
        long end = System.currentTimeMillis() + 10000;
        boolean closed = false;
        while (!closed && System.currentTimeMillis() < end) {
            try (Socket s = new Socket("127.0.0.1", Config.TcpPort)) {
                Thread.sleep(100);
            } catch (java.io.IOException refused) {
                closed = connector.getServerState() == LocalConnector.ServerState.CLOSED;
            }
        }
        assertTrue("TCP server still open", closed);
    }

    @Test
    public void datagramSentRightAfterStartGoesOut() throws Exception {
        Config.UdpAddress = "127.255.255.255";
        Config.UdpPort = freePort();
        DatagramSocket peerUdp = new DatagramSocket(null);
        peerUdp.setReuseAddress(true);
        peerUdp.bind(new InetSocketAddress(Config.UdpPort));
        peerUdp.setSoTimeout(2000);
        UdpSocket udp = new UdpSocket(RuntimeEnvironment.getApplication());
        // Holds the socket's thread so that start and send are both queued before either runs.
        CountDownLatch hold = new CountDownLatch(1);
        ReflectionHelpers.<Handler>getField(udp, "mHandler").post(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        try {
            udp.start(false);
            // send must report success while start is still queued; the receive below checks that
            // the queued datagram is not lost once the thread is released.
            assertTrue(udp.send("hello"));
            hold.countDown();
            DatagramPacket pkt = new DatagramPacket(new byte[64], 64);
            peerUdp.receive(pkt);
            assertEquals("hello", new String(pkt.getData(), 0, pkt.getLength(), "UTF-8"));
        } finally {
            udp.release();
            peerUdp.close();
        }
    }

    /**
     * Binds TCP to an ephemeral loopback port, then checks that UDP can bind the same number, so
     * the port is usable for both protocols; a failed UDP bind throws out of the helper.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket()) {
            s.bind(new InetSocketAddress("127.0.0.1", 0));
            try (DatagramSocket d = new DatagramSocket(new InetSocketAddress("127.0.0.1", s.getLocalPort()))) {
                return s.getLocalPort();
            }
        }
    }
}
