/*
 * Turns the activity's flat list of DailyRecord objects into list rows. A record with status above
 * zero is a day header and gets the header layout. Any other record is a detail row, and these
 * alternate between two layouts. Each view holder is stored on its row as the view tag.
 */
package com.spark.myway.hr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evveza.myway.model.DailyRecord;
import com.spark.tapcheck.R;

import java.util.List;

class HistoryAdapter extends BaseAdapter {
	//该接口提供了将定义的Layout inflate成View的能力
	LayoutInflater inflater;
	Context context;
	List items;
	final TabHistoryActivity activity;
	int headerCount = 0;

	//Adapter的构造器
	public HistoryAdapter(TabHistoryActivity activityParm,
			Context context, List list) {
		activity = activityParm;
		this.context = context;
		items = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		//得到Item的条数
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		//得到该Item对象
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		//得到该Item的id
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;
		// The new DailyRecord is replaced at once by the item at this position.
		DailyRecord dailyRecord = new DailyRecord();
		dailyRecord = (DailyRecord)items.get(position);
		HistoryHeadHolder head = new HistoryHeadHolder(activity);
		HistoryDetailHolder detail = new HistoryDetailHolder(activity);
		boolean isHead = (((DailyRecord)items.get(position)).getStatus()>0);
		// The count is rebuilt from scratch on each call, so the result depends only on position.
		// position minus the headers before it gives the number of detail rows before this one.
		headerCount = 0;
		for (int i = 0; i < position; i++) {
			if (((DailyRecord)items.get(i)).getStatus()>0) headerCount++;
		}
		if (isHead){
			headerCount++;
			// A fresh view is inflated on every call and convertView is not reused, so a recycled
			// header can never show up as a detail row.
			v = (ViewGroup) inflater.inflate(R.layout.hr_listelementhead, null);
			head.dateView = (TextView)v.findViewById(R.id.hr_listelehead_date);
			head.timesView = (TextView)v.findViewById(R.id.hr_listelehead_times);
			v.setTag(head);
		}else{
			// Striping runs over all detail rows, not per day. With items [header, detail, detail,
			// header, detail], positions 1 and 4 give 1-1=0 and 4-2=2, so they use the even
			// layout, while position 2 gives 1 and uses the odd one.
			if ((position-headerCount)%2 == 0) v = (ViewGroup) inflater.inflate(R.layout.hr_listelementinfo, null);
			else v = (ViewGroup) inflater.inflate(R.layout.hr_listelementinfo_odd, null);
			detail.dateView = (TextView)v.findViewById(R.id.hr_eledate);
			detail.nameView = (TextView)v.findViewById(R.id.hr_elename);
			detail.maxView = (TextView)v.findViewById(R.id.hr_detail_max);
			detail.averageView = (TextView)v.findViewById(R.id.hr_detail_average);
			detail.timeView = (TextView)v.findViewById(R.id.hr_detail_time);


			v.setTag(detail);
		}
		if (isHead){
			head.dateView.setText(dailyRecord.getDateString());
			// For a header, status holds the number of records for that day, as set when the list
			// is built.
			head.timesView.setText(dailyRecord.getStatus()+activity.getResources().getString(R.string.hr_history_times));
		}else{
			detail.dateView.setText(dailyRecord.getDateString());
			detail.nameView.setText(dailyRecord.getEndTime());
			detail.maxView.setText(dailyRecord.getSnoreMinutes()+"");
			detail.averageView.setText(dailyRecord.getTurnCount()+"");
			detail.timeView.setText(dailyRecord.getRemark());
		}
		return v;
	}
}
