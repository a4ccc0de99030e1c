/*
 * Dialog click handler that makes the activity forget its remembered device through clearDevice,
 * whatever button index it receives.
 */
package com.evveza.myway.os43.csc;

import android.content.DialogInterface;

class ReconnectClickListener implements DialogInterface.OnClickListener
{
	final CSC_connect_Activity activity;

	ReconnectClickListener(CSC_connect_Activity paramCSC_connect_Activity)
	{
		this.activity = paramCSC_connect_Activity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.activity.clearDevice();
	}
}
