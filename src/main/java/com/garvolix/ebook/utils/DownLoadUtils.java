/*
 * Streams an HTTP body to a file on external storage in 8 KB chunks and posts whole-percent
 * progress events through EventBusUtil while it reads.
 */
package com.garvolix.ebook.utils;

import android.content.Context;
import android.os.Environment;

import com.garvolix.R;
import com.garvolix.ebook.event.PdfProgressEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载电子书 PDF 到 SD 卡的 /帮学派/ 目录（阅读页按这个路径找已下载的书）。
 * 文件在后台的文件服务上：url 的路径接在后台地址（R.string.server_url）后面下载。
 * 下载中通过 EventBus 发 PdfProgressEvent（百分比），完成时发 100。
 */
public class DownLoadUtils {

    /**
     * 阻塞下载，须在子线程调用；成功返回文件路径，失败返回 null（并删掉没下完的文件）
     */
    public static String downLoad(Context context, String url, String fileName) {
        // The folder is created if it is missing, and an existing file with the same name is
        // overwritten.
        File dir = new File(Environment.getExternalStorageDirectory() + "/帮学派/");
        dir.mkdirs();
        File file = new File(dir, fileName);
        HttpURLConnection conn = null;
        try {
            URL source = new URL(url);
            // Only the file part of url (path and query) is kept, without its leading slash, and
            // added to server_url: a file part of /files/a.pdf fetches server_url followed by
            // files/a.pdf.
            String path = source.getFile().startsWith("/") ? source.getFile().substring(1) : source.getFile();
            conn = (HttpURLConnection) new URL(context.getString(R.string.server_url) + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength is -1 when the length is unknown; then no progress events are sent,
            // only the final 100.
            long total = conn.getContentLength();
            long done = 0;
            long lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        long percent = done * 100 / total;
                        // An event goes out only when the whole percent changes and is still below
                        // 100: with 1,000,000 bytes, the first 8192 bytes post 0, and each later
                        // percent is posted once.
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            EventBusUtil.post(new PdfProgressEvent(percent));
                        }
                    }
                }
            }
            EventBusUtil.post(new PdfProgressEvent(100));
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // The streams are already closed at this point, so the partly written file can be
            // deleted.
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
