/*
 * Content activity for the settings tab; it only sets the tabsetting layout and has no logic of
 * its own.
 */
package com.evveza.myway;

import android.app.Activity;
import android.os.Bundle;

import com.spark.tapcheck.R;

public class TabSettingActivity extends Activity
{
	
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabsetting);
	}
  
  
}
