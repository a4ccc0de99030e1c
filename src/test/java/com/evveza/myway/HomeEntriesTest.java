package com.evveza.myway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.spark.tapcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 4: each module's main screen opens from HomePageActivity without an error (a row per entry). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicatorShadowTabHost.class)
public class HomeEntriesTest {

	@SuppressWarnings("unchecked")
	private static void opens(int entry, String screen) throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(entry).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen, next.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen), next).setup().get();
		assertFalse(opened.isFinishing());
	}

	@Test public void pedometer() throws Exception { opens(R.id.home_pedometer, "com.evveza.myway.TabContentActivity"); }
	@Test public void calorieStep() throws Exception { opens(R.id.home_calstep, "com.evveza.myway.cal.Tab_CalContentActivity"); }
	@Test public void heartRate() throws Exception { opens(R.id.home_heartrate, "com.spark.myway.hr.HR_MainActivity"); }
	@Test public void bike() throws Exception { opens(R.id.home_bike, "com.spark.myway.bm.BM_MainActivity"); }
	@Test public void weight() throws Exception { opens(R.id.home_weight, "com.evveza.myway.weight.WGTabContentActivity"); }
	@Test public void headband() throws Exception { opens(R.id.home_headband, "com.spark.myway.heaband.Heaband_MainActivity"); }
	@Test public void skipRope() throws Exception { opens(R.id.home_skiprope, "com.spark.myway.skipRope.SkipRopeMainActivity"); }
	@Test public void settings() throws Exception { opens(R.id.home_settings, "com.evveza.myway.setting.SettingsActivity"); }
}
