/*
 * Shows stored ride records in a ListView that the user can re-sort by date, distance, duration or
 * average speed. onCreate inflates the layout and wires the click listeners. After that, onResume
 * and every sort tap call loadRecords, which turns sortMode into an ordering string, queries
 * BikeDao and installs a new HistoryAdapter. sortMode is the only state shared between onClick and
 * loadRecords. Back, from either the hardware key or the on-screen text, opens HomePageActivity
 * and finishes this screen.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.dao2.ArrayDao;
import com.evveza.myway.dao.BikeDao;
import com.spark.tapcheck.R;

import java.util.ArrayList;

public class BM_HistoryActivity extends Activity implements View.OnClickListener
{
	// 列表适配器
	HistoryAdapter adapter;

	TextView byDateView, byDistanceView, byDurationView, bySpeedView,backText;
	int sortMode = 1;// 1-ByDate, 2-ByDistance, 3-ByDuration, 4-BySpeed
	ListView listView;
	ArrayList records;

	/**
	 * Splits seconds into hours, minutes and seconds and appends the localized unit strings. For
	 * example, 3725 gives 3725/3600=1 hour, 3725%3600/60=2 minutes and 3725%60=5 seconds. Inputs
	 * under 60 show only seconds, and a negative value also lands in that last branch.
	 */
	final String formatDuration(int durationSec)
	{
		if (durationSec >= 3600)
		{
			return durationSec / 3600 + getResources().getString(R.string.bm_hr)
					+ durationSec % 3600 / 60 + getResources().getString(R.string.bm_min)
					+ durationSec % 60 + getResources().getString(R.string.bm_s);
		}
		else if (durationSec < 3600 && durationSec >= 60)
		{
			return durationSec / 60 + getResources().getString(R.string.bm_min) 
					+ durationSec % 60 + getResources().getString(R.string.bm_s);
		}
		else
		{
			return durationSec + getResources().getString(R.string.bm_s);
		}

	}

	// 初始化内部组件
	private void initViews()
	{
		backText=(TextView) findViewById(R.id.bm_historyback);
		byDateView = (TextView) findViewById(R.id.bm_bydate);
		byDistanceView = (TextView) findViewById(R.id.bm_bydistance);
		byDurationView = (TextView) findViewById(R.id.bm_byduration);
		bySpeedView = (TextView) findViewById(R.id.bm_byspeed);
		listView = (ListView) findViewById(R.id.bm_listview);
		backText.setOnClickListener(this);
		byDateView.setOnClickListener(this);
		byDistanceView.setOnClickListener(this);
		byDurationView.setOnClickListener(this);
		bySpeedView.setOnClickListener(this);

		// 为ListView的列表项的单击事件绑定事件监听器
		setupListeners();
	}

	private void loadRecords()
	{
		String orderColunm = "";
		switch (sortMode)
		{
			case 1:
				// Date runs descending with time as a second key; the other modes pass a single
				// column with no direction.
				orderColunm = "thedate desc,thetime";
				break;
			case 2:
				orderColunm = "dst";
				break;
			case 3:
				orderColunm = "duration";
				break;
			case 4:
				orderColunm = "speedavg";
				break;
			// An out-of-range sortMode falls back to the same ordering as mode 1.
			default:
				orderColunm = "thedate desc,thetime";
				break;
		}
		ArrayDao dao=new BikeDao(getApplicationContext());
		records=new ArrayList<>();
		// Each call builds a new adapter over a new result list, so the ListView always reflects
		// the current sortMode.
		records = dao.queryList(orderColunm);
		adapter = new HistoryAdapter(this,getApplicationContext(), records);
		listView.setAdapter(adapter);
	}

	private void setupListeners()
	{
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
	}
	@Override
	public void onBackPressed()
	{
		Intent myIntent=new Intent(this,HomePageActivity.class);
		startActivity(myIntent);
		this.finish();
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.bm_bydate:
				sortMode=1;
				loadRecords();
				break;
			case R.id.bm_bydistance:
				sortMode=2;
				loadRecords();
				break;
			case R.id.bm_byduration:
				sortMode=3;
				loadRecords();
				break;
			case R.id.bm_byspeed:
				sortMode=4;
				loadRecords();
				break;
			case R.id.bm_historyback:
				onBackPressed();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_history);
		initViews();
	}

	@Override
	protected void onResume()
	{
		// Reloading here re-reads the stored records each time this screen returns to the
		// foreground.
		loadRecords();
		super.onResume();
	}
	
	
}
