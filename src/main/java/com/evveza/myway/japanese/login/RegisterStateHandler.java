/*
 * Records the ID-check verdict in activity.idValid, with what 111 as valid and 110 as invalid.
 * When idValid, passwordComplete and id_code are all true, it starts RegisterRequestRunnable on a
 * new Thread. Otherwise it shows an error dialog for the first false flag, checked in that order.
 */
package com.evveza.myway.japanese.login;

import android.os.Handler;
import android.os.Message;

class RegisterStateHandler extends Handler {
    final Japan_Cal_Register_Activity activity;

    RegisterStateHandler(Japan_Cal_Register_Activity _activity) {
        this.activity = _activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 111:
            activity.idValid = true;
            break;

        case 110:
            activity.idValid = false;
            break;

        // Any other what value leaves idValid as it was, but the gating below still runs on the
        // stored flags.
        default:
            break;
        }

        if(activity.idValid && activity.passwordComplete && activity.id_code) {
            Runnable worker = new RegisterRequestRunnable(activity);

            Thread auth = new Thread(worker);
            auth.start();
            
        } else if(!activity.idValid) {
        	activity.showDialog("エラー", "商品IDに誤りがあります。");

        } else if(!activity.passwordComplete) {
            activity.showDialog("エラー", "パスワードを4桁に設定してください。");

        } else if(!activity.id_code) {
            activity.showDialog("", "このIDはBT001のIDです。\nBT005AのIDを入力してください。");

        }
    }
}
