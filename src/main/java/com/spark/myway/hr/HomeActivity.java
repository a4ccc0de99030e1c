/*
 * Shows the home layout with one button that starts BM_MainActivity; the activity is its own click
 * listener and onClick acts only on that button's id.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.spark.myway.bm.BM_MainActivity;
import com.spark.tapcheck.R;

public class HomeActivity extends Activity implements View.OnClickListener {

	Button bmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		bmButton = (Button) findViewById(R.id.toBM_main);
		bmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toBM_main:
			startActivity(new Intent(this, BM_MainActivity.class));
			break;
		}
	}
}
