/*
 * Builds a tab host with five tabs: home, the band screen, the sleep tracker, EditActivity and
 * settings. Each tab runs an activity from an intent and uses an inflated custom view as its
 * indicator. The host opens on index 1 and marks that tab's label and icon as selected by finding
 * them by tag. Clicks on the home and settings indicators, and every tab change, go to listener
 * objects built with this activity. The back key starts the home page and finishes.
 */
package com.spark.myway.heaband;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabHomeActivity;
import com.evveza.myway.TabSettingActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.spark.tapcheck.R;

public class Heaband_MainActivity extends TabActivity {
	TabHost tabHost;
	/**
	 * Tabs are indexed in addTab order, so 1 is the second tab added, the band tab built from
	 * spec2.
	 */
	int selectedTab=1;
   
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rope_jumping_main);
        ActivityRegistry.getInstance().addActivity(this);
        tabHost = getTabHost();
		// Swaps vertical padding: the new top is the old bottom minus 5 and the new bottom is the
		// old top. With top 0 and bottom 10, the result is top 5 and bottom 0.
		tabHost.setPadding(tabHost.getPaddingLeft(), tabHost
				.getPaddingBottom() - 5, tabHost.getPaddingRight(),
				tabHost.getPaddingTop());
		
        Intent mIntent_Home = new Intent();
		mIntent_Home.setClass(this, TabHomeActivity.class);
      TabHost.TabSpec spec1 = tabHost
    		.newTabSpec("One");
      // Inflating with a null parent ignores layout parameters on the indicator layout's root
      // element.
      View homeView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
    		.inflate(R.layout.spechome, null);
      spec1.setIndicator(homeView);
      spec1.setContent(mIntent_Home);
      tabHost.addTab(spec1);

        Intent mIntent = new Intent();
		mIntent.setClass(this, Heaband_Activity.class);
		TabHost.TabSpec spec2 = tabHost
				.newTabSpec("Two");
		View heabandView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.heaband_activity_spec, null);
		spec2.setIndicator(heabandView);
		spec2.setContent(mIntent);
		tabHost.addTab(spec2);

        Intent mIntent3 = new Intent();
		mIntent3.setClass(this, Heaband_Sleep_Tracker_Activity.class);
		TabHost.TabSpec spec3 = tabHost.newTabSpec("Three");
		View sleepView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.heaband_sleep_spec, null);
		spec3.setIndicator(sleepView);
		spec3.setContent(mIntent3);
		tabHost.addTab(spec3);

        Intent mIntent4 = new Intent();
		mIntent4.setClass(this, EditActivity.class);
		TabHost.TabSpec spec4 = tabHost.newTabSpec("four");
		View editView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.heaband_edit_spec, null);
		spec4.setIndicator(editView);
		spec4.setContent(mIntent4);
		tabHost.addTab(spec4);
		//5
		Intent mIntent5 = new Intent();
		mIntent5.setClass(this, TabSettingActivity.class);
		TabHost.TabSpec spec5 = tabHost
				.newTabSpec("five");
		View settingView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.specsetting, null);
		spec5.setIndicator(settingView);
		spec5.setContent(mIntent5);
		tabHost.addTab(spec5);
		
		// Must follow all addTab calls. The highlight below is fixed to heabandView, so changing
		// selectedTab without changing those lines would highlight the wrong indicator.
		tabHost.setCurrentTab(selectedTab);
		// findViewWithTag returns null if the indicator layout lacks the tag, and the setTextColor
		// call two lines down would then throw.
		TextView tabSelectedView = (TextView) heabandView.findViewWithTag("tabcp");
		 ImageView imageSelected=(ImageView)heabandView.findViewWithTag("imagechange");	
		 tabSelectedView.setTextColor(Color.YELLOW);
		 imageSelected.setImageResource(R.drawable.tabbartrip_on);
		homeView.setOnClickListener(new HomeClickListener(this));
		settingView.setOnClickListener(new SettingsClickListener(this));
		// Registered after setCurrentTab, so the initial selection does not reach this listener.
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }
   
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats and other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0) {
        	startActivity(new Intent(this, HomePageActivity.class));
            finish();
            return true;
        }else {
			return false;
		}
    }
}
