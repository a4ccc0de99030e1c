/*
 * Dialog button listener that leaves Japan_Cal_Register_Activity for the next screen. It opens
 * CalStepConnectActivity_os43 when AppUtil.calStepConnectFirstStart is set and a non-empty
 * calsrdevicemac preference is stored, and Tab_CalContentActivity in every other case.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.evveza.myway.cal.Tab_CalContentActivity;
import com.evveza.myway.os43.calstep.CalStepConnectActivity_os43;
import com.evveza.myway.connection.AppUtil;

class RegisterNavigationClickListener implements DialogInterface.OnClickListener
{
	final Japan_Cal_Register_Activity activity;

	RegisterNavigationClickListener(Japan_Cal_Register_Activity _activity){
		this.activity = _activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent_Tab = null;

		Log.d("Japan_Register_Activity", "isCalStepConnectActivityFirstStart:"+AppUtil.calStepConnectFirstStart);
		//已保存设备MAC时进入连接界面，否则直接进入首页
		if(AppUtil.calStepConnectFirstStart && !activity.prefs.getString("calsrdevicemac", "").equals("")){
			// Both branches add the extra skip=1 and finish the activity, so it does not remain on
			// the back stack.
			activity.startActivity(intent_Tab = new Intent(activity,CalStepConnectActivity_os43.class).putExtra("skip", 1));
			activity.finish();	
		}else{
			//	启动Tab_CalContentActivity
			intent_Tab = new Intent(activity,Tab_CalContentActivity.class);
			activity.startActivity(intent_Tab.putExtra("skip", 1));
			activity.finish();
		}
	}
}
