/*
 * Runnable that, when run, calls loadWeekRecords on the activity with the string it was created
 * with, and does nothing else.
 */
package com.evveza.myway;

class SleepTrackerSaveTask implements Runnable {
  
	final TabSleepTrackerActivity activity;
	
	private final String argument; 
    
	SleepTrackerSaveTask(TabSleepTrackerActivity instance, String string) {
      
	 this.activity = instance;
	 this.argument = string;
	}

   @Override
   public void run() {
	
	 activity.loadWeekRecords(argument);
	}  
}
