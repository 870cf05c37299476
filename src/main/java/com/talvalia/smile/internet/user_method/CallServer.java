/*
 * Sends JSON requests to the configured server and hands the parsed reply to an xCallback. Post
 * turns the parameter object into JSON with the shared Gson, and both entry points go through
 * call. call posts onStart to the main looper, runs request on the shared cached thread pool,
 * parses the body into the response class and posts the outcome back. request opens one
 * HttpURLConnection per call and returns the body only for HTTP 200.
 */
package com.talvalia.smile.internet.user_method;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talvalia.smile.R;
import com.talvalia.smile.internet.user_interface.xCallback;
import com.talvalia.smile.utils.InitUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与后台的通讯。
 * 地址：资源字符串 R.string.server_url（res/values/framework.xml，如 http://127.0.0.1:8800/）直接接上 url，
 * 例如 url "Login/v1/" -> http://127.0.0.1:8800/Login/v1/
 * Post：HTTP POST，Content-Type: application/json; charset=utf-8，
 * 请求体是参数对象的字段组成的JSON对象（Gson：字段名即键，值为null的字段不写，参数为null时为 {}），
 * 例如 new LoginParam("13800000000","123456") -> {"phone":"13800000000","pwd":"123456"}
 * Get：HTTP GET，没有请求体。
 * 应答：HTTP 200 的应答体（UTF-8 JSON）由Gson解析成 response 类的对象，交给 onSuccess(what, 对象)；
 * 非200、连接失败、应答体为空或不能解析时执行 onError(what)。之后总会执行 onFinished(what)。
 * 请求在后台线程执行，onStart/onSuccess/onError/onFinished 都在主线程执行；what 原样传回
 * （例如加载更多时 what 为 "Path/page"，url 为 "Path"）。
 */
public class CallServer {

    private static final Gson gson = new Gson();
    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones, with no
     * upper limit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void Post(String what, String url, Object request, Class response, xCallback callback) {
        // A null parameter still becomes a body, so every POST writes one and sends the JSON
        // content type.
        call("POST", what, url, request == null ? "{}" : gson.toJson(request), response, callback);
    }

    public static void Get(String what, String url, Class response, xCallback callback) {
        // A null body makes request skip the output stream entirely.
        call("GET", what, url, null, response, callback);
    }

    private static void call(final String method, final String what, final String url, final String body,
                             final Class response, final xCallback callback) {
        // Built on the caller's thread, so InitUtil.mAppContext must already be set when the first
        // request is made.
        final String address = InitUtil.mAppContext.getString(R.string.server_url) + url;
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted before the background task starts, so onStart is queued ahead of the outcome post
        // on the same main looper and always runs first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(what);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    // Any exception from request or Gson leaves result null, so connection errors,
                    // non-200 codes and bad JSON all arrive as onError.
                    result = gson.fromJson(request(method, address, body), response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Object bean = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The finally block runs onFinished even if onSuccess or onError throws;
                        // that exception still propagates on the main thread afterwards.
                        try {
                            if (bean != null) {
                                callback.onSuccess(what, bean);
                            } else {
                                callback.onError(what);
                            }
                        } finally {
                            callback.onFinished(what);
                        }
                    }
                });
            }
        });
    }

    /**
     * 执行请求，返回应答体；非200时抛出异常
     */
    private static String request(String method, String address, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setRequestMethod(method);
            // A timeout throws, which call reports as onError: 15 s to connect, 30 s between
            // reads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (body != null) {
                // Output must be enabled before getOutputStream, or the body cannot be written.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Only 200 counts as success; 201 or 204 are reported as errors too.
                throw new Exception(method + " " + address + " -> HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // Decoding happens after all chunks are collected, so a multi-byte UTF-8 character
            // split across two 4096-byte reads is still decoded correctly.
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
