package com.evveza.myway;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.spark.tapcheck.R;

/**
 * Asks for the stored passcode. From the launcher (fromLogin) a right code opens MainActivity with
 * "pass"; from PasscodeLockActivity it turns the lock off or on. EnterPasscodeTextWatcher does the
 * check.
 */
public class EnterPasscodeActivity extends Activity {

	/** Intent extra: true when the launcher asks for the code before the app opens. */
	public static final String EXTRA_FROM_LOGIN = "fromLogin";

	EditText passcodeBox1, passcodeBox2, passcodeBox3, passcodeBox4;
	TextView errorTextView;
	String enteredPasscode;
	String storedPasscode;
	String lockState;
	boolean fromLogin;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setpasscode);
		prefs = getSharedPreferences("mywaydate", 4);
		storedPasscode = prefs.getString("passcode", "");
		lockState = prefs.getString("state", "Off");
		fromLogin = getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false);

		passcodeBox1 = (EditText) findViewById(R.id.ps1);
		passcodeBox2 = (EditText) findViewById(R.id.ps2);
		passcodeBox3 = (EditText) findViewById(R.id.ps3);
		passcodeBox4 = (EditText) findViewById(R.id.ps4);
		errorTextView = (TextView) findViewById(R.id.errortv);
		((TextView) findViewById(R.id.entertv)).setText(R.string.enter_passcode_activity_enter_passcode);

		passcodeBox1.addTextChangedListener(new PasscodeBox1Watcher(passcodeBox2));
		passcodeBox2.addTextChangedListener(new PasscodeBox1Watcher(passcodeBox3));
		passcodeBox3.addTextChangedListener(new PasscodeBox1Watcher(passcodeBox4));
		passcodeBox4.addTextChangedListener(new EnterPasscodeTextWatcher(this));
		((Button) findViewById(R.id.passcodeback)).setOnClickListener(new EnterPasscodeClickListener(this));
	}
}
