/*
 * Restyles tab indicators on every tab change. The tab recorded in `activity.currentTab` is reset
 * to a white label (tabs 1 and 2 also get their "off" icon). Then the tab now reported by
 * `tabHost` gets a yellow label (tabs 1 and 2 also get their "on" icon) and becomes the new
 * `currentTab`. `currentTab` is the only record of the previous selection, so it must match the
 * highlighted tab before the first change.
 */
package com.evveza.myway.weight;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.spark.tapcheck.R;

/**
 * Turns off the icon of the previously highlighted tab (activity.currentTab) and highlights the
 * new tab label in yellow.
 */
class TabIconChangeListener implements TabHost.OnTabChangeListener
{
    final WGTabContentActivity activity;
    
    
    
    TabIconChangeListener(WGTabContentActivity activity) {
		super();
		this.activity = activity;
	}



	@Override
    public void onTabChanged(String tabId) 
    {
        View newtab;
        // Every indicator view must contain a child tagged "tabcp", and tabs 1 and 2 one tagged
        // "imagechange", because these cases call methods on the found views without a null check.
        View oldtab = activity.tabHost.getTabWidget().getChildAt(activity.currentTab);

        TextView oldtabcp= (TextView) oldtab.findViewWithTag("tabcp");
        ImageView oldtabimg = (ImageView) oldtab.findViewWithTag("imagechange");

        // reset old tab icon
        switch(activity.currentTab)
        {
        // Tabs 0 and 3 have no icon to switch off, so only their label is reset.
        case 0:
        case 3:
            oldtabcp.setTextColor(Color.WHITE);
            break;
        case 1:
            oldtabcp.setTextColor(Color.WHITE);
            oldtabimg.setImageResource(R.drawable.wg_myweightspec_off);
            activity.currentTab = 1;
            break;
        case 2:

            oldtabcp.setTextColor(Color.WHITE);
            oldtabimg.setImageResource(R.drawable.wg_history_off);
            activity.currentTab = 2;
            break;
        default:
            break;

        }

   
        // find newtab
        int newtabIndex = activity.tabHost.getCurrentTab();
        // `getCurrentTab` already reports the newly selected tab. For example, moving from tab 2
        // to tab 1 sets tab 2 to white with `wg_history_off`, then tab 1 to yellow with
        // `wg_myweightspec_on`, and `currentTab` becomes 1.
        newtab =  activity.tabHost.getTabWidget().getChildAt(newtabIndex);


        TextView newtabCPTab = (TextView) newtab.findViewWithTag("tabcp");
        ImageView newtabimg = (ImageView) newtab.findViewWithTag("imagechange");

        // Tabs 0 and 3 get only a yellow label, with no icon change, and are recorded in
        // currentTab so the next change resets them.
        switch(newtabIndex)
        {
        // An index above 3 matches no case, so it gets no styling and `currentTab` keeps its old
        // value.
        case 0:
            newtabCPTab.setTextColor(Color.YELLOW);
            activity.currentTab = 0;
            break;
        case 1:
            newtabCPTab.setTextColor(Color.YELLOW);
            newtabimg.setImageResource(R.drawable.wg_myweightspec_on);
            activity.currentTab = 1;
            break;
        case 2:
            newtabCPTab.setTextColor(Color.YELLOW);
            newtabimg.setImageResource(R.drawable.wg_history_on);
            activity.currentTab = 2;
            break;
        case 3:
            newtabCPTab.setTextColor(Color.YELLOW);
            activity.currentTab = 3;
            break;

        }


    }
}
