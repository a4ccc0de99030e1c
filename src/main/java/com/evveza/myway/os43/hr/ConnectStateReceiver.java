/*
 * Reacts to GATT broadcasts from the BLE service by updating the connect activity's connected
 * flag, menu and UI, then rebroadcasting the state as code 21 on disconnect or 20 once services
 * are discovered. On discovery it saves the device name and address to preferences if none is
 * saved yet, enables notification on the heart-rate characteristic and turns on the connect
 * switch. A data broadcast carries a string extra, which is parsed and forwarded as a heart rate.
 */
package com.evveza.myway.os43.hr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/*
	 * 接收BLE连接状态与心率数据的广播
	 */
class ConnectStateReceiver extends BroadcastReceiver {

    final HR_connect_Activity activity;

    ConnectStateReceiver(HR_connect_Activity hr_connect_Activity) {
        super();
        activity = hr_connect_Activity;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        // A bare connection changes nothing here; the activity counts as connected only after
        // services are discovered.
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action))
            return;
        if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            HrBluetoothLeService.lastDeviceAddress = "";
            activity.invalidateOptionsMenu();
            activity.connected = false;
            activity.refreshUi();
            activity.broadcastConnState(21);
            // The service is unbound after the state broadcast, so a later reconnect has to go
            // through bindBleService again.
            activity.unbindService(activity.serviceConnection);
            return;
        }
        if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            activity.connected = true;
            try {
                // An empty saved address means no device has been remembered yet, so the current
                // one is stored; an address that is already saved is never overwritten here.
                if (activity.prefs.getString("com.evveza.myway.os43.hr.adress", "").equals("")) {
                    activity.prefs.edit().putString("com.evveza.myway.os43.hr.name", activity.deviceName).commit();
                    activity.prefs.edit().putString("com.evveza.myway.os43.hr.adress", activity.deviceAddress).commit();
                }
                activity.populateServices(activity.bleService.getServices());
                activity.bleService.setNotification(activity.heartRateCharacteristic, true);

                if (!activity.connectSwitch.isChecked())
                    activity.connectSwitch.setChecked(true);

                activity.refreshUi();
                activity.broadcastConnState(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            final String data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (data != null) {
                Log.d(HR_connect_Activity.TAG, "DATA  : " + data);
                // The extra must be decimal digits, so "72" is forwarded as 72; a non-numeric
                // string makes Integer.valueOf throw.
                activity.broadcastHeartRate(Integer.valueOf(data));
            }
        }
    }
}
