/*
 * Dialog button listener that leaves Japan_Register_Activity for the next screen. It opens
 * StepConnectActivity_os43 when AppUtil.stepConnectFirstStart is set and a non-empty srdevicemac
 * preference is stored, and TabContentActivity in every other case.
 */
package com.evveza.myway.japanese.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.evveza.myway.TabContentActivity;
import com.evveza.myway.os43.step.StepConnectActivity_os43;
import com.evveza.myway.connection.AppUtil;

class JapanRegisterNavigationClickListener implements DialogInterface.OnClickListener
{
	final Japan_Register_Activity activity;

	JapanRegisterNavigationClickListener(Japan_Register_Activity _activity){
		this.activity = _activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{

		Intent intent_Tab = null;
		Log.d("Japan_Register_Activity", "isStepConnectActivityFirstStart:"+AppUtil.stepConnectFirstStart);
		//已保存设备MAC时进入连接界面，否则直接进入首页
		if(AppUtil.stepConnectFirstStart && !activity.prefs.getString("srdevicemac", "").equals("")){
			// Both branches add the extra skip=1 and finish the activity, so it does not remain on
			// the back stack.
			activity.startActivity(intent_Tab = new Intent(activity,StepConnectActivity_os43.class).putExtra("skip", 1));
			activity.finish();	
		}else{
			//	启动TabContentActivity
			intent_Tab = new Intent(activity,TabContentActivity.class);
			activity.startActivity(intent_Tab.putExtra("skip", 1));
			activity.finish();
		}
	}
}
