/*
 * Ends a ride started in BM_DigitalActivity, which opens this screen with startActivityForResult.
 * Each of its three buttons sets RESULT_OK with a string code under "ok" and closes the screen,
 * leaving all saving to the caller.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.spark.tapcheck.R;

/**
 * 
 * 用户点完成后，显示确认提交数据的窗口，及继续训练选项等
 * 
 *
 */
public class BM_Finish_dialog_Activity extends Activity implements
		OnClickListener {

	/**
	 * The field names do not match the codes the buttons send: finishButton sends 1,
	 * continueButton 2 and pauseButton 3.
	 */
	Button finishButton;
	Button continueButton;
	Button pauseButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_finish_dialog_activity);
		
		finishButton = (Button) findViewById(R.id.bm_console_start_finish);
		continueButton  = (Button) findViewById(R.id.bm_console_start_continue);
		pauseButton  = (Button) findViewById(R.id.bm_console_start_pause);
		
		finishButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
	}

	/**
	 * Every button closes the dialog with RESULT_OK and an "ok" string that the caller parses as
	 * an integer: 1 save, 2 don't save, 3 cancel (the buttons read Save / Don't save / Cancel).
	 * These values must stay in step with BM_DigitalActivity.onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bm_console_start_finish:
			// The code goes in as a String because the caller reads it with getStringExtra and
			// parses it; an int extra would make that read return null.
			Bundle finishOk = new Bundle();
			finishOk.putString("ok", "1");
			Intent finishIntent = new Intent();
			finishIntent.putExtras(finishOk);
			BM_Finish_dialog_Activity.this.setResult(RESULT_OK, finishIntent);
			finish();
			break;
		case R.id.bm_console_start_continue:
			Bundle continueOk = new Bundle();
			continueOk.putString("ok", "2");
			Intent continueIntent = new Intent();
			continueIntent.putExtras(continueOk);
			BM_Finish_dialog_Activity.this.setResult(RESULT_OK, continueIntent);
			finish();
			break;
		// Code 3 matches no case in the caller's onActivityResult, so this button only closes the
		// dialog, and isStarted stays true.
		case R.id.bm_console_start_pause:
			Bundle pauseOk = new Bundle();
			pauseOk.putString("ok", "3");
			Intent pauseIntent = new Intent();
			pauseIntent.putExtras(pauseOk);
			BM_Finish_dialog_Activity.this.setResult(RESULT_OK, pauseIntent);
			finish();
			break;
		}
	}
}
