/*
 * Runs the passcode-change screen: it reads the stored passcode from the "mywaydate" preferences,
 * shows four one-digit boxes under a prompt for the old code, and chains the focus from box 1 to
 * box 4 with PasscodeBox1Watcher. Box 4 carries ChangePasscodeTextWatcher, which is given this
 * activity and so reaches its boxes, texts and saved code. The back button leaves for
 * PasscodeLockActivity.
 */
package com.evveza.myway;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes the passcode: the old code, then the new one twice (ChangePasscodeTextWatcher), then
 * back to PasscodeLockActivity.
 */
public class ChangePasscodeActivity extends Activity {

	EditText passcodeBox1, passcodeBox2, passcodeBox3, passcodeBox4;
	/**
	 * Created empty in onCreate and not filled in this class.
	 */
	List passcodeDigits;
	String currentPasscode;
	TextView enterTextView, errorTextView;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setpasscode);
		prefs = getSharedPreferences("mywaydate", 4);
		// Empty string when no passcode has been saved yet.
		currentPasscode = prefs.getString("passcode", "");
		passcodeDigits = new ArrayList();

		passcodeBox1 = (EditText) findViewById(R.id.ps1);
		passcodeBox2 = (EditText) findViewById(R.id.ps2);
		passcodeBox3 = (EditText) findViewById(R.id.ps3);
		passcodeBox4 = (EditText) findViewById(R.id.ps4);
		enterTextView = (TextView) findViewById(R.id.entertv);
		errorTextView = (TextView) findViewById(R.id.errortv);
		enterTextView.setText(R.string.change_passcode_activity_enter_old_passcode);

		passcodeBox1.addTextChangedListener(new PasscodeBox1Watcher(passcodeBox2));
		passcodeBox2.addTextChangedListener(new PasscodeBox1Watcher(passcodeBox3));
		passcodeBox3.addTextChangedListener(new PasscodeBox1Watcher(passcodeBox4));
		// Only box 4 gets the watcher that is given the activity; the first three only move the
		// focus on.
		passcodeBox4.addTextChangedListener(new ChangePasscodeTextWatcher(this));
		((Button) findViewById(R.id.passcodeback)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts a fresh PasscodeLockActivity, because that menu finishes itself when it
				// opens this screen.
				startActivity(new Intent(ChangePasscodeActivity.this, PasscodeLockActivity.class));
				finish();
			}
		});
	}
}
