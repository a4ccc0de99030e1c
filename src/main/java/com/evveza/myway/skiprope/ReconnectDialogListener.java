/*
 * Dialog click handler that calls the activity's resetDevice, whichever button was pressed.
 */
package com.evveza.myway.skiprope;

import android.content.DialogInterface;

class ReconnectDialogListener implements DialogInterface.OnClickListener {

	final SR_ConnectActivity activity;

	ReconnectDialogListener(SR_ConnectActivity activity0) {
		activity = activity0;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resetDevice();
	}
}
