/*
 * Interprets the login response that LoginRunnable posts. It parses the text into a map with
 * ResponseParser and shows a toast. On success it opens HomePageActivity.
 */
package com.evveza.myway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evveza.myway.xml.ResponseParser;

import java.util.Map;

class LoginResultHandler extends Handler {
    final LoginActivity activity;

    LoginResultHandler(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public void handleMessage(Message message) {
        String s = (String) message.obj;
        // A null or empty result is ignored without any message; LoginRunnable sends null when its
        // request throws.
        if (s != null && !s.equals("")) {
            Map map = ResponseParser.parseResponse(s);
            // A tag of -1 shows a failure toast with the server's code appended. A tag of 1 opens
            // HomePageActivity and finishes login. Any other tag shows a parse-error toast.
            if (((String) map.get("tag")).equals("-1"))
                Toast.makeText(activity.getApplicationContext(), (new StringBuilder("登陆失败，错误代码")).append((String) map.get("code")).toString(), 0).show();
            else if (((String) map.get("tag")).equals("1")) {
                Toast.makeText(activity.getApplicationContext(), "登陆成功", 0).show();
                Intent intent = new Intent(activity, HomePageActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity.getApplicationContext(), "解析数据出错", 0).show();
            }
        }
    }
}
