/*
 * Posts a form body of product_id, pwd, lmt, nc and ss to a given URL, and returns the reply as
 * text after logging it at info level. post builds the body with buildParams, writes it, and reads
 * a 200 reply through readStream. A failed send sets the static AppUtil.productRequestFailed flag.
 * Failures and non-200 statuses return an empty string.
 */
package com.evveza.myway.japanese.net;

import android.util.Log;

import com.evveza.myway.application.MyWayApplication;
import com.evveza.myway.connection.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

public class HttpUtils {
    static MyWayApplication appContext = new MyWayApplication();

    public static String post(String httpUrl, Map<String,String> map,String charset) {
        URL url = null;
        try {
            url = new URL(httpUrl);
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Encoded with the platform default charset; Content-Length below is this array's length.
        byte[] data = buildParams(map, charset).toString().getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);//连接超时 单位毫秒
            conn.setDoInput(true);//允许输入流，即允许下载
            conn.setDoOutput(true);//允许输出流，即允许上传
            conn.setRequestMethod("POST");//请求方法
            conn.setUseCaches(false);//是否使用缓存
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            try {
                // getOutputStream connects first, so connect timeouts and unknown hosts are caught
                // here too.
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }catch (SocketTimeoutException e) {
                // send failures are flagged globally; the response code is still read below
                Log.e("Class:HttpUtils","SocketTimeoutException"+"网络连接有问题 ");
                AppUtil.productRequestFailed = true;
            }catch (UnknownHostException e){
                Log.e("Class:HttpUtils","UnknownHostException"+"网络连接没开 ");
                AppUtil.productRequestFailed = true;
            }catch (Exception e){
                Log.e("Class:HttpUtils","Exception"+"网络连接有问题 ");
                AppUtil.productRequestFailed = true;
            }

            // After a failed send this call may throw into the outer catch, which returns the
            // empty string.
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                try {
                    return HttpUtils.readStream(in);
                } finally {
                    // A close error here replaces the read result, so the method returns the empty
                    // string.
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }



    /**
     * Collects the stream in 1024-byte chunks, decodes it with the platform default charset, and
     * logs the full reply under the literal tag Class:HttpUtils; a read error returns what was
     * read so far.
     */
    public static String readStream(InputStream inStream) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String resultData = new String(bout.toByteArray());
        Log.i("Class:HttpUtils", "resultData:  " + resultData);
        return resultData;
    }

    /**
     * Fixed key order with values as they stand, and a missing key gives the text null:
     * product_id=1, pwd=2, lmt=3, nc=4, ss=5 gives product_id=1&pwd=2&lmt=3&nc=4&ss=5. A null map
     * leaves only product_id= after the caught exception.
     */
    public static StringBuffer buildParams(Map<String,String> map,String charset) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append("product_id").append("=")
                    .append(map.get("product_id"))
                    .append("&")

                    .append("pwd")
                    .append("=")
                    .append(map.get("pwd"))
                    .append("&")

                    .append("lmt")
                    .append("=")
                    .append(map.get("lmt"))
                    .append("&")

                    .append("nc")
                    .append("=")
                    .append(map.get("nc"))
                    .append("&")

                    .append("ss")
                    .append("=")
                    .append(map.get("ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }

}
