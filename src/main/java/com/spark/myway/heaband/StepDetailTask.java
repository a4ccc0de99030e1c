/*
 * A Runnable that runs one step detail load chosen by actionCode: 2 loads day, 3 week, 4 month and
 * 5 year data for the argument. Other codes do nothing.
 */
package com.spark.myway.heaband;

class StepDetailTask implements Runnable {
	final Step_Detail_Activity activity;
	private final int actionCode;
	private final String argument;

	StepDetailTask(Step_Detail_Activity activity, int actionCode, String argument) {
		this.activity = activity;
		this.actionCode = actionCode;
		this.argument = argument;
	}

	public void run() {
		switch (actionCode) {
		case 2:
			activity.loadDayData(argument);
			break;
		case 3:
			activity.loadWeekData(argument);
			break;
		case 4:
			activity.loadMonthData(argument);
			break;
		case 5:
			activity.loadYearData(argument);
			break;
		}
	}
}
