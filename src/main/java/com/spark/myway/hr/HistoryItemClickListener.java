/*
 * Opens the detail screen when a history row is tapped. The position indexes activity.records,
 * which is the same list the adapter shows. Only records with status 0, the real entries, respond;
 * day headers carry their record count as status and are ignored.
 */
package com.spark.myway.hr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evveza.myway.model.DailyRecord;

class HistoryItemClickListener implements OnItemClickListener {
	final TabHistoryActivity activity;

	HistoryItemClickListener(final TabHistoryActivity activityParm) {
		activity = activityParm;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DailyRecord dailyRecord = new DailyRecord();
		dailyRecord = (DailyRecord) activity.records.get(position);
		if (dailyRecord.getStatus()==0){
			Intent myintent = null;
			myintent = new Intent();
			myintent.setClass(activity.getApplicationContext(), HRHistory_Detail.class);
			// putExtra with an object compiles only for Serializable or Parcelable types, so
			// DailyRecord must be one of them.
			myintent.putExtra("extrathedate", dailyRecord);
			activity.startActivity(myintent);
		}
	}
}
