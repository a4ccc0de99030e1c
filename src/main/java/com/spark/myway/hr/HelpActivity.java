/*
 * Shows the help layout and gives its back button a HelpCloseListener constructed with this
 * activity.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.spark.tapcheck.R;

public class HelpActivity extends Activity {
	Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		backButton = (Button) findViewById(R.id.but_help_back);
		backButton.setOnClickListener(new HelpCloseListener(this));
	}

}
