/*
 * Listener for the OK button of SettingsActivity's alert. Its onClick does nothing, so pressing OK
 * only closes the dialog.
 */
package com.evveza.myway.setting;

import android.content.DialogInterface;

@SuppressWarnings("deprecation")
class SettingsDialogOkListener implements DialogInterface.OnClickListener
{
	final SettingsActivity activity;

	SettingsDialogOkListener(SettingsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int id)
	{
	}
}
