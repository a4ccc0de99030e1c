/*
 * Robolectric tests that call the sync classes' import methods directly with JSON strings, then
 * read the rows back through the DAOs, plus one check of focus moving between the register
 * screen's ID boxes. Each import case feeds the same day or night twice with one value changed, so
 * a second row would mean the importer inserted instead of updating. No network is used here: only
 * the import methods run, and the constructors get a main-looper handler that is never run.
 */
package com.evveza.myway.japanese.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.evveza.myway.dao.SleepDao2;
import com.evveza.myway.dao.SqliteStepRepository;
import com.evveza.myway.dao.StepDaoImpl;
import com.evveza.myway.japanese.login.Japan_Register_Activity;
import com.evveza.myway.model.SleepDayRecord;
import com.evveza.myway.model.SportRecord;
import com.spark.tapcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sync twins import what the server sends into their tables (calstepcountdata with exercise,
 * sleeptrackerdata with awake times), updating a stored day instead of adding it twice; the product
 * ID boxes move the focus box to box.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAndAccountTest {

	/**
	 * Main-looper handler given to each sync object; these tests never idle the looper, so nothing
	 * posted to it runs.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Test
	public void stepImportsKeepOneRowPerDate() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StepDataSync sync = new StepDataSync("ABCDE", "1234", "", "", handler, context);
		// %d takes the step count, so the two imports differ only in stepsTravelled: 1000, then
		// 2000.
		String day = "{\"originalData\":{\"name\":\"u\",\"theDate\":\"2026-01-02\",\"stepsTravelled\":\"%d\","
				+ "\"caloriesBurnt\":\"40\",\"timeTravelled\":\"12\",\"exercise\":\"7\"}}";
		sync.importStepData("{\"stepData\":[" + String.format(day, 1000) + "]}");
		// Same theDate again: the stored day must be updated, not added a second time.
		sync.importStepData("{\"stepData\":[" + String.format(day, 2000) + "]}");
		StepDaoImpl dao = new StepDaoImpl(context);
		assertEquals(1, dao.loadAll().size());
		// Rows are found by the date string; the step count comes back through getDeepSleep and
		// the exercise field through getWakeTime.
		SleepDayRecord stored = dao.findOne("date = ?", new String[] { "2026-01-02" });
		assertEquals(2000, stored.getDeepSleep());
		assertEquals(7, stored.getWakeTime());

		// The pedometer's task keeps one row for a day with 0 kcal too.
		StepSyncTask trip = new StepSyncTask("ABCDE", "1234", "", "", handler, context);
		// Zero kcal and no exercise field, imported twice through StepSyncTask into the table
		// SqliteStepRepository reads.
		String zero = "{\"stepData\":[{\"originalData\":{\"name\":\"u\",\"theDate\":\"2026-01-02\","
				+ "\"stepsTravelled\":\"5\",\"caloriesBurnt\":\"0\",\"timeTravelled\":\"1\"}}]}";
		trip.importStepData(zero);
		trip.importStepData(zero);
		assertEquals(1, new SqliteStepRepository(context).loadAll().size());
	}

	@Test
	public void sleepDataSyncImportsPedometerNights() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SleepDataSync sync = new SleepDataSync("ABCDE", "1234", "", "", handler, context);
		String night = "{\"originalData\":{\"name\":\"u\",\"sleepStartDateTime\":\"2026-01-02 23:00:00\","
				+ "\"sleepEndDateTime\":\"2026-01-03 06:30:00\",\"awakeTimes\":%d}}";
		// awakeTimes 3, then 5, for one and the same start time.
		sync.saveSleepData("{\"sleepData\":[" + String.format(night, 3) + "]}");
		sync.saveSleepData("{\"sleepData\":[" + String.format(night, 5) + "]}");
		SleepDao2 dao = new SleepDao2(context);
		assertEquals(1, dao.loadList("2026-01-02").size());
		// Looked up by start time cut to minutes: the seconds are dropped, as the stored end time
		// below shows too.
		SportRecord stored = dao.findOne("2026-01-02 23:00");
		assertEquals("2026-01-03 06:30", stored.getEndTime());
		// The later import's count, 5, replaced the first one's 3.
		assertEquals(5, stored.getCount());
	}

	@Test
	public void registerScreenMovesFocusBoxToBox() {
		Japan_Register_Activity register = Robolectric.buildActivity(Japan_Register_Activity.class).setup().get();
		EditText box1 = (EditText) register.findViewById(R.id.register_id_pw1);
		EditText box2 = (EditText) register.findViewById(R.id.register_id_pw2);
		// Five characters in the first box move the focus to the second; clearing the second box
		// sends it back.
		box1.requestFocus();
		box1.setText("abcde");
		assertTrue(box2.isFocused());
		box2.setText("");
		assertTrue(box1.isFocused());
	}
}
