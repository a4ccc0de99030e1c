/*
 * Turns record start and end broadcasts into the service's running flag, which
 * HeartRateRecorderRunnable polls about once a second. An end without saving only stops recording.
 * An end with saving also broadcasts the session's per-second heart-rate history as HrRecordList
 * on the record_data action.
 */
package com.evveza.myway.os43.hr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/*
	 * 接收心率记录开始、结束的广播
	 */
class RecordActionReceiver extends BroadcastReceiver {

    final HrBluetoothLeService service;

    RecordActionReceiver(HrBluetoothLeService hrBluetoothLeService) {
        super();
        service = hrBluetoothLeService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spark.myway.hr.tabheartrateactivity.start.record".equals(action)) {
            service.running = true;
        } else if ("com.spark.myway.hr.tabheartrateactivity.endrecord_not_saved".equals(action)) {
            // Clearing running makes the recorder reset its counters and the history on its next
            // pass.
            service.running = false;
        } else if ("com.spark.myway.hr.tabheartrateactivity.endrecord_saved".equals(action)) {
            service.running = false;
            Intent insertIntent = new Intent("com.evveza.myway.os43.hr.hrbluetoothleservice.record_data");
            Bundle insertBundle = new Bundle();
            // The bundle carries the service's history list, one reading for each recorded second.
            insertBundle.putIntegerArrayList("HrRecordList", service.history);
            insertIntent.putExtras(insertBundle);
            service.sendBroadcast(insertIntent);
        }
    }
}
