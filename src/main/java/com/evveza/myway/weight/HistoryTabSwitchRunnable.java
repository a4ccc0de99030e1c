/*
 * Reloads history for the activity's current `timeRange`: 1 calls `loadDataForAll`, 2
 * `loadDataForTwoWeeks`, 3 `loadDataForOneMonth`. Any other value does nothing.
 */
package com.evveza.myway.weight;

class HistoryTabSwitchRunnable implements Runnable
{
	final WGTabHistoryActivity activity;

	HistoryTabSwitchRunnable(WGTabHistoryActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run() 
	{
		switch (activity.timeRange) 
		{
		case 1:
			activity.loadDataForAll();					
			break;
		case 2:
			activity.loadDataForTwoWeeks();
			break;            
		case 3:
			activity.loadDataForOneMonth();
			break;

		default:
			break;
		}
	}
}
