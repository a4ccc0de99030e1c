package com.evveza.myway;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the thousands comma in the calorie goal field while typing (TabTripActivity field 2).
 */
class CalGoalTextWatcher implements TextWatcher {

	final TabTripActivity activity;

	CalGoalTextWatcher(TabTripActivity instance) {
		activity = instance;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable e) {
		TabTripActivity.applyGoalFormat(activity, 2, e);
	}
}
