/*
 * Dialog button handler: when the user confirms, the activity forgets the saved device.
 */
package com.evveza.myway.os43.step;

import android.content.DialogInterface;

class DisconnectDialogListener implements DialogInterface.OnClickListener {
	
	final StepConnectActivity_os43 activity;

	DisconnectDialogListener(StepConnectActivity_os43 activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialogInface, int i) {
		activity.forgetDevice();
	}
}
