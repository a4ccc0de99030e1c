package com.evveza.myway;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.spark.tapcheck.R;

/**
 * The About screen opened by SettingsActivity.aboutDailog; its close button finishes it
 * (AboutFinishListener).
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		findViewById(R.id.about_close).setOnClickListener(new AboutFinishListener(this));
	}
}
