/*
 * Base TabActivity that logs its lifecycle events and toggles the shared AppUtil.enableLog flag.
 * onResume turns the flag on when it is off and the default locale's language is Japanese. onStop
 * turns it off once no process named after the package is at foreground importance. It also opens
 * the "mywaydate" preferences on create and exposes a TabHandler.
 */
package com.evveza.myway.application;

import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

import java.util.List;
import java.util.Locale;

public class TabBaseActivity extends TabActivity{
	private static final String TAG = TabBaseActivity.class.getSimpleName();
	private SharedPreferences settings;
	public android.os.Handler handler = new TabHandler(this);
	
	private boolean isJapaneseLocale() {
		Locale currLocale = Locale.getDefault();
	    String language = currLocale.getLanguage();
	    Log.i(TAG, "language:" + language);
	    return "ja".equals(language);
	}
	
    /**
     * Returns true only if some running process has the package's name and importance
     * IMPORTANCE_FOREGROUND; a null process list gives false.
     */
    public boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = this.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
		
		if (processInfo != null) {
			for (ActivityManager.RunningAppProcessInfo runningAppProcess : processInfo) {
				if (runningAppProcess.processName.equals(packageName)) {
					if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {   
						return true;
					}
				}
			}
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate()");
		// Mode 4 is Context.MODE_MULTI_PROCESS, the same mode MyWayApplication uses for this file.
		this.settings = getSharedPreferences("mywaydate", 4);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		if (!AppUtil.enableLog) {
			if (isJapaneseLocale()) {
				AppUtil.enableLog = true;
				Log.e(TAG, "app myWay is in the front");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop()");
		// Checked after super.onStop, so the flag stays on while this app's process is still in
		// the foreground.
		if (!isAppInForeground()) {
			AppUtil.enableLog = false;
			Log.e(TAG, "app myWay is in the background");
		}
	}
	
}
