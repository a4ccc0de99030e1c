package com.evveza.myway.cal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the thousands comma in Cal_TabActivity's calorie goal (calorieEdit) while it is typed.
 */
class CalorieTextWatcher implements TextWatcher {
	final Cal_TabActivity activity;

	CalorieTextWatcher(Cal_TabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.formatInput(2, s);
	}
}
