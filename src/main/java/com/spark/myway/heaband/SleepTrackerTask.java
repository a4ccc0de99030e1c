/*
 * A Runnable that runs one sleep tracker load chosen by actionCode: 1 loads the sleep list, 2
 * loads week data and 3 loads daily sleep, each with the same argument. Other codes do nothing.
 */
package com.spark.myway.heaband;

class SleepTrackerTask implements Runnable {
	final Heaband_Sleep_Tracker_Activity activity;
	private final int actionCode;
	private final String argument;

	SleepTrackerTask(Heaband_Sleep_Tracker_Activity activity, int actionCode, String argument) {
		this.activity = activity;
		this.actionCode = actionCode;
		this.argument = argument;
	}

	public void run() {
		switch (actionCode) {
		case 1:
			activity.loadSleepList(argument);
			break;
		case 2:
			activity.loadWeekData(argument);
			break;
		case 3:
			activity.loadDailySleep(argument);
			break;
		}
	}
}
