/*
 * Opens the detail screen for a tapped history row. It passes the whole records list plus the
 * tapped position so the detail screen can pick out the record.
 */
package com.spark.myway.bm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final BM_HistoryActivity activity;

    
    HistoryItemClickListener(BM_HistoryActivity activity){
    	this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(activity, BM_Detail.class);
		intent.putExtra("bikelistdate", activity.records);
		intent.putExtra("dateposition", position);
		activity.startActivity(intent);
	}

}
