/*
 * Hosts the app's bottom tab bar, where four tabs launch the home, calorie activity, sleep tracker
 * and settings activities from custom indicator views. The starting tab comes from the intent's
 * skip extra, default 1. It is highlighted here the same way TabChangeListener highlights later
 * selections, and both share selectedTab. The home and settings indicators get their own click
 * listeners, which open full activities and finish this one.
 */
package com.evveza.myway.cal;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabHomeActivity;
import com.evveza.myway.TabSettingActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.spark.tapcheck.R;

public class Tab_CalContentActivity extends TabActivity {
	TabHost tabHost;
	/**
	 * Index of the highlighted tab. TabChangeListener reads it as the previous tab before
	 * overwriting it.
	 */
	int selectedTab;

	private TabWidget tabWidget;

	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity. HomePageActivity is then started
		// explicitly, so Back always lands on home.
		super.onBackPressed();
		Intent intent = new Intent(this,
				HomePageActivity.class);
		startActivity(intent); // 执行跳转
		this.finish(); // 销毁当前Activity
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.tabcontent);
		// add the activity to the activity registry.
		ActivityRegistry.getInstance().register(this);

		tabHost = getTabHost();
		
		// 设置tabbar上下padding值
		int leftPadding = tabHost.getPaddingLeft();
		int topPadding = tabHost.getPaddingTop();
		int rightPadding = tabHost.getPaddingRight();
		int bottomPadding = tabHost.getPaddingBottom();
		// Only the bottom padding changes, shrinking by 5 pixels. The other three sides are
		// reapplied as read.
		tabHost.setPadding(leftPadding, topPadding, rightPadding, bottomPadding-5);

		Resources res = getResources();

		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// 1
		intent = new Intent().setClass(this, TabHomeActivity.class);
		spec = tabHost.newTabSpec("One");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewchange1 = inflater.inflate(R.layout.spechome, null);
		spec.setIndicator(viewchange1);
		spec.setContent(intent);
		tabHost.addTab(spec);

		// 2
		intent = new Intent().setClass(this, Cal_TabActivity.class);
		spec = tabHost.newTabSpec("Two").setContent(intent);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewchange2 = inflater.inflate(R.layout.cal_speactivity, null);
		spec.setIndicator(viewchange2);
		tabHost.addTab(spec);

		// 3
		intent = new Intent().setClass(this, Cal_TabSleepTrackerActivity.class);
		spec = tabHost.newTabSpec("Three").setContent(intent);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewchange3 = inflater.inflate(R.layout.specsleeptracker, null);
		spec.setIndicator(viewchange3);
		tabHost.addTab(spec);

		// 5
		intent = new Intent().setClass(this, TabSettingActivity.class);
		// Added fourth, so this tab has index 3 even though its tag is Five. The index checks here
		// and in TabChangeListener use 0 to 3.
		spec = tabHost.newTabSpec("Five").setContent(intent);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewchange5 = inflater.inflate(R.layout.specsetting, null);
		spec.setIndicator(viewchange5);
		tabHost.addTab(spec);

		// Clicks on the home and settings indicators go to these listeners, which leave this
		// container instead of only showing the tab.
		viewchange1.setOnClickListener(new HomeClickListener(this));

		viewchange5.setOnClickListener(new SettingsClickListener(this));
		
		// set the initialize tab item and selectedTab variable.
		Intent data = getIntent();
		// Defaults to 1, the second tab added, which runs Cal_TabActivity.
		int skip = data.getIntExtra("skip", 1);
		// Called before the change listener is registered, so no callback fires for this first
		// selection. The highlighting below does that work by hand.
		tabHost.setCurrentTab(skip);
		this.selectedTab = skip;
		// highlight the initially selected tab.
		View view = tabHost.getTabWidget().getChildAt(selectedTab);
		TextView textView = (TextView) view.findViewWithTag("tabcp");
		ImageView modifyImage = (ImageView) view.findViewWithTag("imagechange");
		// Every starting tab gets yellow text. Only indices 1 to 3 also switch to the on icon.
		textView.setTextColor(Color.YELLOW);
		if (selectedTab == 1) {
			modifyImage.setImageResource(R.drawable.tabbaractivity_on);
		} else if (selectedTab == 2) {
			modifyImage.setImageResource(R.drawable.tabbarsleeptracker_on);
		} else if (selectedTab == 3) {
			modifyImage.setImageResource(R.drawable.tabbarheartrate_on);
		}

		// Registered after selectedTab is set, so the first real change resets the right
		// indicator.
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View v = tabWidget.getChildAt(i);

			int corrent = tabHost.getCurrentTab();
		}
	}
}
