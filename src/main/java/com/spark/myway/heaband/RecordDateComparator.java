/*
 * Orders SleepSession objects by their start-time strings.
 */
package com.spark.myway.heaband;

import com.evveza.myway.model.SleepSession;

import java.util.Comparator;

class RecordDateComparator implements Comparator{
 final Heaband_Sleep_Tracker_Activity activity;
 RecordDateComparator(Heaband_Sleep_Tracker_Activity activity){
	 this.activity=activity;
 }
@Override
public int compare(Object arg0, Object arg1) {
	SleepSession d0=((SleepSession)arg0);
	SleepSession d1=((SleepSession)arg1);
	// Plain string comparison, so the order is chronological only when every start time uses the
	// same fixed-width format.
	return d0.getStartTime().compareTo(d1.getStartTime());
}
	
}
