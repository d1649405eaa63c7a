/*
 * Sends a form-encoded POST with HttpURLConnection and reads the whole UTF-8 body. The params
 * become one key=value string joined by &, the body is written, the status is checked and the
 * answer is copied in 4 KB chunks. Every failure is logged under the given tag and turned into
 * null, and the finally block disconnects on every exit.
 */
package com.dranodex.clsdk.net;

import com.dranodex.clsdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpUtil {
    /**
     * Used for both connecting and reading, so each phase can wait up to 10 s.
     */
    private static final int TIMEOUT_MS = 10000;

    private HttpUtil() {
    }

    /**
     * Posts params as a form and returns the answer's body, or null when the request fails or the
     * server answers other than 200.
     */
    public static String post(String tag, String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Pairs follow the map's iteration order; keys and values are URL-encoded and a null
            // value becomes the text null through String.valueOf, e.g. {real_name=A B} gives
            // real_name=A+B.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Any status but 200, other 2xx codes included, returns null without reading the body.
            if (HttpURLConnection.HTTP_OK != status) {
                LogUtil.e(tag + " post " + url + " answered " + status);
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            String result = body.toString("UTF-8");
            LogUtil.i(tag + " post " + url + " result: " + result);
            return result;
        } catch (Exception e) {
            LogUtil.e(tag + " post " + url + " failed: " + e);
            return null;
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
    }
}
