/*
 * Dialog click listener that moves from Reset_PassWord_Activity to Setting_alter_tripID_Activity.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;
import android.content.Intent;

//開啟設定視窗監聽類別
class ResetOpenSettingListener implements DialogInterface.OnClickListener{
	final Reset_PassWord_Activity activity;
	
	ResetOpenSettingListener(Reset_PassWord_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, Setting_alter_tripID_Activity.class);
		activity.startActivity(intent);
		// Finishing after the start takes this activity off the back stack, so Back from settings
		// does not return here.
		activity.finish();
	}
}
