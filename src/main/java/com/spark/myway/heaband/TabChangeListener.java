/*
 * Restyles the tab bar when the tab changes. The tab recorded in selectedTab is reset to white
 * text and its off icon. The tab host's current tab then gets yellow text and its on icon and is
 * stored as the new selectedTab. selectedTab is the only record of which tab to reset, so it must
 * hold the tab styled last time. Tab views are found by child index and their parts by the tags
 * tabcp and imagechange.
 */
package com.spark.myway.heaband;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.spark.tapcheck.R;

public class TabChangeListener implements TabHost.OnTabChangeListener {
	final Heaband_MainActivity activity;

	public TabChangeListener(Heaband_MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Reset the previously selected tab to its unselected icon and font
		View previousTabView = activity.tabHost.getTabWidget().getChildAt(activity.selectedTab);
		TextView previousTabTextView = (TextView) previousTabView.findViewWithTag("tabcp");
		ImageView previousTabImageView = (ImageView) previousTabView.findViewWithTag("imagechange");
		// Tab 0 resets only its text color; tabs 1 to 3 each restore their own off drawable.
		switch (activity.selectedTab) {
		case 0:
			previousTabTextView.setTextColor(Color.WHITE);
			activity.selectedTab = 0;
			break;

		case 1:
			previousTabTextView.setTextColor(Color.WHITE);
			previousTabImageView.setImageResource(R.drawable.tabbartrip);
			activity.selectedTab = 1;
			break;

		case 2:
			previousTabTextView.setTextColor(Color.WHITE);
			previousTabImageView.setImageResource(R.drawable.tabbar_sleep_off);
			activity.selectedTab = 2;
			break;

		case 3:
			previousTabTextView.setTextColor(Color.WHITE);
			previousTabImageView.setImageResource(R.drawable.tabbaredit_off);
			activity.selectedTab = 3;
			break;

		}

		// Highlight the current tab
		int currentSelectedTab = activity.tabHost.getCurrentTab();
		View currentTabView = activity.tabHost.getTabWidget().getChildAt(currentSelectedTab);
		TextView currentTabTextView = (TextView) currentTabView.findViewWithTag("tabcp");
		ImageView currentImageView = (ImageView) currentTabView.findViewWithTag("imagechange");
		// Only indices 0 to 3 are styled; for any other index selectedTab keeps its previous
		// value, so that tab is reset again on the next change.
		switch (currentSelectedTab) {
		case 0:
			currentTabTextView.setTextColor(Color.YELLOW);
			activity.selectedTab = 0;
			break;
		case 1:
			currentTabTextView.setTextColor(Color.YELLOW);
			currentImageView.setImageResource(R.drawable.tabbartrip_on);
			activity.selectedTab = 1;
			break;
		case 2:
			currentTabTextView.setTextColor(Color.YELLOW);
			currentImageView.setImageResource(R.drawable.tabbar_sleep_on);
			activity.selectedTab = 2;
			break;

		case 3:
			currentTabTextView.setTextColor(Color.YELLOW);
			currentImageView.setImageResource(R.drawable.tabbaredit_on);
			activity.selectedTab = 3;
			break;

		}

	}
}
