package com.evveza.myway.cal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.evveza.myway.HomePageActivity;
import com.spark.tapcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CalSmokeTest.TabWidgetHost.class)
public class CalSmokeTest {
	@Implements(TabHost.class)
	public static class TabWidgetHost extends ShadowTabHost {
		@Implementation
		protected void addTab(TabHost.TabSpec spec) {
			super.addTab(spec);
			View v = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
			((ViewGroup) v.getParent()).removeView(v);
			getTabWidget().addView(v);
		}
	}

	@Test
	public void home() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_calstep).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		Tab_CalContentActivity tabs = Robolectric.buildActivity(Tab_CalContentActivity.class, next).setup().get();
		tabs.getTabHost().setCurrentTab(2);
		Intent c1 = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(((ShadowTabHost) Shadow.extract(tabs.getTabHost())).getSpecByTag("Two"))).getContentAsIntent();
		Intent c2 = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(((ShadowTabHost) Shadow.extract(tabs.getTabHost())).getSpecByTag("Three"))).getContentAsIntent();
		Cal_TabActivity day = Robolectric.buildActivity(Cal_TabActivity.class, c1).setup().get();
		Cal_TabSleepTrackerActivity sl = Robolectric.buildActivity(Cal_TabSleepTrackerActivity.class, c2).setup().get();
		ShadowLooper.idleMainLooper();
	}
	@Test
	public void conn() {
		com.evveza.myway.os43.calstep.CalStepConnectActivity_os43 a = Robolectric.buildActivity(com.evveza.myway.os43.calstep.CalStepConnectActivity_os43.class).setup().get();
		ShadowLooper.idleMainLooper();
	}
}
