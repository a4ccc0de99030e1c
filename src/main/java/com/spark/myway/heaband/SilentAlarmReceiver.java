/*
 * Turns the alarm screen's Update button on when the headband's services are discovered and off
 * when it disconnects; the other two registered actions, connected and data available, change
 * nothing.
 */
package com.spark.myway.heaband;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SilentAlarmReceiver extends BroadcastReceiver {
    final Silent_alarm_Activity activity;

    SilentAlarmReceiver(final Silent_alarm_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action
                .equalsIgnoreCase("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED")) {
            activity.setUpdateEnabled(false);
        } else if (action
                .equalsIgnoreCase("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED")) {

            activity.setUpdateEnabled(true);

        }

    }
}
