package com.evveza.myway;

/**
 * Keeps the thousands comma in the calorie goal field while typing (TabTripActivity field 2).
 */
class CalGoalTextWatcher extends StepGoalTextWatcher {

	CalGoalTextWatcher(TabTripActivity instance) {
		super(instance, 2);
	}
}
