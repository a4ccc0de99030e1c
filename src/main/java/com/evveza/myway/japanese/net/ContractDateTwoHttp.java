/*
 * Posts a form body that asks for method Constract with dateType 2 and a minDate/maxDate range,
 * and returns the reply as text. post builds the body with buildParams, writes it, and reads a 200
 * reply through readStream. A failed send and any other I/O failure both set the static
 * AppUtil.sleepSyncRequestFailed flag, which UploadSecondHttp also sets. Failures and non-200
 * statuses all return an empty string.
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

public class ContractDateTwoHttp {
    static MyWayApplication appContext = new MyWayApplication();

    private static final String tag = ContractDateTwoHttp.class.getSimpleName();

    public static String post(String httpUrl, Map<String,String> map,String charset) {
        URL url = null;
        try {
            url = new URL(httpUrl);
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Encoded with the platform default charset; the Content-Length header below uses this
        // array's length, so it matches what is written.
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
                // Opening the output stream also connects, so a connect timeout or an unknown host
                // is caught by the handlers below.
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }catch (SocketTimeoutException e) {
                // send failures are flagged globally; the response code is still read below
                Log.e(tag,"SocketTimeoutException"+"网络连接有问题 ");
                // sleepSyncRequestFailed is also set by UploadSecondHttp, so a true value does not
                // show which of the two failed. It is only ever set to true here.
                AppUtil.sleepSyncRequestFailed = true;
            }catch (UnknownHostException e){
                Log.e(tag,"UnknownHostException"+"网络连接没开 ");
                AppUtil.sleepSyncRequestFailed = true;
            }catch (Exception e){
                Log.e(tag,"Exception"+"网络连接有问题 ");
                AppUtil.sleepSyncRequestFailed = true;
            }

            // A failed send can make this call throw, which reaches the outer catch; any status
            // but 200 returns the empty string without setting the flag.
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                String result = ContractDateTwoHttp.readStream(in);
                // If close throws, the outer catch discards the read result, sets the flag and
                // returns the empty string.
                in.close();
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Unlike the sibling classes, a failed connect or response read also sets the flag, so
            // any I/O failure in this request marks sleepSyncRequestFailed.
            AppUtil.sleepSyncRequestFailed = true;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return "";
    }



    /**
     * Reads 1024-byte chunks until the end of the stream and decodes them with the platform
     * default charset; a read error is only logged, and the partial bytes are returned.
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
        return resultData;
    }


    /**
     * Same key order as ContractDateHttp except dateType=2: product_id=1, pwd=2, minDate=3,
     * maxDate=4, nc=5, ss=6 gives
     * product_id=1&pwd=2&method=Constract&dateType=2&minDate=3&maxDate=4&nc=5&ss=6. Values go in
     * as they stand, a missing key appends the text null, and a null map leaves only product_id=.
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

                    .append("method=Constract&dateType=2")

                    .append("&minDate=")
                    .append(map.get("minDate"))

                    .append("&maxDate=")
                    .append(map.get("maxDate"))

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
