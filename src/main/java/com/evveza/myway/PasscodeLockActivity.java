package com.evveza.myway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.spark.tapcheck.R;

/**
 * The passcode menu that Settings opens while a passcode is set: turn the lock off (or on again)
 * through EnterPasscodeActivity, or change the code through ChangePasscodeActivity.
 */
public class PasscodeLockActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passcodelock);
		Button toggle = (Button) findViewById(R.id.passcodelock_toggle);
		boolean on = "On".equals(getSharedPreferences("mywaydate", 4).getString("state", "Off"));
		toggle.setText(on ? R.string.passcode_lock_activity_turn_off : R.string.passcode_lock_activity_turn_on);
		toggle.setOnClickListener(this);
		findViewById(R.id.passcodelock_change).setOnClickListener(this);
		findViewById(R.id.passcodelock_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.passcodelock_toggle:
			startActivity(new Intent(this, EnterPasscodeActivity.class)
					.putExtra(EnterPasscodeActivity.EXTRA_FROM_LOGIN, false));
			break;
		case R.id.passcodelock_change:
			startActivity(new Intent(this, ChangePasscodeActivity.class));
			break;
		}
		// The passcode screens come back to a new PasscodeLockActivity, so this one closes.
		finish();
	}
}
