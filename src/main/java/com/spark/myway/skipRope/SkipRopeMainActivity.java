/*
 * Hosts the skip-rope section as four tabs (home, rope jumping, history and settings), each
 * launching its own activity inside a TabHost with an inflated indicator view. It opens on the
 * rope-jumping tab and highlights that tab's indicator. Home-tab clicks, settings-tab clicks and
 * tab changes go to separate listener classes.
 */
package com.spark.myway.skipRope;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabHomeActivity;
import com.evveza.myway.TabSettingActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.spark.tapcheck.R;

public class SkipRopeMainActivity extends TabActivity {

	TabHost tabHost;
	/**
	 * Index into the tabs added below in order, so 1 is the rope-jumping tab.
	 */
	int currentTab = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rope_jumping_main);
		ActivityRegistry.getInstance().addActivity(this);
		
		tabHost = this.getTabHost();
		// Bottom padding shrinks by 5 pixels; the other sides keep their values.
		tabHost.setPadding(tabHost.getPaddingLeft(),
				tabHost.getPaddingTop(), tabHost.getPaddingRight(),
				tabHost.getPaddingBottom() - 5);

		// Home Tab
		Intent intent1 = new Intent();
		intent1.setClass(this, TabHomeActivity.class);
		TabSpec spec1 = tabHost.newTabSpec("One");
		View tab1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.spechome, null);
		spec1.setIndicator(tab1);
		// setContent with an Intent runs that activity as the tab's body.
		spec1.setContent(intent1);
		tabHost.addTab(spec1);

		// Jump rope Tab
		Intent intent2 = new Intent();
		intent2.setClass(this, RopeJumping_Activity.class);
		TabSpec spec2 = tabHost.newTabSpec("Two");
		View tab2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.ropeskip_tabhost, null);
		spec2.setIndicator(tab2);
		spec2.setContent(intent2);
		tabHost.addTab(spec2);

		// History Tab
		Intent intent3 = new Intent();
		intent3.setClass(this, RopeJumping_History_Activity.class);
		TabSpec spec3 = tabHost.newTabSpec("Three");
		View tab3 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.wg_spechistory, null);
		spec3.setIndicator(tab3);
		spec3.setContent(intent3);
		tabHost.addTab(spec3);

		// Settings Tab
		Intent intent4 = new Intent();
		intent4.setClass(this, TabSettingActivity.class);
		TabSpec spec4 = tabHost.newTabSpec("FOUR");
		View tab4 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.specsetting, null);
		spec4.setIndicator(tab4);
		spec4.setContent(intent4);
		tabHost.addTab(spec4);

		tabHost.setCurrentTab(currentTab);

		// Only the rope tab's indicator is highlighted here, found by the view tags "tabcp" and
		// "imagechange"; 0xffffff00 is opaque yellow in ARGB.
		TextView tv2 = (TextView) tab2.findViewWithTag("tabcp");
		ImageView iv2 = (ImageView) tab2.findViewWithTag("imagechange");
		tv2.setTextColor(0xffffff00);
		iv2.setImageResource(R.drawable.rope_jumping_icon_on);

		tab1.setOnClickListener(new HomeTabClickListener(this));
		tab4.setOnClickListener(new SettingsTabClickListener(this));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is handled as in RopeJumping_Activity: the first press opens the home page and
		// finishes this host, and other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, HomePageActivity.class);
			startActivity(intent);
			finish();
			flag = true;
		}
		return flag;
	}
}
