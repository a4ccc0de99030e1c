/*
 * Listens for broadcasts on the weight screen. Data-available broadcasts are routed by their scale
 * type and height extras to one of three activity update methods. Connection-state broadcasts are
 * stored on the activity and in the shared AppUtil.scaleConnected flag before the connection
 * display is updated.
 */
package com.evveza.myway.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evveza.myway.connection.AppUtil;

class WeightDataReceiver extends BroadcastReceiver {

	final WGTabMyWeightActivity	activity;

	WeightDataReceiver(final WGTabMyWeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String	action = intent.getAction();
		// The action is dereferenced directly, so an intent with no action throws
		// NullPointerException.
		if (action.equals("com.example.bluetooth.le.weight.ACTION_DATA_AVAILABLE")) {
			int	scaleType = intent.getIntExtra("com.evveza.myway.os43.weight.scale_type", 1);
			int	height = intent.getIntExtra("com.evveza.myway.os43.weight.height", 0);
			// Scale type 4 with a nonzero height is handled as a full measurement and marked
			// unsaved. Type 4 with zero height goes to updateFromIntent. Any other type, including
			// the default of 1 when the extra is missing, resets the display.
			if (scaleType == 4 && height != 0) {
				this.activity.isSaved = false;
				this.activity.updateFromMeasurement(intent);
			} else if (scaleType == 4 && height == 0)
				this.activity.updateFromIntent(intent);
			else
				this.activity.resetDisplay(intent);
		} else if (action.equals("com.evveza.myway.weight.weight_connstate")) {
			// Defaults to 21 when the extra is absent, which counts as not connected.
			this.activity.connState = intent.getIntExtra("connstate", 21);
			// state 20 means the scale is connected
			AppUtil.scaleConnected = (this.activity.connState == 20);
			this.activity.setConnectionState(AppUtil.scaleConnected);
		}
	}

}
