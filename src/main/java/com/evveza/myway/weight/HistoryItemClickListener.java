/*
 * Opens WGHistoryDetailActivity when a history row is clicked, passing the activity's whole
 * `records` list plus the clicked position. The list position must therefore index the same entry
 * in `records`.
 */
package com.evveza.myway.weight;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
	final WGTabHistoryActivity activity;

	HistoryItemClickListener(WGTabHistoryActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) 
	{
		// Debug print of the clicked position and the records list size to standard output.
		System.out.println("点击的是"+arg2+"```list总长度是"+activity.records.size());
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), WGHistoryDetailActivity.class);
		intent.putExtra("extraweightlist", activity.records);
		intent.putExtra("eposition", arg2);		
		activity.startActivity(intent);
	}
}
