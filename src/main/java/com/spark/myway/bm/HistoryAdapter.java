/*
 * Feeds a list view with exercise records. Each row is either inflated or reused from convertView,
 * then filled with a fixed plan label, the record's date and time, and its duration formatted by
 * the history activity.
 */
package com.spark.myway.bm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;

class HistoryAdapter extends BaseAdapter {

    final BM_HistoryActivity activity;
    Context context;
    /**
     * Holds ExerciseRecord objects; getView casts each element, so any other type fails when its
     * row is drawn.
     */
    ArrayList items;
    LayoutInflater inflater;
    
    public HistoryAdapter(BM_HistoryActivity activity, Context context, ArrayList items){
    	this.activity = activity;
    	this.context = context;
    	this.items = items;
    	this.inflater = LayoutInflater.from(context);
    }
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup viewGroup;
		if(convertView!=null){
			viewGroup = (ViewGroup)convertView;
		}else{
			viewGroup = (ViewGroup)inflater.inflate(R.layout.bm_historyelement, null);
		}
		
		TextView date1,date2,timeused;
		date1 = (TextView) viewGroup.findViewById(R.id.bm_historyplanname);
		date2=(TextView) viewGroup.findViewById(R.id.bm_historytime);
		timeused=(TextView) viewGroup.findViewById(R.id.bm_historyduration);
		com.evveza.myway.model.ExerciseRecord exerciseRecordBean = (com.evveza.myway.model.ExerciseRecord) items.get(position);
		// A null record leaves a reused row showing the text of whichever row it last displayed.
		if (exerciseRecordBean != null) {
			date1.setText("Plan1");
			date2.setText(exerciseRecordBean.formatDate() + " " + exerciseRecordBean.getTime());
			
			timeused.setText((activity.getResources().getString(R.string.bm_duration1)) + activity.formatDuration(exerciseRecordBean.getDuration()));
		}
		return viewGroup;
	
	}
   

}
