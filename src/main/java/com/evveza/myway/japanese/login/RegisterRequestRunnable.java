/*
 * Builds, signs and posts the product registration request for Japan_Cal_Register_Activity.
 * RegisterStateHandler starts it on a new Thread, and it hands the raw response text to
 * registerResultHandler.
 */
package com.evveza.myway.japanese.login;

import android.os.Message;
import android.util.Log;

import com.evveza.myway.japanese.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequestRunnable implements Runnable {
    final Japan_Cal_Register_Activity activity;

    public RegisterRequestRunnable(Japan_Cal_Register_Activity _activity) {
        this.activity = _activity;
    }

    @Override
    public void run() {
    	//商品IDとパスワードを指定する
		String productId = activity.register_id;  //入力の商品id
		String password  = ""+activity.password;    //入力の密码
		String nc = activity.generateNonce();  //随机数
        String lmt =activity.currentTimestamp();
        // The signed text holds lmt, product_id and pwd as key=value pairs in alphabetical key
        // order joined by &, followed directly by the fixed secret and the nonce.
        String sign  = "lmt="+lmt+"&product_id="+productId+"&pwd="+password+"YOUR_SIGN_SECRET"+nc;
        Map<String, String> params = new HashMap<String, String>();
        params.put("lmt", lmt);
        params.put("pwd", password);
        params.put("product_id", productId);
        params.put("nc", nc);
        String ss = (PasswordCrypt.encrypt(sign));
        // Only the first 8 characters of the encrypted signature are sent, as the ss parameter.
        ss = ss.substring(0, 8);
        params.put("ss", ss);
        
        //发送POST请求
        String s = HttpUtils.post("https://www.band-service.example/api/product.php", params,"utf-8");
        Log.i("Japan_Register_Activity", "s:"+s);
        
        Message msg = Message.obtain();
        msg.obj = s;
        activity.registerResultHandler.sendMessage(msg);
        
        
    }
}
