/*
 * Dialog button listener that finishes Setting_alter_cal_tripID_Activity on every click, whatever
 * value which holds.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;

class CalTripIdFinishClickListener implements DialogInterface.OnClickListener
{
	final Setting_alter_cal_tripID_Activity activity;

	CalTripIdFinishClickListener(Setting_alter_cal_tripID_Activity _activity){
		this.activity = _activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
