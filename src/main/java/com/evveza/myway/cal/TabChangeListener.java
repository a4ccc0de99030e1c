/*
 * Keeps tab-bar highlighting in step with TabHost. On each change it resets the indicator recorded
 * in activity.selectedTab to white text and its off icon, then stores the new current tab and
 * paints it yellow with its on icon. selectedTab must still hold the old index when this runs, and
 * Tab_CalContentActivity sets it at start-up.
 */
package com.evveza.myway.cal;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.spark.tapcheck.R;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final Tab_CalContentActivity activity;
	
	TabChangeListener(Tab_CalContentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// reset the previously selected tab to white.
		View view1 = activity.tabHost.getTabWidget().getChildAt(activity.selectedTab);
		// Indicator layouts are expected to carry views tagged tabcp and imagechange.
		TextView textView1 = (TextView) view1.findViewWithTag("tabcp");
		ImageView modifyImage1 = (ImageView) view1.findViewWithTag("imagechange");
		textView1.setTextColor(Color.WHITE);
		// Only tabs 1 to 3 swap icons. Tab 0 and any other index change text colour only.
		if (activity.selectedTab == 1) {
			modifyImage1.setImageResource(R.drawable.tabbaractivity_off);
		} else if (activity.selectedTab == 2) {
			modifyImage1.setImageResource(R.drawable.tabbarsleeptracker);
		} else if (activity.selectedTab == 3) {
			modifyImage1.setImageResource(R.drawable.tabbarheartrate);
		}
		// selected color : yellow
		activity.selectedTab = activity.tabHost.getCurrentTab();
		View view2 = activity.tabHost.getTabWidget().getChildAt(
				activity.selectedTab);
		TextView textView2 = (TextView) view2.findViewWithTag("tabcp");
		ImageView modifyImage2 = (ImageView) view2.findViewWithTag("imagechange");
		// Every case sets yellow text. Cases 1 to 3 also switch to the on icon.
		switch (activity.selectedTab) {
		case 0:
			textView2.setTextColor(Color.YELLOW);
			break;
		case 1:
			textView2.setTextColor(Color.YELLOW);
			modifyImage2.setImageResource(R.drawable.tabbaractivity_on);
			break;
		case 2:
			textView2.setTextColor(Color.YELLOW);
			modifyImage2.setImageResource(R.drawable.tabbarsleeptracker_on);
			break;
		case 3:
			textView2.setTextColor(Color.YELLOW);
			modifyImage2.setImageResource(R.drawable.tabbarheartrate_on);
			break;
		case 4:
			textView2.setTextColor(Color.YELLOW);
			break;
		default:
			break;
		}
	}
}
