/*
 * Maps four broadcast actions onto CSC_BluetoothLeService fields. The perimeter action copies its
 * int extra into wheelPerimeter, defaulting to 2000 when the extra is absent. The start action
 * sets recording; the saved and not-saved actions both clear it and then broadcast a reset-data
 * intent.
 */
package com.evveza.myway.os43.csc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Runs inside the service. Applies wheel-perimeter updates and turns ride recording on or off
 * through the service's recording flag.
 */
class ServiceBroadcastReceiver extends BroadcastReceiver {
    final CSC_BluetoothLeService bleService;

    ServiceBroadcastReceiver(CSC_BluetoothLeService service) {
        this.bleService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.example.bluetooth.le.get_wheel_perimeter".equals(action)) {
            // This is the action CSC_connect_Activity sends after validating a save and on every
            // resume.
            bleService.wheelPerimeter = intent.getIntExtra("com.example.bluetooth.le.get_wheel_perimeter", 2000);
            Log.i(CSC_BluetoothLeService.TAG, "receive perimeter：" + bleService.wheelPerimeter);
        } else if(action.equals("com.evveza.myway.bike.startrecorde")) {
            bleService.recording = true;
        } else if(action.equals("com.evveza.myway.bike.startrecorde.saved")) {
            // With recording false, RideStatsRunnable zeroes its ride figures on its next tick.
            bleService.recording = false;
            Intent resetIntent = new Intent("com.evveza.myway.bike.startrecorde.reset.data");
            bleService.sendBroadcast(resetIntent);
        } else if(action.equals("com.evveza.myway.bike.startrecorde.not.saved")) {
            bleService.recording = false;
            Intent resetIntent = new Intent("com.evveza.myway.bike.startrecorde.reset.data");
            bleService.sendBroadcast(resetIntent);
        }
    }
}
