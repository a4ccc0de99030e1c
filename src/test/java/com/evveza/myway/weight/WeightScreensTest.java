/*
 * Drives the weight screens the way a user reaches them from the home page, with Robolectric
 * standing in for the device. openTab walks home, the tab host and the chosen tab's own intent.
 * reading() fakes the scale service's broadcast, and record() seeds the weight table directly. The
 * history tests then poll the looper until the screen's background loads arrive. State passes
 * between steps only through the "mywaydate" preferences and the WeightDao table, and dialogs and
 * activity results are driven by hand, in the order the screens expect.
 */
package com.evveza.myway.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabIndicatorShadowTabHost;
import com.evveza.myway.dao.WeightDao;
import com.evveza.myway.model.BodyRecord;
import com.spark.tapcheck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * From HomePageActivity's weight entry: my weight (reading, BMI, composition,
 * target dialogs, Save, target picker) and history (list ranges, graphs, detail with paging and delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicatorShadowTabHost.class)
public class WeightScreensTest {

	/**
	 * Prefix for every extra key in the scale broadcast; the screen reads each value back under
	 * this prefix plus its name.
	 */
	private static final String P = "com.evveza.myway.os43.weight.";
	private Application app;
	private SharedPreferences prefs;
	private WGTabContentActivity tabs;
	/**
	 * Formatted once per test instance in yyyy-MM-dd; it is compared with saved row dates and is
	 * the base that record() shifts back from.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The same preferences file the screens read "targetWeight" and "profileuserheight" from;
		// setUp only opens it, and each test writes the keys it needs.
		prefs = app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
	}

	/** Home's weight entry -> the weight tabs (my weight first) -> tab index; returns that tab's screen. */
	private <T extends Activity> T openTab(Class<T> screen, String tag, int index) {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_weight).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(WGTabContentActivity.class.getName(), next.getComponent().getClassName());
		tabs = Robolectric.buildActivity(WGTabContentActivity.class, next).setup().get();
		// The weight tabs open on index 1 (my weight) before the test switches to the requested
		// index.
		assertEquals(1, tabs.tabHost.getCurrentTab());
		tabs.tabHost.setCurrentTab(index);
		assertEquals(index, tabs.currentTab);
		// Robolectric's TabHost does not launch tab contents: start the tab's own intent
		ShadowTabHost host = Shadow.extract(tabs.tabHost);
		// The spec's content intent is started by hand, so tag and screen must match as a pair,
		// e.g. "Two" with WGTabMyWeightActivity or "Three" with WGTabHistoryActivity; the next
		// assert fails otherwise.
		Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getSpecByTag(tag))).getContentAsIntent();
		assertEquals(screen.getName(), content.getComponent().getClassName());
		return Robolectric.buildActivity(screen, content).setup().get();
	}

	/** What the scale service sends for a reading (tenths, as on the wire). */
	private void reading(int type, int height, int weight) {
		// setPackage limits delivery to this app's own receivers.
		Intent i = new Intent("com.example.bluetooth.le.weight.ACTION_DATA_AVAILABLE").setPackage(app.getPackageName());
		// Values are tenths: fat 213 shows "21.3%", bone 28 shows 2.8 kg, viscera 9 shows "0.9%";
		// only type, height and weight vary between calls.
		i.putExtra(P + "scale_type", type).putExtra(P + "height", height).putExtra(P + "weight", weight)
				.putExtra(P + "fat", 213).putExtra(P + "bone", 28).putExtra(P + "muscle", 400)
				.putExtra(P + "water", 550).putExtra(P + "viscera", 9).putExtra(P + "kcal", 1600);
		app.sendBroadcast(i);
		// The receiver runs on the main looper, so idling it is what applies the reading before
		// the asserts.
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		// Only the most recent dialog is read, so an earlier dialog must be dismissed before the
		// next one is checked.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void readingShowsCompositionTargetAndIsSaved() {
		// A target of 70 kg, below the 72.2 kg reading that follows.
		prefs.edit().putFloat("targetWeight", 70f).commit();
		WGTabMyWeightActivity my = openTab(WGTabMyWeightActivity.class, "Two", 1);
		reading(4, 175, 722);
		assertEquals("72.2", text(my, R.id.currentweight1));
		// 72.2 / (1.75 × 1.75) = 72.2 / 3.0625 = 23.58, shown as " 23.6" with a leading space when
		// the reading carries its own height.
		assertEquals(" 23.6", text(my, R.id.wg_bmitxt));
		assertEquals("21.3%", text(my, R.id.bodyfattv));
		assertEquals("40.0%", text(my, R.id.muscletv));
		assertEquals("55.0%", text(my, R.id.bodywatertv));
		assertEquals("0.9%", text(my, R.id.viscerafat));
		assertEquals("1600 kcal", text(my, R.id.kcal));
		assertEquals("2.8" + my.getString(R.string.tabweight_kg), text(my, R.id.bonemasstv));
		assertEquals(my.getString(R.string.WGTabMyWeightActivity_reach_target), dialogMessage());
		// The target dialog is dismissed first, so that the Save confirmation becomes the latest
		// dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		my.findViewById(R.id.wg_save207).performClick();
		// Save only asks for confirmation; the row is written by the positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		List<BodyRecord> rows = new WeightDao(app).loadAll();
		assertEquals(1, rows.size());
		BodyRecord row = rows.get(0);
		assertEquals(72.2f, row.getWeight(), 0.001);
		assertEquals(23.6f, row.getBmi(), 0.001);
		assertEquals(21.3f, row.getBodyFat(), 0.001);
		assertEquals(55.0f, row.getBodyWater(), 0.001);
		assertEquals(1600, row.getCalories());
		assertEquals(today, row.getDateText());
		// Once the row is stored, Save is hidden.
		assertEquals(View.INVISIBLE, my.saveView.getVisibility());

		// the next reading (after a step-on reset) below the target
		reading(1, 0, 600);
		reading(4, 175, 690);
		// At 69.0 kg, below the 70 kg target, the other target message is shown.
		assertEquals(my.getString(R.string.WGTabMyWeightActivity_not_reach_target), dialogMessage());
	}

	@Test
	public void targetIsPickedInChooseWeightActivity() {
		WGTabMyWeightActivity my = openTab(WGTabMyWeightActivity.class, "Two", 1);
		// "- - -" is what shows while no target is stored.
		assertEquals("- - -", text(my, R.id.targetweight));
		my.findViewById(R.id.bt_targetweight).performClick();
		Intent pick = shadowOf(my).getNextStartedActivity();
		assertEquals(ChooseWeightActivity.class.getName(), pick.getComponent().getClassName());
		ChooseWeightActivity choose = Robolectric.buildActivity(ChooseWeightActivity.class, pick).setup().get();
		// Wheel positions 35 and 5 give 65.5 kg, as asserted below.
		choose.decadeWheel.setCurrentItem(35);
		choose.unitsWheel.setCurrentItem(5);
		choose.findViewById(R.id.weight_set_target_weight_ok).performClick();
		assertEquals(520, shadowOf(choose).getResultCode());
		// The two activities are built separately, so the chooser's result (code 520) is handed to
		// the weight screen by hand, with request code 101.
		shadowOf(my).callOnActivityResult(101, 520, shadowOf(choose).getResultIntent());
		assertEquals(65.5f, prefs.getFloat("targetWeight", 0), 0.001);
		assertEquals("65.5", text(my, R.id.targetweight));

		// reopened on the same rows; "not" clears the target
		choose = Robolectric.buildActivity(ChooseWeightActivity.class, pick).setup().get();
		// Reopened with the same intent, the decade wheel starts again at 35, taken from the
		// stored 65.5 target.
		assertEquals(35, choose.decadeWheel.getCurrentItem());
		choose.findViewById(R.id.weight_set_target_weight_not).performClick();
		shadowOf(my).callOnActivityResult(101, 520, shadowOf(choose).getResultIntent());
		// The default of -1 shows that the key is written as 0, not removed.
		assertEquals(0f, prefs.getFloat("targetWeight", -1), 0.001);
		assertEquals("- - -", text(my, R.id.targetweight));

		my.findViewById(R.id.wg_bmiinfo).performClick();
		Intent info = shadowOf(my).getNextStartedActivity();
		assertEquals(WGBmiInfoActivity.class.getName(), info.getComponent().getClassName());
		// Only checks that the BMI info screen starts.
		Robolectric.buildActivity(WGBmiInfoActivity.class, info).setup();
	}

	@Test
	public void bmiRulesValueColourAndBar() {
		// A profile height of 173 cm is used when a reading arrives with height 0.
		prefs.edit().putInt("profileuserheight", 173).commit();
		WGTabMyWeightActivity my = openTab(WGTabMyWeightActivity.class, "Two", 1);
		TextView bmi = (TextView) my.findViewById(R.id.wg_bmitxt);
		// The bar's parent width is read once and used as the scale for the progress bar width.
		int parent = my.findViewById(R.id.wg_bmiparent).getLayoutParams().width;

		reading(4, 0, 650); // no height: the profile height, weight and BMI only, no Save
		// 65 / (1.73 × 1.73) = 65 / 2.9929 = 21.72, giving "21.7", here without the leading space.
		assertEquals("21.7", bmi.getText().toString());
		assertEquals(Color.rgb(130, 197, 132), bmi.getCurrentTextColor());
		// Bar width = parent × (BMI − 15) / 25 + 100, so a BMI of 15 gives the 100 seen when the
		// bar is cleared.
		assertEquals((int) (parent * (21.7 - 15) / 25.0 + 100.0), my.findViewById(R.id.wg_bmiprosess).getLayoutParams().width);
		assertEquals(View.INVISIBLE, my.saveView.getVisibility());

		reading(4, 160, 460); // 17.97 -> 18.0, under 18.5
		assertEquals(" 18.0", bmi.getText().toString());
		// Each BMI band has its own text colour; under 18.5 gets this one.
		assertEquals(Color.rgb(143, 209, 228), bmi.getCurrentTextColor());
		assertEquals(View.VISIBLE, my.saveView.getVisibility());
		reading(4, 160, 700); // 27.3
		// 70 / 2.56 = 27.34 falls in the next band up.
		assertEquals(Color.rgb(246, 182, 95), bmi.getCurrentTextColor());
		reading(4, 160, 900); // 35.2
		assertEquals(" 35.2", bmi.getText().toString());
		assertEquals(Color.rgb(232, 67, 64), bmi.getCurrentTextColor());

		reading(1, 0, 600); // any other type: weight only, BMI and composition cleared
		assertEquals("60.0", text(my, R.id.currentweight1));
		assertEquals("  ", bmi.getText().toString());
		assertEquals("- -", text(my, R.id.bodyfattv));
		// Clearing the BMI puts the bar back to its base width of 100.
		assertEquals(100, my.findViewById(R.id.wg_bmiprosess).getLayoutParams().width);

		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a decimal comma gives the same BMI
		try {
			reading(4, 160, 900);
			assertEquals(" 35.2", bmi.getText().toString());
		} finally {
			// Restoring the default keeps the German locale from leaking into later tests.
			Locale.setDefault(locale);
		}
	}

	// ---- history ----

	private void record(int daysBack, String time, float weight, float water) {
		ContentValues cv = new ContentValues();
		// shiftDate moves today back by daysBack days, giving the stored yyyy-MM-dd date.
		cv.put("thedate", WGTabHistoryActivity.shiftDate(today, -daysBack));
		cv.put("thetime", time);
		cv.put("planname", " ");
		cv.put("weight", weight);
		cv.put("bmi", 22f);
		cv.put("bodywater", water);
		cv.put("calories", 1500);
		for (String column : new String[] {"targetweight", "muscle", "bonemass", "bodyfat", "viscerafat", "gender", "age", "height"}) {
			cv.put(column, 1); // every column is filled, as the app's Save does
		}
		// insert reports success as true.
		assertTrue(new WeightDao(app).insert(cv));
	}

	/** Today, the 13th and 14th day back, the 29th and 30th, and an old one. */
	private WGTabHistoryActivity historyWithRecords() {
		record(0, "08:00", 72f, 50f);
		// The only record with water above 50; the water chart's y-axis is checked against it
		// later.
		record(13, "09:00", 73f, 300f);
		record(14, "09:00", 74f, 50f);
		record(29, "09:00", 75f, 50f);
		record(30, "09:00", 76f, 50f);
		record(200, "09:00", 77f, 50f);
		WGTabHistoryActivity history = openTab(WGTabHistoryActivity.class, "Three", 2);
		awaitRows(history, 2); // opens on the two-weeks list
		return history;
	}

	/** The screen loads on its own thread and hands the rows to the main looper. */
	private static void awaitRows(WGTabHistoryActivity history, int rows) {
		// Polls up to 500 × 10 ms, about five seconds. Both the adapter and records must reach the
		// count, because the list is loaded off the main thread and handed over on the looper.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (history.recordList.getAdapter() != null && history.recordList.getAdapter().getCount() == rows
					&& history.records.size() == rows) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("history list never showed " + rows + " rows");
	}

	/** The values of a chart's (first) line. */
	private static List<?> chartValues(Object chart) throws Exception {
		// Single-line charts keep their points in "values" and other charts keep them in
		// "firstValues"; either way they are read by reflection.
		Field f = chart.getClass().getDeclaredField(chart.getClass().getSimpleName().equals("SingleLineChart")
				? "values" : "firstValues");
		f.setAccessible(true);
		return (List<?>) f.get(chart);
	}

	private static List<?> awaitChart(Object chart, int points) throws Exception {
		// Stops as soon as the count matches; if it never does, the assert below reports the size
		// that was reached.
		for (int i = 0; i < 500 && chartValues(chart).size() != points; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(points, chartValues(chart).size());
		return chartValues(chart);
	}

	@Test
	public void historyRowOpensDetailWithPagingAndDelete() throws Exception {
		WGTabHistoryActivity history = historyWithRecords();
		ListView list = history.recordList;
		// Row 0 is the newest record, today's 72 kg.
		assertEquals("72.0" + history.getString(R.string.tabweight_kg),
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.wg_personweight_ele)).getText().toString());
		// Row 1 is the record 13 days back (73 kg); its position travels to the detail as
		// "eposition".
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent toDetail = shadowOf(history).getNextStartedActivity();
		assertEquals(WGHistoryDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals(1, toDetail.getIntExtra("eposition", -1));

		WGHistoryDetailActivity detail = Robolectric.buildActivity(WGHistoryDetailActivity.class, toDetail).setup().get();
		assertEquals("73.0", text(detail, R.id.wg_hisdetail_weight));
		// Position 1 is the last of the two rows in range, so there is no next record and the
		// right arrow is disabled.
		assertFalse(detail.rightImage.isClickable());
		// Left moves to index 0, the newer record, and right moves back to 73 kg.
		detail.leftImage.performClick();
		assertEquals("72.0", text(detail, R.id.wg_hisdetail_weight));
		assertEquals(today + " 08:00", text(detail, R.id.wg_hisdetail_time));
		detail.rightImage.performClick();
		assertEquals("73.0", text(detail, R.id.wg_hisdetail_weight));

		detail.deleteImage.performClick();
		// After confirming, the table drops from 6 rows to 5. The detail keeps one record in range
		// and shows it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(5, new WeightDao(app).loadAll().size());
		assertEquals(1, detail.recordCount);
		assertEquals("72.0", text(detail, R.id.wg_hisdetail_weight));
	}

	@Test
	public void historyRangesAllTwoWeeksOneMonth() throws Exception {
		WGTabHistoryActivity history = historyWithRecords(); // two weeks: today and the 13th day back
		history.findViewById(R.id.wg_1month).performClick();
		// One month covers days 0 to 29 back: today, 13, 14 and 29 give four rows, while 30 and
		// 200 fall outside.
		awaitRows(history, 4); // back to the 29th day
		history.findViewById(R.id.wg_all).performClick();
		awaitRows(history, 6);
		// The "all" list holds every record, sorted newest first.
		assertEquals(today, ((BodyRecord) history.records.get(0)).getDateText()); // newest first

		// graphs: 14 padded days from the 13th back, 31 from the 30th back; water axis from maxWater
		history.findViewById(R.id.wg_graphdate).performClick(); // "all" falls back to two weeks
		// The two-weeks range is value 2.
		assertEquals(2, history.timeRange);
		assertEquals(5, history.viewPager.getAdapter().getCount());
		assertEquals(View.VISIBLE, history.graphContainer.getVisibility());
		// The "all" range tab is hidden while the graphs are shown.
		assertEquals(View.GONE, history.allRangeTab.getVisibility());
		// Fourteen daily points run from 13 days back to today, so the first point is the 73 kg
		// record.
		List<?> weights = awaitChart(history.weightChart, 14);
		assertEquals(73.0, (Double) weights.get(0), 0.001);
		assertEquals(-2.0, (Double) weights.get(1), 0.001); // a day without a record: BodyRecord's blank weight
		Field renderer = history.muscleWaterChart.getClass().getDeclaredField("renderer");
		renderer.setAccessible(true);
		// The water axis is checked with the 300 water record inside the range.
		assertEquals(500.0, ((org.achartengine.renderer.XYMultipleSeriesRenderer) renderer.get(history.muscleWaterChart))
				.getYAxisMax(0), 0.001);
		history.findViewById(R.id.wg_1month).performClick();
		// Thirty-one points run from 30 days back (76 kg, index 0) to today (72 kg, index 30).
		weights = awaitChart(history.weightChart, 31);
		assertEquals(76.0, (Double) weights.get(0), 0.001);
		assertEquals(72.0, (Double) weights.get(30), 0.001);
	}
}
