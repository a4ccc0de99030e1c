/*
 * Passes each finished edit of a Cal_TabActivity goal field to that activity's formatInput, tagged
 * with the field number fixed at construction.
 */
package com.evveza.myway.cal;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the thousands comma in Cal_TabActivity's step goal (spaceEdit) while it is typed.
 */
class StepTextWatcher implements TextWatcher {
	final Cal_TabActivity activity;
	/**
	 * 1 when built with one argument; CalorieTextWatcher passes 2.
	 */
	final int field;

	StepTextWatcher(Cal_TabActivity activity) {
		this(activity, 1);
	}

	StepTextWatcher(Cal_TabActivity activity, int field) {
		this.activity = activity;
		this.field = field;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The watcher keeps no state but its two final fields; formatInput chooses the output from
		// the field number.
		activity.formatInput(field, s);
	}
}
