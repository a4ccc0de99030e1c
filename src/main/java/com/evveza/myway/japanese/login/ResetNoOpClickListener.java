/*
 * Dialog click listener whose onClick does nothing; the Reset_PassWord_Activity it holds is never
 * used by the click.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;

//點選後不做任何事的監聽類別
class ResetNoOpClickListener implements DialogInterface.OnClickListener{
	final Reset_PassWord_Activity activity;
	
	ResetNoOpClickListener(Reset_PassWord_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
	
}
