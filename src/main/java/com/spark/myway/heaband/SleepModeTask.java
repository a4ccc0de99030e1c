/*
 * A Runnable that reloads the sleep chart for its argument: the week chart when monthPeriod is 2
 * and the month chart when it is 3. Other periods do nothing.
 */
package com.spark.myway.heaband;

class SleepModeTask implements Runnable {
	final Heaband_Sleep_Tracker_Activity activity;
	private final String argument;

	SleepModeTask(Heaband_Sleep_Tracker_Activity activity, String argument) {
		this.activity = activity;
		this.argument = argument;
	}

	public void run() {
		// monthPeriod is read when run executes, not when the task is built.
		switch (activity.monthPeriod) {
		case 2:
			activity.loadWeekChart(argument);
			break;
		case 3:
			activity.loadMonthChart(argument);
			break;
		}
	}
}
