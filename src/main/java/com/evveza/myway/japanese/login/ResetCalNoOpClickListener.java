/*
 * Dialog click listener whose onClick does nothing; it holds Reset_Cal_PassWord_Activity, but the
 * click never uses it.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;

//點選後不做任何事的監聽類別
class ResetCalNoOpClickListener implements DialogInterface.OnClickListener{
	final Reset_Cal_PassWord_Activity activity;
	
	ResetCalNoOpClickListener(Reset_Cal_PassWord_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
	
}
