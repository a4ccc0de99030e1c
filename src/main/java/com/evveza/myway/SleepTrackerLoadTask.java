/*
 * Runnable that, when run, calls loadSleepRecords on the activity with the string it was created
 * with, and does nothing else.
 */
package com.evveza.myway;

class SleepTrackerLoadTask implements Runnable {
  
	final TabSleepTrackerActivity activity;
	
	private final String argument; 
    
	SleepTrackerLoadTask(TabSleepTrackerActivity instance, String string) { 
	  
	 this.activity = instance;
	 this.argument = string;
	}

   @Override
   public void run() {
	 activity.loadSleepRecords(argument);
   }
   
}
