/*
 * Activity for the settings tab. It inflates its layout and registers itself as the click listener
 * of the connect button.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.spark.tapcheck.R;

public class TabSettingActivity extends Activity implements OnClickListener{

	Button connectButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.activity_tab_setting);
        // Looked up after setContentView, since findViewById searches the inflated layout.
        connectButton = (Button)findViewById(R.id.connect);
        connectButton.setOnClickListener(this);
 
	}

	@Override
	public void onClick(View v) {
		
		
	}
}
