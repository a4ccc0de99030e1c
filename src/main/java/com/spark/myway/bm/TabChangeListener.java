/*
 * Restyles the tab strip when the selection changes. The tab recorded in activity.currentTab goes
 * back to its off look, then the newly selected tab gets its on look and its index is stored in
 * currentTab. The first switch must run before the second, because it reads currentTab as the
 * previous tab and the second overwrites it.
 */
package com.spark.myway.bm;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.spark.tapcheck.R;

class TabChangeListener implements TabHost.OnTabChangeListener {

    final BM_MainActivity activity;

    
    TabChangeListener(BM_MainActivity activity){
    	this.activity = activity;
    }

	@Override
	public void onTabChanged(String tabId) {
		// currentTab still holds the previous index here, while tabHost already reports the new
		// one. If currentTab lies outside 0 to 4, no case matches and nothing is restored.
		View lastTabHost = activity.tabHost.getTabWidget().getChildAt(activity.currentTab);
        // The views are found by tag, so each tab indicator needs a TextView tagged tabcp and, for
        // tabs 1 to 4, an ImageView tagged imagechange.
        final TextView lastTab = (TextView)lastTabHost.
                findViewWithTag("tabcp");
        final ImageView lastTabImage = (ImageView)lastTabHost
                .findViewWithTag("imagechange");
        // Leaving tab 0 only resets its text color. The assignments here
        // keep currentTab unchanged.
        switch (activity.currentTab) {
            case 0:
            	lastTab.setTextColor(Color.WHITE);
            	break;

            case 1:
            	lastTab.setTextColor(Color.WHITE);
            	lastTabImage.setImageResource(R.drawable.bm_console_off);
            	activity.currentTab=1;
            	break;
            
            case 2:
            	lastTab.setTextColor(Color.WHITE);
            	lastTabImage.setImageResource(R.drawable.bm_digital_off);
            	activity.currentTab=2;
            	break;
                
            case 3:
            	lastTab.setTextColor(Color.WHITE);
            	lastTabImage.setImageResource(R.drawable.bm_map_off);
            	activity.currentTab=3;
            	break;

            case 4:
            	lastTab.setTextColor(Color.WHITE);
            	lastTabImage.setImageResource(R.drawable.bm_history_off);
            	activity.currentTab=4;
            	break;
        }
        
        // For example, moving from tab 1 to tab 3 turns tab 1 white with bm_console_off, then
        // turns tab 3 yellow with bm_map_on and leaves currentTab at 3.
        final int postion = activity.tabHost.getCurrentTab();
        View currentTabHost = activity.tabHost.getTabWidget().getChildAt(postion);
        final TextView currentTab = (TextView)currentTabHost
                .findViewWithTag("tabcp");
        final ImageView currentTabImage = (ImageView)currentTabHost
                .findViewWithTag("imagechange");
        // Selecting tab 0 only recolors its text and records its index.
        switch (postion) {
        	case 0:
            	currentTab.setTextColor(Color.YELLOW);
            	activity.currentTab=0;
            	break;

            case 1:
                currentTab.setTextColor(Color.YELLOW);
                currentTabImage.setImageResource(R.drawable.bm_console_on);
                activity.currentTab=1;
                break;
                
            case 2:
            	currentTab.setTextColor(Color.YELLOW);
            	currentTabImage.setImageResource(R.drawable.bm_digital_on);
            	activity.currentTab=2;
                break;
                
            case 3:
            	currentTab.setTextColor(Color.YELLOW);
            	currentTabImage.setImageResource(R.drawable.bm_map_on);
            	activity.currentTab=3;
                break;

            case 4:
            	currentTab.setTextColor(Color.YELLOW);
            	currentTabImage.setImageResource(R.drawable.bm_history_on);
            	activity.currentTab=4;
                break;

        }
	}

}
