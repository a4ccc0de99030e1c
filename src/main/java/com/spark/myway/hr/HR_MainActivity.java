/*
 * Hosts four tabs, each backed by its own activity: HomeActivity, TabHeartRateActivity,
 * TabHistoryActivity and TabSettingActivity, in tab order 0 to 3. onCreate builds each tab from an
 * intent and an inflated indicator layout. It then opens on tab 1, styles that tab's icon and
 * label by hand, and only then attaches HrTabChangeListener. Back goes to HomePageActivity instead
 * of the default back behaviour.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.spark.tapcheck.R;

@SuppressWarnings("deprecation")
public class HR_MainActivity extends TabActivity implements View.OnClickListener {

	TabHost tabHost ;
	private TabWidget tabWidget;
	ImageView heartRateIcon ; 
	ImageView historyIcon ;
	TextView heartRateLabel ;
	TextView historyLabel ;
	
	@Override
	public void onBackPressed(){
		Intent i = new Intent();
		i.setClass(HR_MainActivity.this,HomePageActivity.class);
		startActivity(i);
		this.finish();
		
		 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不要标题栏
        ActivityRegistry.getInstance().addActivity(this); 
		setContentView(R.layout.hr_tabcontent1);
		// 创建TabHost和TabWidget对象
		tabHost = getTabHost();
		tabWidget = tabHost.getTabWidget();	

		// 为TabHost添加标签
		// 新建一个newTabSpec(newTabSpec)
		// 设置其标签和图标(setIndicator)
		// 设置内容(setContent)
		Intent intent_one = new Intent();
		intent_one.setClass(HR_MainActivity.this, HomeActivity.class);
		// The tags One, Two, Three and Five only name the tabs; indices come from the order of the
		// addTab calls.
		TabSpec tabSpec_one = tabHost.newTabSpec("One");        
        LayoutInflater inflater1 = (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View tabIndicator1 = inflater1.inflate(R.layout.spechome, null);
		tabSpec_one.setIndicator(tabIndicator1);
		tabSpec_one.setContent(intent_one);
		tabHost.addTab(tabSpec_one);
		
		Intent intent_four = new Intent();
		intent_four.setClass(HR_MainActivity.this, TabHeartRateActivity.class);
		TabSpec tabSpec_four = tabHost.newTabSpec("Two"); // 新建一个newTabSpec(newTabSpec)
		// 设置其标签和图标
		LayoutInflater inflater4 = (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View tabIndicator4 = inflater4.inflate(R.layout.hr_specheartrate, null);
		tabSpec_four.setIndicator(tabIndicator4);
		// 设置内容
		tabSpec_four.setContent(intent_four);
		tabHost.addTab(tabSpec_four);
		
		
		
		Intent intent_five = new Intent();
		intent_five.setClass(HR_MainActivity.this, TabHistoryActivity.class);
		TabSpec tabSpec_five = tabHost.newTabSpec("Three"); // 新建一个newTabSpec(newTabSpec)
		// 设置其标签和图标
		LayoutInflater inflater5 = (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View tabIndicator5 = inflater5.inflate(R.layout.hr_spechisotry, null);
		tabSpec_five.setIndicator(tabIndicator5);
		// 设置内容
		tabSpec_five.setContent(intent_five);
		tabHost.addTab(tabSpec_five);
		Intent intent_six = new Intent();
		intent_six.setClass(HR_MainActivity.this, TabSettingActivity.class);
		TabSpec tabSpec_six = tabHost.newTabSpec("Five"); // 新建一个newTabSpec(newTabSpec)
		// 设置其标签和图标
		LayoutInflater inflater6 = (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View tabIndicator6 = inflater6.inflate(R.layout.specsetting, null);
		tabSpec_six.setIndicator(tabIndicator6);
		// 设置内容
		tabSpec_six.setContent(intent_six);	
		tabHost.addTab(tabSpec_six); 
				
 		  // Index 1 is the second tab added, TabHeartRateActivity.
 		  tabHost.setCurrentTab(1);
		
        // Setting a click listener on an indicator replaces the TabWidget's own tab-switching
        // click, so tapping the first or fourth indicator runs these listeners instead of
        // switching tabs directly.
        tabIndicator1.setOnClickListener(new HrHomeClickListener(HR_MainActivity.this));
        tabIndicator6.setOnClickListener(new HrSettingsClickListener(this)); 
        
        heartRateIcon=(ImageView)tabIndicator4.findViewById(R.id.imageViewhr);
        heartRateLabel=(TextView)tabIndicator4.findViewById(R.id.textViewhr);
        historyIcon = (ImageView)tabIndicator5.findViewById(R.id.imageView5);
        historyLabel = (TextView)tabIndicator5.findViewById(R.id.textView5);
        // The tab change listener is attached only afterwards, so it does not see the initial
        // switch to tab 1; this styling gives that tab its selected look in the listener's place.
        heartRateIcon.setImageResource(R.drawable.tabbarheartrate_on);
        heartRateLabel.setTextColor(Color.YELLOW);
       
        tabHost.setOnTabChangedListener(new HrTabChangeListener(this)); 
		
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void onDestroy() {
		Log.i("HR_MainActivity", "onDestroy()---");
		super.onDestroy();
	}
}
