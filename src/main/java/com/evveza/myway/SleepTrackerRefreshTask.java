/*
 * Runnable that, when run, calls loadRecordsByMonth on the activity with the string it was created
 * with, and does nothing else.
 */
package com.evveza.myway;

class SleepTrackerRefreshTask implements Runnable { 
 
	final TabSleepTrackerActivity activity;
	
	private final String argument; 
    
	SleepTrackerRefreshTask(TabSleepTrackerActivity instance, String string) { 
	 this.activity = instance;
	 this.argument = string;	
	}

	@Override
	public void run() {

		activity.loadRecordsByMonth(argument);
	}

}
