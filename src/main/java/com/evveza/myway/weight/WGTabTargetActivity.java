/*
 * Activity that only shows the wg_tabtarget layout and has no logic of its own.
 */
package com.evveza.myway.weight;

import android.app.Activity;
import android.os.Bundle;

import com.spark.tapcheck.R;

public class WGTabTargetActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wg_tabtarget);
	}
}
