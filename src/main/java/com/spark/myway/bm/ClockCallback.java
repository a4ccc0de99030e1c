package com.spark.myway.bm;

/**
 * Callback for clock
 */
public interface ClockCallback {
	/**
	 * Called when the clock's remaining time rounds to zero seconds.
	 */
	public void onTimeEnd();
	/**
	 * Called on a tick falling 300 seconds before the end time.
	 */
	public void onNearEnd();
}
