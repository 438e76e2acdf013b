package com.raldeto.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    public interface HttpListener {
        void onListener(String data);
    }

    /**
     * GETs url off the main thread and hands the body to the listener on the main thread; a failed
     * request hands on "".
     */
    public static void reqHttp(final String url, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] body = get(url);
                final String result = body == null ? "" : new String(body, StandardCharsets.UTF_8);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onListener(result);
                    }
                });
            }
        }).start();
    }

    /**
     * The body of a GET on url, or null when the request fails.
     */
    public static byte[] get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream is = connection.getInputStream()) {
                    return FileUtil.readAll(is);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(CommonUtil.GAME_TAG, "get " + url + ": " + e);
            return null;
        }
    }
}
