package com.evveza.myway.setting;

// Takes "com.evveza.setting.psdstate" (sent by SetPasscodeTextWatcher after the passcode is saved)
// and refreshes the Settings lock text from the stored state.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PasscodeStateReceiver extends BroadcastReceiver {
	final SettingsActivity activity;

	PasscodeStateReceiver(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.evveza.setting.psdstate".equals(intent.getAction())) {
			activity.refreshLockState();
		}
	}
}
