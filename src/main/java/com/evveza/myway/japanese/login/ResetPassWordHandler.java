/*
 * Handler bound to Reset_PassWord_Activity that adds no behavior: each message goes straight to
 * the base Handler.
 */
package com.evveza.myway.japanese.login;

import android.os.Handler;
import android.os.Message;

class ResetPassWordHandler extends Handler{
	final Reset_PassWord_Activity activity;
	
	ResetPassWordHandler(Reset_PassWord_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
