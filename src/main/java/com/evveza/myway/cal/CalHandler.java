package com.evveza.myway.cal;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

//handler for ui.
class CalHandler extends Handler {
	final Cal_TabActivity activity;
	
	CalHandler(Cal_TabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Clears stepSyncRequestFailed if it was set, and always cancels the progress dialog. Other
			// message codes are ignored.
			case 1234:
				if (AppUtil.stepSyncRequestFailed) {
					AppUtil.stepSyncRequestFailed = false;
					Log.e("Cal_TabActivity", "http connect problem!!!");
				}
				activity.progressDialog.cancel();
				break;
			
		}
	}
	
}
