package com.evveza.myway;

// Account register demo screen: its button posts a Register request to Server.aspx on a thread
// (RegisterRunnable); RegisterResultHandler logs the answer. Nothing in the app opens it.

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.spark.tapcheck.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterActivity extends Activity {

    Handler handler = new RegisterResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById(R.id.register_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Thread(new RegisterRunnable(RegisterActivity.this)).start();
            }
        });
    }

    // The request time, as in RegisterRunnable's sample sign ("2013-12-16 17:22:20")
    public String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // The timestamp part of the sign source; RegisterRunnable's sample line has the timestamp
    // followed by "123452112333" there
    public String buildSign(String timestamp) {
        return timestamp + "123452112333";
    }
}
