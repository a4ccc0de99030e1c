/*
 * Restyles the tab indicators whenever the selection changes. The previously selected tab's label
 * is reset to white, and its icon, if it has one, goes back to the normal drawable. Then the new
 * current tab's label turns yellow and its icon, if any, switches to the "_on" drawable. Both
 * halves use the activity's selectedTab field, which must still hold the old index when
 * onTabChanged starts.
 */
package com.evveza.myway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.spark.tapcheck.R;

class TabChangeListener
implements TabHost.OnTabChangeListener
{
	TabChangeListener(TabContentActivity paramTabContentActivity){
		this.activity = paramTabContentActivity;
	}
	
	 public void onTabChanged(String paramString)
     {
		View view = activity.tabHost.getTabWidget().getChildAt(activity.selectedTab);
		TextView textView = (TextView)view.findViewWithTag("tabcp");
		ImageView imageView = (ImageView)view.findViewWithTag("imagechange");
		// As ARGB ints, -1 is 0xFFFFFFFF, opaque white; the -256 used below is 0xFFFFFF00, opaque
		// yellow.
		textView.setTextColor(-1);
		if (activity.selectedTab == 1) {
			imageView.setImageResource(R.drawable.tabbartrip);
		}
		if (activity.selectedTab == 2) {
			imageView.setImageResource(R.drawable.tabbarsleeptracker);
		}
		if (activity.selectedTab == 3) {
			imageView.setImageResource(R.drawable.tabbarheartrate);
		}
		
		// The field is updated only after the reset above, so that reset targets the old index.
		activity.selectedTab = activity.tabHost.getCurrentTab();
		view = activity.tabHost.getTabWidget().getChildAt(activity.selectedTab);
		textView = (TextView)view.findViewWithTag("tabcp");
		imageView = (ImageView)view.findViewWithTag("imagechange");
		// Tabs 0 and 4 change only their label colour, with no icon swap.
		switch (activity.selectedTab) {
		case 0:
			textView.setTextColor(-256);
			break;
		case 1: 
			textView.setTextColor(-256);
			imageView.setImageResource(R.drawable.tabbartrip_on);
			break;
		case 2: 
			textView.setTextColor(-256);
			imageView.setImageResource(R.drawable.tabbarsleeptracker_on);
			break;
		case 3:
			textView.setTextColor(-256);
			imageView.setImageResource(R.drawable.tabbarheartrate_on);
			break;
		case 4:
			textView.setTextColor(-256);
			break;
		}
     }
	 
	 final TabContentActivity activity;
}
