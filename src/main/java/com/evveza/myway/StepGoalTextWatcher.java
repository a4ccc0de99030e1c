/*
 * Reformats the goal field after each edit by handing the Editable to
 * TabTripActivity.applyGoalFormat, together with this watcher's field number.
 */
package com.evveza.myway;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the thousands comma in the step goal field while typing (TabTripActivity field 1).
 */
class StepGoalTextWatcher implements TextWatcher {

	final TabTripActivity activity;
	/**
	 * 1 for the step goal when built with one argument; CalGoalTextWatcher passes 2.
	 */
	final int field;

	StepGoalTextWatcher(TabTripActivity instance) {
		this(instance, 1);
	}

	StepGoalTextWatcher(TabTripActivity instance, int field) {
		activity = instance;
		this.field = field;
	}

	/**
	 * Only afterTextChanged acts; this callback and onTextChanged are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable e) {
		TabTripActivity.applyGoalFormat(activity, field, e);
	}
}
