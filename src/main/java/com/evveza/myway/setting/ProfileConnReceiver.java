/*
 * Turns connection broadcasts from several devices into one state code on ProfileActivity, then
 * asks that activity to refresh its update button. Three broadcasts carry the code in an int
 * extra, with 21 used when the extra is missing: step, calorie-step and weight. The skip-rope and
 * headband broadcasts set 21 on a disconnect and 20 when services are discovered. An action that
 * matches none of these leaves the code unchanged but still triggers the refresh.
 */
package com.evveza.myway.setting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressLint("HandlerLeak")
class ProfileConnReceiver extends BroadcastReceiver {
	final ProfileActivity activity;

	ProfileConnReceiver(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(android.content.Context context,
			android.content.Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.evveza.myway.conn_state")) {
			activity.updateVisibilityState = intent.getIntExtra("connstate",
					21);

		} else if (action
				.equals("com.evveza.myway.calconn_state")) {
			activity.updateVisibilityState = intent.getIntExtra("calconnstate",
					21);
		} else if (action.equals("com.evveza.myway.weight.weight_connstate")) {
			activity.updateVisibilityState = intent.getIntExtra("connstate", 21);
		} else if (action.equals("com.evveza.myway.os43.skiprope.ACTION_GATT_DISCONNECTED")) {/*提供给跳绳的广播*/
			activity.updateVisibilityState = 21;
		} else if (action.equals("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED")) {
			activity.updateVisibilityState = 20;
		}else if (action.equals("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED")) {/*提供给头带的广播*/
			activity.updateVisibilityState = 21;
		} else if (action.equals("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED")) {
			activity.updateVisibilityState = 20;
		}

		// Runs after every broadcast, matched or not.
		activity.updateUpdateButtonVisibility();
	}
}
