package com.spark.myway.skipRope;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.spark.tapcheck.R;

/**
 * Restyles the tabs of {@link SkipRopeMainActivity}: the previous tab turns white with its "off"
 * icon, the new one yellow with its "on" icon. Each indicator holds a TextView tagged "tabcp" and
 * an ImageView tagged "imagechange" (cf. bm and heaband TabChangeListener).
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
	final SkipRopeMainActivity activity;

	TabChangeListener(SkipRopeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		View previousTabView = activity.tabHost.getTabWidget().getChildAt(activity.currentTab);
		TextView previousText = (TextView) previousTabView.findViewWithTag("tabcp");
		ImageView previousImage = (ImageView) previousTabView.findViewWithTag("imagechange");
		switch (activity.currentTab) {
		case 0:
			previousText.setTextColor(Color.WHITE);
			break;
		case 1:
			previousText.setTextColor(Color.WHITE);
			previousImage.setImageResource(R.drawable.rope_jumping_icon_off);
			break;
		case 2:
			previousText.setTextColor(Color.WHITE);
			previousImage.setImageResource(R.drawable.wg_history_off);
			break;
		}

		int current = activity.tabHost.getCurrentTab();
		View currentTabView = activity.tabHost.getTabWidget().getChildAt(current);
		TextView currentText = (TextView) currentTabView.findViewWithTag("tabcp");
		ImageView currentImage = (ImageView) currentTabView.findViewWithTag("imagechange");
		switch (current) {
		case 0:
			currentText.setTextColor(Color.YELLOW);
			activity.currentTab = 0;
			break;
		case 1:
			currentText.setTextColor(Color.YELLOW);
			currentImage.setImageResource(R.drawable.rope_jumping_icon_on);
			activity.currentTab = 1;
			break;
		case 2:
			currentText.setTextColor(Color.YELLOW);
			currentImage.setImageResource(R.drawable.wg_history_on);
			activity.currentTab = 2;
			break;
		}
	}
}
