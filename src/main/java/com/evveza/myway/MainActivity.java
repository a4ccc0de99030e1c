package com.evveza.myway;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

import java.util.Locale;

/**
 * The launcher splash. It records the phone's BLE level and the language, then either asks for the
 * passcode (lock on and not yet passed) or hands over to HomePageActivity.
 */
public class MainActivity extends Activity {

	/** How long the splash stays before HomePageActivity opens. */
	static final long SPLASH_DELAY = 1500L;

	/**
	 * Set by the passcode screen just before it starts this one. This screen is exported, so the
	 * "pass" extra alone, which any app can send, does not open the lock.
	 */
	static boolean passcodeEntered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		SharedPreferences prefs = getSharedPreferences("mywaydate", 4);
		// SettingsActivity acts on its rows only for "os43" (Bluetooth LE, API 18 and later).
		prefs.edit().putString("phoneversion",
				Build.VERSION.SDK_INT >= 18 ? "os43" : "sam").commit();
		AppUtil.language = Locale.getDefault().getLanguage();

		boolean pass = getIntent().getBooleanExtra("pass", false) && passcodeEntered;
		passcodeEntered = false;
		if ("On".equals(prefs.getString("state", "Off")) && !pass) {
			Intent intent = new Intent(this, EnterPasscodeActivity.class);
			intent.putExtra(EnterPasscodeActivity.EXTRA_FROM_LOGIN, true);
			startActivity(intent);
			finish();
		} else if (pass) {
			new Handler().post(new MainToHomeRunnable(this));
		} else {
			new Handler().postDelayed(new MainToHomeDelayRunnable(this), SPLASH_DELAY);
		}
	}
}
