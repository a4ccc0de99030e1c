/*
 * Tab host screen that builds four tabs: home, trip, sleep tracker and settings. Each tab has an
 * inflated custom indicator layout and an Intent that starts its content activity. The tab to open
 * comes from the launching intent's skip extra, and that tab's indicator gets yellow text and, for
 * indexes 1 to 3, a highlighted image. Later tab changes go to TabChangeListener, and the home and
 * settings indicators also get their own click listeners. The activity registers itself with
 * ActivityRegistry on create, and the back key leads to HomePageActivity.
 */
package com.evveza.myway;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evveza.myway.connection.ActivityRegistry;
import com.spark.tapcheck.R;

/**
 * Tab host for the home, trip, sleep tracker and settings tabs.
 */
public class TabContentActivity extends TabActivity {
	private TabWidget tabWidget;

	TabHost tabHost;
	/**
	 * Index of the tab opened at creation, taken from the skip extra.
	 */
	int selectedTab;

	@Override
	public void onBackPressed() {
		// The default back handling runs first; then the home page is started and this host is
		// finished, so it does not stay in the back stack below it.
		super.onBackPressed();
		
		Intent intent=new Intent(this,HomePageActivity.class);
		startActivity(intent);
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.tabcontent);
	    // Registration happens on every onCreate, including each time the activity is recreated.
	    ActivityRegistry.getInstance().addActivity(this);
	    Log.i("TabContentActivity", "onCreate()");	

		tabHost = getTabHost();
	
		int left = tabHost.getPaddingLeft();
		int top = tabHost.getPaddingTop();
		int right = tabHost.getPaddingRight();
		// Takes 5 pixels off the bottom padding and keeps the other three sides unchanged.
		int bottom = tabHost.getPaddingBottom() - 5;
		tabHost.setPadding(left, top, right, bottom);

		Resources res = getResources();
		LayoutInflater inflater2;
		Intent intent;
		TabHost.TabSpec tabSpec0;
		inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		intent = new Intent();
		intent.setClass(this, TabHomeActivity.class);
		// The tags are One, Two, Three and Five, but the selection code below works by index, with
		// tabs numbered 0 to 3 in the order they are added.
		tabSpec0 = tabHost.newTabSpec("One");
	
		final View homeLayout = inflater2.inflate(R.layout.spechome, null);
		tabSpec0.setIndicator(homeLayout);
		tabSpec0.setContent(intent);
		tabHost.addTab(tabSpec0);

		Intent intent2 = new Intent();
		intent2.setClass(this, TabTripActivity.class);
		final TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Two");
		LayoutInflater inflater_trip = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View tripLayout = inflater_trip.inflate(R.layout.spectrip, null);
		tabSpec2.setIndicator(tripLayout);
		tabSpec2.setContent(intent2);
		tabHost.addTab(tabSpec2);
		

		Intent intent3 = new Intent();
		intent3.setClass(this, TabSleepTrackerActivity.class);
		final TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("Three");
		LayoutInflater inflater_sleeptracker = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View sleeptrackerLayout = inflater_sleeptracker.inflate(R.layout.specsleeptracker, null);
		tabSpec3.setIndicator(sleeptrackerLayout);
		tabSpec3.setContent(intent3);
		tabHost.addTab(tabSpec3);

		Intent intent6 = new Intent();
		intent6.setClass(this, TabSettingActivity.class);
		TabHost.TabSpec tabSpec6 = tabHost.newTabSpec("Five");
		LayoutInflater inflater6 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View settingLayout = inflater6.inflate(R.layout.specsetting, null);		
		tabSpec6.setIndicator(settingLayout);
		tabSpec6.setContent(intent6);
		tabHost.addTab(tabSpec6);
				
		
		// Only the home and settings indicators get listeners of their own. They are set after
		// addTab, so they attach to the indicator views already placed in the widget.
		homeLayout.setOnClickListener(new TabContentHomeClickListener(this));

		settingLayout.setOnClickListener(new TabContentSettingsClickListener(this));

		Intent currTab = this.getIntent();
		// With no skip extra, tab 1, the trip tab, opens. The value must be 0 to 3: for any other
		// index getChildAt returns null and the tag lookups below fail.
		int defaultTab = currTab.getIntExtra("skip", 1);
		
		
		tabHost.setCurrentTab(defaultTab);
		selectedTab = defaultTab;

		View selectbox = tabHost.getTabWidget().getChildAt(selectedTab);
		// Each indicator layout must contain views tagged tabcp and imagechange; findViewWithTag
		// returns null when no such view exists.
		TextView selectText = (TextView) selectbox.findViewWithTag("tabcp");
		ImageView selectImage = (ImageView) selectbox.findViewWithTag("imagechange");
		selectText.setTextColor(Color.YELLOW);		
		// Index 0 gets only the yellow text; indexes 1, 2 and 3 each also get their own
		// highlighted image.
		if(selectedTab == 1)
		{
		 selectImage.setImageResource(R.drawable.tabbartrip_on);
		}else if(selectedTab == 2)
		{
		 selectImage.setImageResource(R.drawable.tabbarsleeptracker_on);
		}else if(selectedTab == 3)
		{
		 selectImage.setImageResource(R.drawable.tabbarheartrate_on);
		}
		
		// The listener is attached after the first setCurrentTab, so opening the starting tab does
		// not call it.
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		
		tabWidget = tabHost.getTabWidget(); 
		for(int i = 0; i < tabWidget.getChildCount(); i++)
		{
		  View myview = tabWidget.getChildAt(i); 
		  if(tabHost.getCurrentTab() == i)
		  {
		   
		  }
		  else
		  {
		 
		  }
		}	
	}
}
