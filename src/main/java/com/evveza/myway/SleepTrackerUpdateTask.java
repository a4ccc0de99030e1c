/*
 * Runnable that, when run, calls loadMonthChartData on the activity with the string it was created
 * with, and does nothing else more.
 */
package com.evveza.myway;

class SleepTrackerUpdateTask implements Runnable { 
  
	final TabSleepTrackerActivity activity;
	
	private final String argument; 
    
	SleepTrackerUpdateTask(TabSleepTrackerActivity instance, String string) { 
      
	 this.activity = instance;
	 this.argument = string;
	}

   @Override
   public void run() {
	
  	 activity.loadMonthChartData(argument);
  }
}
