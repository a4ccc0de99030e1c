/*
 * Dialog button handler: when the user confirms, it asks the bound service to clear its data.
 */
package com.evveza.myway.os43.step;

import android.content.DialogInterface;

class ConfirmDisconnectListener implements DialogInterface.OnClickListener {
	
	final StepConnectActivity_os43 activity;

	ConfirmDisconnectListener(StepConnectActivity_os43 activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.bleService.clearData();
	}
}
