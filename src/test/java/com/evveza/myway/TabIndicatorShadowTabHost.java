package com.evveza.myway;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's ShadowTabHost adds each tab indicator to the TabHost itself; on a device it goes
 * into the TabWidget, where the app's tab hosts look it up (getTabWidget().getChildAt(i)). This
 * shadow moves the indicator into the layout's TabWidget. Tab contents are still not launched.
 */
@Implements(TabHost.class)
public class TabIndicatorShadowTabHost extends ShadowTabHost {

	@RealObject
	TabHost host;

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
		TabWidget widget = getTabWidget();
		if (indicator != null && widget != null) {
			host.removeView(indicator);
			widget.addView(indicator);
		}
	}
}
