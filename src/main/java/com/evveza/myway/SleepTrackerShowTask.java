/*
 * Runnable that, when run, calls loadWeekChartData on the activity with the string it was created
 * with, and does nothing else.
 */
package com.evveza.myway;

class SleepTrackerShowTask implements Runnable {
  
  final TabSleepTrackerActivity activity;
	
	private final String argument; 
    
	SleepTrackerShowTask(TabSleepTrackerActivity instance, String string) {
	 
	 this.activity = instance;
	 this.argument = string;
	}

   @Override
   public void run() {
	
  	 activity.loadWeekChartData(argument);
   }
}
