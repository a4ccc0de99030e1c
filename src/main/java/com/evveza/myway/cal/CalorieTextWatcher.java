package com.evveza.myway.cal;

/**
 * Keeps the thousands comma in Cal_TabActivity's calorie goal (calorieEdit) while it is typed.
 */
class CalorieTextWatcher extends StepTextWatcher {

	CalorieTextWatcher(Cal_TabActivity activity) {
		super(activity, 2);
	}
}
