/*
 * Checks that the app reaches HomePageActivity after the splash and that each home entry and each
 * Settings connect entry starts the expected activity, which is then built in Robolectric and must
 * not finish itself during setup. Each table row pairs a clickable view id with the class name of
 * the activity the click should start. The opens helper does the click, the check and the launch.
 * The Settings loop reuses the activity returned for the last home row.
 */
package com.evveza.myway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.spark.tapcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app starts, and each module's main screen and each connect screen opens from
 * HomePageActivity or Settings without an error (a row per screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicatorShadowTabHost.class)
public class HomeEntriesTest {

	/**
	 * The last row must stay the Settings entry: the loop below keeps only the activity opened by
	 * the final row and passes it to the Settings loop.
	 */
	private static final Object[][] HOME_ROWS = {
		{ R.id.home_pedometer, "com.evveza.myway.TabContentActivity" },
		{ R.id.home_calstep, "com.evveza.myway.cal.Tab_CalContentActivity" },
		{ R.id.home_heartrate, "com.spark.myway.hr.HR_MainActivity" },
		{ R.id.home_bike, "com.spark.myway.bm.BM_MainActivity" },
		{ R.id.home_weight, "com.evveza.myway.weight.WGTabContentActivity" },
		{ R.id.home_headband, "com.spark.myway.heaband.Heaband_MainActivity" },
		{ R.id.home_skiprope, "com.spark.myway.skipRope.SkipRopeMainActivity" },
		{ R.id.home_settings, "com.evveza.myway.setting.SettingsActivity" },
	};

	/**
	 * Every id here is looked up in the SettingsActivity layout, not the home one.
	 */
	private static final Object[][] SETTINGS_ROWS = {
		{ R.id.toconnect, "com.evveza.myway.os43.step.StepConnectActivity_os43" },
		{ R.id.to_cal_connect, "com.evveza.myway.os43.calstep.CalStepConnectActivity_os43" },
		{ R.id.toconnectheartrate, "com.evveza.myway.os43.hr.HR_connect_Activity" },
		{ R.id.tobikeconn, "com.evveza.myway.os43.csc.CSC_connect_Activity" },
		{ R.id.toconnectmyweight, "com.evveza.myway.scale.weight.Weight_connect_Activity" },
		{ R.id.toConnectSkipRope, "com.evveza.myway.skiprope.SR_ConnectActivity" },
		{ R.id.toConnectHB, "com.evveza.myway.os43.heaband.HB_ConnectActivity" },
	};

	@SuppressWarnings("unchecked")
	private static Activity opens(Activity from, int row, String screen) throws Exception {
		from.findViewById(row).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen, next.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(screen), next).setup().get();
		assertFalse(screen, opened.isFinishing());
		return opened;
	}

	@Test
	public void everyMainAndConnectScreenOpens() throws Exception {
		// The manifest requires Bluetooth LE, which Robolectric's package manager does not take from it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advances the main looper by the splash delay so that the handover posted by MainActivity
		// runs before its started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.SPLASH_DELAY));
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The pedometer and calorie-step entries lead to their tabs once a product ID is stored.
		main.getSharedPreferences("mywaydate", 4).edit()
				.putString("com_spark_trip_commondity_id", "oq2g0-vpju1-dw8i8-3ry9j")
				.putString("com_spark_cal_trip_commondity_id", "2ru05-tvhaa-xvk4f-1zq8m").commit();
		Activity settings = null;
		for (Object[] row : HOME_ROWS) {
			// Each row starts from a newly built home screen, so every click gets a fresh activity
			// and an empty started-activity queue.
			HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
			settings = opens(home, (Integer) row[0], (String) row[1]);
		}
		// The settings variable now holds the SettingsActivity opened by the last home row.
		for (Object[] row : SETTINGS_ROWS) {
			opens(settings, (Integer) row[0], (String) row[1]);
		}
	}
}
