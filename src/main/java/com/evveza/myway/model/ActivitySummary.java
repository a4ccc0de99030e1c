/*
 * Plain holder for one day's activity totals: a date string, a label, active minutes, step count
 * and calories. Values go in and out through the accessors, and getDay reads the day of the month
 * from the stored date text.
 */
package com.evveza.myway.model;

public class ActivitySummary {
	private String date;

	public String getDate() {
		return date;
	}

	public void setActiveMinutes(int activeMinutes) {
		this.activeMinutes = activeMinutes;
	}

	public void setDate(String date) {
		this.date = date;
	}

	private int activeMinutes;

	public int getActiveMinutes() {
		return activeMinutes;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getStepCount() {
		return stepCount;
	}

	public void setCalorieCount(int calorieCount) {
		this.calorieCount = calorieCount;
	}

	private int stepCount;
	private int calorieCount;

	public int getCalorieCount() {
		return calorieCount;
	}

	public String getLabel() {
		return label;
	}

	private String label;

	/**
	 * Reads characters 8 and 9, so a yyyy-MM-dd date ending in "07" gives 7. A null date, one
	 * shorter than ten characters, or non-digits there make this throw.
	 */
	public int getDay() {
		return Integer.parseInt(date.substring(8, 10));
	}
}
