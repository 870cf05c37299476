/*
 * Runs CallServer.Post against a local HttpServer on the port named by the app's server_url
 * string, checking the request it sends and the order and thread of the xCallback calls. For each
 * request the handler records the method, path, content type and body. It answers a JSON bean, or
 * non-JSON for paths ending in bad, or status 500 for paths ending in fail. The post helper keeps
 * running the main looper until onFinished arrives, so callbacks posted to the main thread execute
 * inside the test.
 */
package com.talvalia.smile.internet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talvalia.smile.R;
import com.talvalia.smile.base.android.KingApplication;
import com.talvalia.smile.internet.user_interface.xCallback;
import com.talvalia.smile.internet.user_method.CallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = KingApplication.class)
public class CallServerTest {

    public static class Param {
        String phone;
        String type;
        String none;

        Param(String phone, String type) {
            this.phone = phone;
            this.type = type;
        }
    }

    public static class Bean {
        String code;
        String msg;
    }

    /** Records each callback as "name:what", noting whether it ran on the main thread. */
    static class Recorder implements xCallback {
        final List<String> events = new ArrayList<>();
        Object result;

        private void add(String e) {
            // Appends "(off main)" when a callback runs on another thread, so the exact-list
            // assertions also prove each callback came on the main looper.
            events.add(e + (Looper.myLooper() == Looper.getMainLooper() ? "" : "(off main)"));
        }

        public void onStart(String what) { add("start:" + what); }
        public void onSuccess(String what, Object o) { result = o; add("success:" + what); }
        public void onError(String what) { add("error:" + what); }
        public void onFinished(String what) { add("finished:" + what); }
    }

    private HttpServer server;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws Exception {
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        assertEquals("127.0.0.1", base.getHost());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the body byte by byte to end of stream so the recorded text holds the whole
            // request.
            for (int b; (b = in.read()) != -1; ) body.write(b);
            String path = ex.getRequestURI().getPath();
            received.add(ex.getRequestMethod() + " " + path + " " + ex.getRequestHeaders().getFirst("Content-Type")
                    + " " + body.toString("UTF-8"));
            byte[] out = (path.endsWith("bad") ? "<html>" : "{\"code\":\"101\",\"msg\":\"好\"}").getBytes("UTF-8");
            ex.sendResponseHeaders(path.endsWith("fail") ? 500 : 200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Recorder post(String what, String url) throws InterruptedException {
        Recorder r = new Recorder();
        CallServer.Post(what, url, new Param("13800000000", "1"), Bean.class, r);
        // Waits up to 10 s. idle() runs whatever has been posted to the main looper, where the
        // callbacks appear, and the 10 ms sleep leaves time for the network thread. On timeout the
        // recorder comes back incomplete and the caller's list assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (r.events.stream().noneMatch(e -> e.startsWith("finished")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return r;
    }

    @Test
    public void postSendsParamAsJsonAndDeliversParsedBeanUnderWhat() throws Exception {
        Recorder r = post("List/v1/page", "List/v1/");

        assertEquals(Collections.singletonList(
                "POST /List/v1/ application/json; charset=utf-8 {\"phone\":\"13800000000\",\"type\":\"1\"}"), received);
        assertEquals(Arrays.asList("start:List/v1/page", "success:List/v1/page", "finished:List/v1/page"), r.events);
        assertEquals("101", ((Bean) r.result).code);
        assertEquals("好", ((Bean) r.result).msg);
    }

    @Test
    public void failuresReachOnErrorThenOnFinished() throws Exception {
        assertEquals(Arrays.asList("start:a", "error:a", "finished:a"), post("a", "x/fail").events);
        assertEquals(Arrays.asList("start:b", "error:b", "finished:b"), post("b", "x/bad").events);
        // With the server stopped, the connection itself fails: a third kind of failure that must
        // also reach onError and then onFinished.
        server.stop(0);
        assertEquals(Arrays.asList("start:c", "error:c", "finished:c"), post("c", "x/ok").events);
    }
}
