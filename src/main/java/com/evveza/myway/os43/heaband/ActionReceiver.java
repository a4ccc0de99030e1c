/*
 * Turns broadcasts from the BLE service, from other screens and from the Bluetooth adapter into
 * state changes and device commands on the owning HB_ConnectActivity, choosing a branch by the
 * intent action. Connection events drive the activity's connectionState (21 after a disconnect, 20
 * after service discovery), the AppUtil.headbandConnected flag and the device saved in
 * preferences. Several command branches re-arm timerTask on timerHandler before sending, so each
 * request restarts the timeout window. The receiver reads and writes the activity's fields
 * directly, so those fields are state shared between the two classes.
 */
package com.evveza.myway.os43.heaband;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

import java.util.ArrayList;

class ActionReceiver extends BroadcastReceiver {
    /**
     * The activity whose fields and methods every branch reads and calls; it is set once in the
     * constructor.
     */
    final HB_ConnectActivity activity;

    ActionReceiver(HB_ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null action the first four branches fall through, because they call equals on the
        // constant, but the later branches call action.equals and would throw
        // NullPointerException.
        String action = intent.getAction();
        if ("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_CONNECTED".equals(action)) {
            Log.i(HB_ConnectActivity.TAG, "连接成功ACTION_GATT_CONNECTED");
            // Starts the timeout countdown once the link is up; it is cancelled on disconnect and
            // restarted by each sync command.
            activity.timerHandler.postDelayed(activity.timerTask, activity.timeoutMillis);
        } else if ("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED".equals(action)) {
            Log.i(HB_ConnectActivity.TAG, "断开连接成功ACTION_GATT_DISCONNECTED");
            // Clears the shared static address so the device no longer counts as attached.
            HB_BluetoothLeService.connectedAddress = "";
            activity.connectionState = 21;
            activity.invalidateOptionsMenu();
            AppUtil.headbandConnected = false;
            activity.refreshUi();
            // Reconnects only when the auto-connect switch is on and an address is saved; an empty
            // saved address means no device was ever stored, so a scan would have nothing to
            // match.
            if (activity.connectSwitch.isChecked() && !activity.preferences.getString("hb_deviceaddress", "").equals("")) {
                activity.setScanning(true);
            }
            // Cancelling the timer and unbinding the service end the session; a new connection
            // starts again from scanning and bindBleService.
            activity.timerHandler.removeCallbacks(activity.timerTask);
            activity.unbindService(activity.serviceConnection);
        } else if ("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            activity.connectionState = 20;
            activity.invalidateOptionsMenu();
            AppUtil.headbandConnected = true;
            // The device is saved only the first time, so a saved address is never overwritten
            // here; each putString is its own edit, committed synchronously.
            if (activity.preferences.getString("hb_deviceaddress", "").equals("")) {
                activity.preferences.edit().putString("hb_device_name", activity.deviceName).commit();
                activity.preferences.edit().putString("hb_deviceaddress", activity.deviceAddress).commit();
            }
            activity.setScanning(false);
            activity.refreshUi();
            activity.buildServiceList(activity.bleService.getServices());
            activity.syncCurrentTime();
        } else if ("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_DATA_AVAILABLE".equals(action)) {
            ArrayList<Integer> hbData = intent.getIntegerArrayListExtra("hbData");
            activity.dispatchBleMessage(hbData);
        } else if (action.equals("com.evveza.myway.os43.heaband.update.param") && activity.connectionState == 20) {
            byte weight = intent.getByteExtra("weight", (byte) 60);
            // The value 160 is outside the signed byte range, so this default is stored as -96,
            // with the same eight bits 0xA0.
            byte height = intent.getByteExtra("height", (byte) 160);
            byte age = intent.getByteExtra("age", (byte) 22);
            boolean gender = intent.getBooleanExtra("gender", true);
            byte stride = intent.getByteExtra("stride", (byte) 82);
            byte rmr = intent.getByteExtra("rmr", (byte) 6);
            activity.bleService.sendOpcode33(weight, height, age, gender, stride, rmr);
        } else if (action.equals("com.spark.myway.heaband.update.sleep.data")) {
            // Removing before posting restarts the timeout instead of queuing a second run of
            // timerTask.
            activity.timerHandler.removeCallbacks(activity.timerTask);
            activity.timerHandler.postDelayed(activity.timerTask, activity.timeoutMillis);
            activity.resetSleepState();
            activity.bleService.sendOpcode41(2, 0, 0);
        } else if (action.equals("com.spark.myway.heaband.update.step.data")) {
            // The step sync starts from the last saved date and falls back to a fixed early date
            // when none is stored.
            activity.syncStartDate = activity.preferences.getString("com.evveza.myway.os43.heaband.last.date", "2011-01-01");
            activity.timerHandler.removeCallbacks(activity.timerTask);
            activity.timerHandler.postDelayed(activity.timerTask, activity.timeoutMillis);
            activity.resetStepState();
            activity.bleService.sendOpcode41(1, 0, 0);
        } else if (action.equals("com.spark.myway.heaband.update_target_action")) {
            activity.timerHandler.removeCallbacks(activity.timerTask);
            activity.timerHandler.postDelayed(activity.timerTask, activity.timeoutMillis);
            int a0 = intent.getIntExtra("a0", 0);
            int a1 = intent.getIntExtra("a1", 0);
            int a2 = intent.getIntExtra("a2", 0);
            int a3 = intent.getIntExtra("a3", 0);
            int a4 = intent.getIntExtra("a4", 0);
            // The casts keep only the low eight bits, so 200 becomes -56 and 300 becomes 44.
            activity.bleService.sendOpcode34((byte) a0, (byte) a1, (byte) a2, (byte) a3, (byte) a4);
        } else if (action.equals("com.spark.myway.heaband.silent.alarm.activity.update.silent")) {
            activity.timerHandler.removeCallbacks(activity.timerTask);
            activity.timerHandler.postDelayed(activity.timerTask, activity.timeoutMillis);
            int state = intent.getIntExtra("state", 0);
            int min = intent.getIntExtra("min", 0);
            int hour = intent.getIntExtra("hour", 0);
            // The alarm is saved locally before it is sent; a state of 1 is stored as true and any
            // other value as false, while the raw state goes to the device unchanged.
            activity.preferences.edit().putBoolean("hb_alarm_state", state == 1).commit();
            activity.preferences.edit().putInt("hb_alarm_hour", hour).commit();
            activity.preferences.edit().putInt("hb_alarm_min", min).commit();
            activity.bleService.sendOpcode35((byte) state, (byte) min, (byte) hour);
        } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
            int state2 = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
            Log.e(HB_ConnectActivity.TAG, "BluetoothAdapter.ACTION_STATE_CHANGED --state_1：" + state2);
            // Adapter state changes are only logged and handed to StateChangeRunnable on the UI
            // thread; Integer.MIN_VALUE marks a missing extra.
            activity.runOnUiThread(new StateChangeRunnable(this));
        }
    }
}
