/*
 * Sends form-encoded POST requests and reads the reply body as text. readStream collects a
 * response stream into a string, and closeQuietly closes streams while ignoring errors. postForm
 * builds its body with buildPostBody and sets the shared AppUtil.stepSyncRequestFailed flag when
 * writing or connecting fails. post URL-encodes every map entry itself and only logs failures.
 * Both POST methods return the body only on HTTP 200 and otherwise return "".
 */
package com.evveza.myway.japanese.net;

import android.util.Log;

import com.evveza.myway.application.MyWayApplication;
import com.evveza.myway.connection.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

public class HttpUtil {

    private static final String TAG = HttpUtil.class.getSimpleName();
    static MyWayApplication appState = new MyWayApplication();


    /**
     * Reads in 1024-byte chunks until read returns -1. It does not close the stream; both callers
     * close it in a finally block.
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int i;
        try {
            while ((i = is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException during reading is only printed, so the bytes read so far are still
        // returned. They are decoded with the platform default charset.
        return new String(bo.toByteArray());
    }

    /**
     * Accepts null. An IOException from close is discarded so that cleanup never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Posts the fixed field set from buildPostBody. The enc argument is handed on to buildPostBody
     * and not used for the byte conversion below.
     */
    public static String postForm(String url, Map params, String enc) {
        URL u = null;
        HttpURLConnection con = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        // getBytes() with no argument encodes with the platform default charset. Content-Length is
        // taken from this array, so it counts bytes, not characters.
        byte[] mydata = buildPostBody(params, enc).toString().getBytes();

        try {
            con = (HttpURLConnection) u.openConnection();
            // Sets a connect timeout of 5000 ms. No read timeout is set here.
            con.setConnectTimeout(1000 * 5);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            OutputStream os = null;
            try {
                // A failed write only sets the shared failure flag. The method still goes on to
                // ask for the response code.
                os = con.getOutputStream();
                os.write(mydata);
            } catch (SocketTimeoutException e) {
                Log.e(TAG, "SocketTimeoutException网络连接有问题 ");
                AppUtil.stepSyncRequestFailed = true;
            } catch (UnknownHostException e) {
                Log.e(TAG, "UnknownHostException网络连接没开 ");
                AppUtil.stepSyncRequestFailed = true;
            } catch (Exception e) {
                Log.e(TAG, "Exception网络连接有问题 ");
                AppUtil.stepSyncRequestFailed = true;
            } finally {
                closeQuietly(os);
            }
            // Only status 200 returns a body. Any other status falls through to the final "".
            if (con.getResponseCode() == 200) {
                InputStream is = con.getInputStream();
                try {
                    return readStream(is);
                } finally {
                    closeQuietly(is);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Failures while connecting or reading the response also set the shared failure flag.
            AppUtil.stepSyncRequestFailed = true;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return "";
    }

    // Form post of every entry of params (names and values URL-encoded in enc); the body on HTTP 200, else ""
    public static String post(String url, Map params, String enc) {
        StringBuilder body = new StringBuilder();
        try {
            // Pairs follow the map's keySet iteration order. "&" goes before every pair except the
            // first, so {"a":"1","b":"2"} gives "a=1&b=2".
            for (Object key : params.keySet()) {
                if (body.length() > 0) {
                    body.append("&");
                }
                // Keys and values are URL-encoded in enc. For example, with utf-8 the value "x y"
                // becomes "x+y".
                body.append(URLEncoder.encode(String.valueOf(key), enc)).append("=")
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), enc));
            }
            // The body is encoded in the same charset, so Content-Length matches the bytes
            // written. An unsupported enc throws UnsupportedEncodingException, which is an
            // IOException, so the method returns "".
            byte[] data = body.toString().getBytes(enc);
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(1000 * 5);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Length", String.valueOf(data.length));
            try {
                OutputStream os = con.getOutputStream();
                try {
                    os.write(data);
                } finally {
                    // The output stream is closed before the response code is read, which
                    // completes the request body.
                    os.close();
                }
                if (con.getResponseCode() == 200) {
                    InputStream is = con.getInputStream();
                    try {
                        return readStream(is);
                    } finally {
                        closeQuietly(is);
                    }
                }
            } finally {
                con.disconnect();
            }
        } catch (IOException e) {
            // Only logs the failure. Unlike postForm, it leaves AppUtil.stepSyncRequestFailed
            // untouched.
            Log.e(TAG, "post failed: " + e);
        }
        return "";
    }

    /**
     * Builds the query with fixed field order and fixed method and dateType values.
     */
    public static StringBuffer buildPostBody(Map params, String enc) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // Values are concatenated raw, without URL encoding. A missing key appears as the
            // literal text "null".
            stringBuffer.append("product_id=" + params.get("product_id") + "&pwd=" +
                    params.get("pwd") + "&method=Constract&dateType=1" + "&minDate=" + params.get("minDate") +
                    "&maxDate=" + params.get("maxDate") + "&nc=" + params.get("nc") + "&ss=" + params.get("ss")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 请求体含密码与签名，只记录长度
        Log.i(TAG, "stringBuffer length:  " + stringBuffer.length());
        return stringBuffer;
    }


}
