/*
 * Click handler that makes the activity forget its remembered device, whichever dialog button was
 * pressed.
 */
package com.evveza.myway.os43.calstep;

import android.content.DialogInterface;

class CalStepConfirmDialogListener implements DialogInterface.OnClickListener{

	final CalStepConnectActivity_os43 activity;
	CalStepConfirmDialogListener(CalStepConnectActivity_os43 activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.forgetDevice();
	}

}
