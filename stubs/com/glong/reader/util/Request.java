// Stand-in for the glong ReaderView library (not served by any registry here): a GET request (base url + query parameters) that a reader adapter gives for a chapter.
package com.glong.reader.util;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Request {
    private final String mUrl;

    private Request(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Runs the GET (call off the main thread) and parses the JSON answer into the given type. */
    public <T> T fetch(Type type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new Gson().fromJson(out.toString("UTF-8"), type);
        } finally {
            conn.disconnect();
        }
    }

    public static class Builder {
        private String mBaseUrl = "";
        private final StringBuilder mQuery = new StringBuilder();

        public Builder baseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public Builder addUrlParams(String key, String value) {
            try {
                mQuery.append(mQuery.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                        .append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public Builder get() {
            return this;
        }

        public Request build() {
            return new Request(mQuery.length() == 0 ? mBaseUrl : mBaseUrl + (mBaseUrl.contains("?") ? "&" : "?") + mQuery);
        }
    }
}
