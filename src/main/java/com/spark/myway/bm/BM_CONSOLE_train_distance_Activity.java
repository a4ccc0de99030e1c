/*
 * Screen where the user enters a training distance. The enter button parses the trimmed text as an
 * integer; on success it broadcasts the value with train mode "distance" and closes the screen.
 * The back button closes the screen without sending anything.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.spark.tapcheck.R;

public class BM_CONSOLE_train_distance_Activity extends Activity implements OnClickListener {

	EditText distanceEdit;
	Button enterButton;
	Button backButton;
	/**
	 * Holds the last successfully parsed value; a failed parse leaves it unchanged.
	 */
	int distance = 0 ;
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.bm_console_training_distance_bt_enter:
			// Blank or whitespace-only input shows the prompt toast instead of being parsed.
			if(!distanceEdit.getText().toString().trim().equals("")){
				try{
					// Only whole numbers parse: "5.5" or a value beyond int range throws
					// NumberFormatException, while "-3" parses and is sent.
					distance = Integer.parseInt(distanceEdit.getText().toString().trim());
				}catch(NumberFormatException e){
					Toast.makeText(BM_CONSOLE_train_distance_Activity.this, "please input a number", Toast.LENGTH_LONG).show();
					// Leaves the switch, so nothing is broadcast and the screen stays open for
					// another try.
					break;
				}
				Toast.makeText(BM_CONSOLE_train_distance_Activity.this, "training ok:"+distance, Toast.LENGTH_SHORT).show();
				intent = new Intent();
				intent.setAction("com.evveza.bm.trainmode");
				intent.putExtra("trainmode", "distance");
				// The distance travels as an int under the key "datevalue", and receivers must
				// read it by that name.
				intent.putExtra("datevalue", distance);
				sendBroadcast(intent);
				finish();
			}else{
				Toast.makeText(BM_CONSOLE_train_distance_Activity.this, "please input a number", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bm_console_training_distance_but_back:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bm__console_train_distance);
		
		distanceEdit = (EditText)findViewById(R.id.bm_console_training_distance_ed_km);
		
		enterButton = (Button)findViewById(R.id.bm_console_training_distance_bt_enter);
		enterButton.setOnClickListener(this);
		
		backButton = (Button)findViewById(R.id.bm_console_training_distance_but_back);
		backButton.setOnClickListener(this);
	}

}
