/*
 * Handler bound to Reset_Cal_PassWord_Activity that adds no behavior: handleMessage only hands
 * each message to the base Handler.
 */
package com.evveza.myway.japanese.login;

import android.os.Handler;
import android.os.Message;

class ResetCalPassWordHandler extends Handler{
	final Reset_Cal_PassWord_Activity activity;
	
	ResetCalPassWordHandler(Reset_Cal_PassWord_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
