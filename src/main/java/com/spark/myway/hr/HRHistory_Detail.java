/*
 * Shows one DailyRecord passed in the intent extra "extrathedate": its fields fill the text views,
 * and its signature string, parsed into numbers, drives a HeartRateChartView. onCreate must call
 * initViews before populateData, because populateData writes to the views and to the chart that
 * initViews creates. If the extra is missing, the views keep their layout text and setValues is
 * never called.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.myway.chart.HeartRateChartView;
import com.evveza.myway.model.DailyRecord;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.List;

public class HRHistory_Detail extends Activity implements View.OnClickListener {

	Button finishButton ;
	
	
	TextView titleView;
	TextView dateView;
	TextView timeView;
	TextView averageView;
	TextView maxView;
    TextView totalTimeView;
  
	TextView redChronoView;
	TextView yellowChronoView;
	TextView cyanChronoView;
	TextView greenChronoView;
	TextView blueChronoView;
    
	TextView rangeView0;
	TextView rangeView1;
	TextView rangeView2;
	TextView rangeView3;
	TextView rangeView4;
	TextView rangeView5;


	LinearLayout chartContainer;
	
	DailyRecord heartRateRecord;
	View chartView ;
	
	HeartRateChartView chart ;
	/**
	 * Splits on "-" and parses each part as a double, so "72-75-80" gives 72.0, 75.0 and 80.0,
	 * while a null or empty string gives the single value 30.0. Every part must be a decimal
	 * number, or parseDouble throws.
	 */
	private ArrayList parseValueList(String valueString){
		ArrayList valueList = new ArrayList();
		if(valueString == null || valueString.equals("")){
			valueList.add(30.0);
			return valueList;
		}
		String[] strs = valueString.split("-");
		
		for(String str : strs){
			valueList.add(Double.parseDouble(str));
		}
		return valueList;
	}
	private void initViews(){	
		finishButton = (Button)findViewById(R.id.hr_detailfinish);
		finishButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.hr_detail_title); 
		dateView = (TextView)findViewById(R.id.hr_detail_date);
		timeView = (TextView)findViewById(R.id.hr_detail_time);
		averageView = (TextView)findViewById(R.id.hr_detail_average);
		maxView = (TextView)findViewById(R.id.hr_detailmax);
	    totalTimeView = (TextView)findViewById(R.id.hr_detail_totaltime);

		redChronoView = (TextView)findViewById(R.id.hr_detail_chronometer_red);
		yellowChronoView = (TextView)findViewById(R.id.hr_detail_chronometer_yellow);
		cyanChronoView = (TextView)findViewById(R.id.hr_detail_chronometer_cyan);
		greenChronoView = (TextView)findViewById(R.id.hr_detail_chronometer_green);
		blueChronoView = (TextView)findViewById(R.id.hr_detail_chronometer_blue);

		rangeView0 = (TextView)findViewById(R.id.hr_detail_rang_0);
		rangeView1 = (TextView)findViewById(R.id.hr_detail_rang_1);
		rangeView2 = (TextView)findViewById(R.id.hr_detail_rang_2);
		rangeView3 = (TextView)findViewById(R.id.hr_detail_rang_3);
		rangeView4 = (TextView)findViewById(R.id.hr_detail_rang_4);
		rangeView5 = (TextView)findViewById(R.id.hr_detail_rang_5);

		

		chartContainer = (LinearLayout)findViewById(R.id.hr_detail_chart);
		
		chart = new HeartRateChartView();
		
		// The chart is built once here and added to the container; populateData later feeds values
		// to this same chart object.
		chartView = chart.getView(getApplicationContext(), -1);
		
		chartContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
	}
	 
	private void populateData(){
		if(heartRateRecord != null){
			titleView.setText(heartRateRecord.getEndTime());
			// Which record field goes into which view is set only by these lines, not by the view
			// names; for example, titleView shows the end time and averageView shows the turn
			// count.
			dateView.setText(heartRateRecord.getDateString().toString());
			timeView.setText( heartRateRecord.getStartTime());
		    averageView.setText(heartRateRecord.getTurnCount()+"");
		    maxView.setText(heartRateRecord.getSnoreMinutes()+"");
		    totalTimeView.setText( heartRateRecord.getRemark());
		    redChronoView.setText( heartRateRecord.getDeviceId());
		    yellowChronoView.setText(heartRateRecord.getDeviceName());
		    cyanChronoView.setText(heartRateRecord.getDeviceModel());
		    greenChronoView.setText(heartRateRecord.getFirmware()); 
			blueChronoView.setText(heartRateRecord.getSyncToken());
		
			rangeView0.setText(heartRateRecord.getTotalSleep()+"");
			rangeView1.setText(heartRateRecord.getDeepSleep()+"");
			rangeView2.setText(heartRateRecord.getLightSleep()+"");
			rangeView3.setText(heartRateRecord.getAwakeTime()+"");
			rangeView4.setText(heartRateRecord.getSleepScore()+"");
			rangeView5.setText(heartRateRecord.getRemSleep()+"");


			
			
	
			//double 曲线
			ArrayList<Double>  values = new ArrayList<Double>();
			values = parseValueList(heartRateRecord.getSignature());
			
			
			// Passes the count along with the list, then invalidates chartView so it redraws with
			// the new values.
			chart.setValues(values,values.size());
			chartView.invalidate();
			
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.hr_detailfinish:
   
            // Only the finish button closes the screen; other ids do nothing.
            this.finish();
            break;
      
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不要标题栏
        setContentView(R.layout.hr_history_detail);
        heartRateRecord = new DailyRecord();
        // getSerializableExtra returns null when the extra is absent, which makes populateData
        // skip everything.
        heartRateRecord = (DailyRecord)getIntent().getSerializableExtra("extrathedate");
        
		initViews();
		populateData();
		
        
	}

    
    
}
