/*
 * Sends a Register request with a fixed name, email and password. The password is encrypted and
 * the request is signed with an MD5 digest, then posted as UTF-8 form data through HttpUtil. The
 * raw response string is passed to RegisterActivity's handler, where RegisterResultHandler logs
 * its length.
 */
package com.evveza.myway;

import android.os.Message;

import com.evveza.myway.crypto.Encryptor;
import com.evveza.myway.japanese.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterRunnable implements Runnable {
    final RegisterActivity activity;

    public RegisterRunnable(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    public void run() {
        String enPsd = "";
        try {
            // If encryption throws, enPsd stays empty and the request goes on with it.
            enPsd = Encryptor.encrypt("PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String tp = activity.getTimestamp();
        // The signature source joins, in this order, the email, the encrypted password, the name,
        // buildSign of the timestamp and the passphrase. The same tp is also sent as the timestamp
        // parameter.
        String sign_src = (new StringBuilder(String.valueOf("user2@mail.example"))).append(enPsd).append("zhangsan").append(activity.buildSign(tp)).append(Encryptor.getPassphrase()).toString();
        Map params = new HashMap<>();
        params.put("Method", "Register");
        params.put("Name", "zhangsan");
        params.put("Pwd", enPsd);
        params.put("Email", "user2@mail.example");
        params.put("timestamp", tp);
        params.put("sign", Encryptor.md5(sign_src));
        System.out.println((new StringBuilder("加密结果")).append(Encryptor.md5(sign_src)).toString());
        String ResultInfo = HttpUtil.post("http://server.example/Api/Server.aspx", params, "utf-8");
        System.out.println(ResultInfo);
        Message message = Message.obtain();
        message.obj = ResultInfo;
        activity.handler.sendMessage(message);
        // Console output only: prints the MD5 of a fixed string, which affects neither the request
        // nor the handler message.
        try {
            System.out.println((new StringBuilder("测试")).append(Encryptor.md5("user2@mail.exampleENCRYPTED_PASSWORDzhangsan2013-12-16 17:22:20123452112333PASSPHRASE")).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }
}
