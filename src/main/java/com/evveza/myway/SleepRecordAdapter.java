/*
 * List adapter that shows one SportRecord per row of the sleep record list. Each row reuses or
 * inflates the sleeppage2element layout, alternates two blue backgrounds and fills five text views
 * from the record. The values are the total minutes between start and end, sleep time as that
 * total minus the record's count, the count itself as wake time, an efficiency percentage and the
 * start date text. Minute values pass through the activity's formatMinutes and minutesBetween
 * helpers.
 */
package com.evveza.myway;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.model.SportRecord;
import com.spark.tapcheck.R;

import java.text.ParseException;
import java.util.List;

class SleepRecordAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List records;
	Context context;
	final TabSleepTrackerActivity activity;

	public SleepRecordAdapter(TabSleepTrackerActivity instance, Context context, List pRecords) {
		this.activity = instance;
		this.context = context;
		this.records = pRecords;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.records.size();
	}

	@Override
	public Object getItem(int position) {
		return this.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also used as the item id.
		return position;
	}

	@Override
	 public View getView(int position,View convertView,ViewGroup parent) {
		 ViewGroup layout=null;
		 // A recycled row is reused as it is; the setText calls below overwrite its previous
		 // values.
		 if(convertView!=null){
			 layout=(ViewGroup)convertView;
		 }else{
			 layout=(ViewGroup)this.inflater.inflate(R.layout.sleeppage2element, null);
		 }

		 SportRecord record=(SportRecord)records.get(position);
		 RelativeLayout main_line=(RelativeLayout)layout.findViewById(R.id.mainline);
		 TextView sleeptime_tv=(TextView)layout.findViewById(R.id.stasleeptimetv);
		 TextView waketime_tv=(TextView)layout.findViewById(R.id.stawaketimetv);
		 TextView effecien_tv=(TextView)layout.findViewById(R.id.steffecientv);
		 TextView timaspe_tv=(TextView)layout.findViewById(R.id.sttotaltimatv1);
		 TextView date_tv=(TextView)layout.findViewById(R.id.stdatetv);

		 long totalsleep=0;
		 long truesleep=0;

		 if(record != null){
			 // Even rows get the darker blue and odd rows the lighter one.
			 if(position%2==0){
				 main_line.setBackgroundColor(Color.rgb(50, 107, 177));
			 }else{
				 main_line.setBackgroundColor(Color.rgb(109, 147, 204));
			 }

			 // If the times fail to parse, both totals stay 0, so the row shows zero times and 0%.
			 try {
				 totalsleep = activity.minutesBetween(record.getStartTime(), record.getEndTime());
				 // Example: 480 minutes between start and end with a count of 60 gives truesleep
				 // 420.
				 truesleep = totalsleep-record.getCount();						
			 } catch (ParseException e) {
				 e.printStackTrace();
			 }

			 sleeptime_tv.setText(activity.formatMinutes(truesleep+""));
			 waketime_tv.setText(activity.formatMinutes(record.getCount()+""));
			 // This check avoids dividing by zero. Otherwise, 420 of 480 gives 87.5, which the int
			 // cast truncates to 87%.
			 if(totalsleep == 0){
				 effecien_tv.setText("0%");
			 }else
				 effecien_tv.setText((int)((truesleep*1.0/totalsleep)*100)+"%");
			 timaspe_tv.setText(activity.formatMinutes( totalsleep+""));
			 date_tv.setText(record.getStartDateText());
		 }

		 return layout;
	 } 

}
