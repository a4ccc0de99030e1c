/*
 * Turns the goal-setting activity's updates off when the Bluetooth LE service reports a GATT
 * disconnect, and back on when it reports services discovered; actions compare case-insensitively
 * and any other action is ignored.
 */
package com.spark.myway.heaband;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {

		 final Set_goal_Activity activity;
		 BluetoothStateReceiver(Set_goal_Activity activity){
			 this.activity=activity;
		 }
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action
					.equalsIgnoreCase("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED")) {
				activity.setUpdateEnabled(false);
			} else if (action
					.equalsIgnoreCase("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED")) {
				activity.setUpdateEnabled(true);
			}
		}

	}
