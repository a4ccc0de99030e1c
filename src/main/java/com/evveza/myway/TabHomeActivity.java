/*
 * Content activity for the home tab; it only sets the tabhome layout and has no logic of its own.
 */
package com.evveza.myway;

import android.app.Activity;
import android.os.Bundle;

import com.spark.tapcheck.R;

public class TabHomeActivity extends Activity{
  
  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tabhome);
	}	
}
