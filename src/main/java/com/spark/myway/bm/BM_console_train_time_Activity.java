/*
 * Lets the user pick a training duration on two wheels, 0-23 hours and 0-59 minutes. On confirm,
 * it starts a countdown on a CustomDigitalClock and broadcasts the goal in seconds. initViews sets
 * up the buttons and wheel adapters and binds a TrainTimeWheelListener, labelled "hour" or "min",
 * to each wheel. onClick converts the wheel positions to seconds and rejects zero. It then sets
 * the clock's end time, attaches a TrainTimeEndCallback and sends the com.evveza.bm.trainmode
 * broadcast with trainmode "time". Confirming does not finish this screen.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.spark.tapcheck.R;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.WheelView;

public class BM_console_train_time_Activity extends Activity implements OnClickListener

{

	
	Button enterButton,backButton;
	int totalSeconds = 0;
	WheelView hourWheel;
	WheelView minWheel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bm_console_train_time);
		initViews();
	}
	
//初始化时间选择框
	private void bindWheel(WheelView wheel , String txt)
	{
		wheel.addChangingListener(new TrainTimeWheelListener(this, txt));
	}
	
	public void initViews(){

		// 确定和返回按钮
		enterButton = (Button) findViewById(R.id.bm_console_training_time_bt_enter);
		enterButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.bm_console_training_time_but_back);
		backButton.setOnClickListener(this);
	
		// 设置时间选择框
		hourWheel = (WheelView) findViewById(R.id.hour);
		minWheel = (WheelView) findViewById(R.id.mins);
		NumericWheelAdapter adapter1_hour= new NumericWheelAdapter(0, 23);
		hourWheel.setAdapter(adapter1_hour);
		hourWheel.setLabel("hours");

		// "%02d" pads single digits, so minute 5 is shown as 05.
		NumericWheelAdapter adapter1_mins= new NumericWheelAdapter(0, 59, "%02d");
		minWheel.setAdapter(adapter1_mins);
		minWheel.setLabel("mins");
		minWheel.setCyclic(false);

		hourWheel.setCurrentItem(0);
		minWheel.setCurrentItem(0);

		bindWheel(hourWheel, "hour");
		bindWheel(minWheel, "min");
	}
	
	// 按钮单击事件处理方法
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
				
		// 返回按钮
		case R.id.bm_console_training_time_but_back:
			this.finish();
			break;
			
		case R.id.bm_console_training_time_bt_enter:
			
			// Both adapters start at 0, so the item index equals the value shown. For example, 1
			// hour and 30 minutes gives 3600 + 1800 = 5400 seconds.
			totalSeconds = hourWheel.getCurrentItem() *60 * 60 + minWheel.getCurrentItem()*60;
			
			// 0 hours and 0 minutes is the only zero case; it shows a toast and sends nothing.
			if(totalSeconds == 0)
			{
				Toast.makeText(getApplicationContext(), "Please select the time", Toast.LENGTH_SHORT).show();
			}
			else
			{
				CustomDigitalClock c=(CustomDigitalClock) findViewById(R.id.bm_console_training_time_digital);
				c.onAttachedToWindow();
				
				long t2=System.currentTimeMillis();
				// totalSeconds*1000 is int arithmetic. The largest pick, 23*3600+59*60 = 86340
				// seconds, gives 86,340,000, which fits in an int.
				c.setEndTime(t2+totalSeconds*1000);
				// The callback receives the clock and the start time t2, captured just before the
				// end time was computed.
				c.setClockListener(new TrainTimeEndCallback(this, c, t2));

				Intent intent=new Intent();
		        intent.setAction("com.evveza.bm.trainmode");
		        intent.putExtra("trainmode","time");
		        // Sent as an int in seconds under the same datevalue key that the calorie screen
		        // uses for its goal.
		        intent.putExtra("datevalue",totalSeconds);

		        sendBroadcast(intent);//发送训练目标广播
		        System.out.println("广播时间:"+totalSeconds);
			}
			
			break;

		}
	}
}
