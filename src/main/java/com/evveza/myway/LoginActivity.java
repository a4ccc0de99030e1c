package com.evveza.myway;

// Account login demo screen: its button posts a Login request to Server.aspx on a thread
// (LoginRunnable); LoginResultHandler reads the XML answer. Nothing in the app opens it.

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evveza.myway.crypto.Encryptor;
import com.evveza.myway.japanese.net.HttpUtil;
import com.spark.tapcheck.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity {

    Handler handler = new LoginResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Thread(new LoginRunnable(LoginActivity.this)).start();
            }
        });
    }

    // Posts Method=method with the e-mail and encrypted password, signed as RegisterRunnable signs;
    // returns the server's XML answer ("" on failure)
    public String request(String method, String email, String pwd) {
        String enPsd = Encryptor.encrypt(pwd);
        String tp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map params = new HashMap();
        params.put("Method", method);
        params.put("Email", email);
        params.put("Pwd", enPsd);
        params.put("timestamp", tp);
        params.put("sign", Encryptor.md5(email + enPsd + tp + Encryptor.getPassphrase()));
        return HttpUtil.post("http://server.example/Api/Server.aspx", params, "utf-8");
    }
}
