package com.evveza.myway.os43.calstep;

import android.content.DialogInterface;

class CalStepDisconnectDialogListener implements DialogInterface.OnClickListener{

	final CalStepConnectActivity_os43 activity;
	CalStepDisconnectDialogListener(CalStepConnectActivity_os43 activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any click clears the device memory (0x33). bleService must be bound here, or this
		// throws NullPointerException.
		activity.bleService.clearData();
	}

}
