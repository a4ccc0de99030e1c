package com.evveza.myway.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evveza.myway.dao2.LookupDao;
import com.evveza.myway.dao2.QueueDao;
import com.evveza.myway.dao2.SessionDao;
import com.evveza.myway.model.ActivitySummary;
import com.evveza.myway.model.BodyRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Data-layer rules (C.md): one step row per date, month and range queries, delete-all. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** The step device's upsert (os43/step/GattEventReceiver): insert when the date is new, else update it. */
	private static void upsertDay(SessionDao dao, String date, int steps) {
		ContentValues v = new ContentValues();
		v.put("userid", "User");
		v.put("date", date);
		v.put("timetravelled", 30);
		v.put("stepstravelled", steps);
		v.put("caloriesburnt", 100);
		if (dao.findOne("date = ?", new String[] { date }).getDate() == null) {
			assertTrue(dao.insert(v));
		} else {
			assertTrue(dao.update(v, "date = ?", new String[] { date }));
		}
	}

	@Test
	public void stepDayIsUpsertedByDate() {
		SessionDao dao = new SqliteStepRepository(ctx);
		assertNull(dao.findOne("date = ?", new String[] { "2024-05-02" }).getDate());
		upsertDay(dao, "2024-05-02", 1000);
		upsertDay(dao, "2024-05-02", 2500);
		List all = dao.loadAll();
		assertEquals(1, all.size());
		assertEquals(2500, ((ActivitySummary) all.get(0)).getStepCount());
	}

	@Test
	public void monthQueryEarliestLatestAndDeleteAll() {
		SessionDao dao = new SqliteStepRepository(ctx);
		upsertDay(dao, "2024-05-01", 1);
		upsertDay(dao, "2024-05-31", 2);
		upsertDay(dao, "2024-06-01", 3);
		assertEquals(2, dao.loadList("2024-05").size());
		List range = dao.listAll();
		assertEquals("2024-05-01", range.get(0));
		assertEquals("2024-06-01", range.get(1));
		assertTrue(dao.hasData());
		assertEquals(0, dao.loadAll().size());
		assertFalse(dao.hasData());
	}

	@Test
	public void weightRangeQueryReadsProfileColumns() {
		QueueDao dao = new WeightDao(ctx);
		for (String date : new String[] { "2024-05-01", "2024-05-10", "2024-06-01" }) {
			ContentValues v = new ContentValues();
			v.put("thedate", date);
			v.put("thetime", "08:00");
			// The reader parses every numeric column, as the scale screen writes them all.
			for (String col : new String[] { "targetweight", "bmi", "muscle", "bonemass", "bodyfat",
					"bodywater", "viscerafat", "calories" }) {
				v.put(col, 1);
			}
			v.put("weight", 70.5f);
			v.put("gender", 1);
			v.put("age", 30);
			v.put("height", 175);
			assertTrue(dao.insert(v));
		}
		List in = dao.loadByIds(new String[] { "2024-05-01", "2024-05-31" });
		assertEquals(2, in.size());
		assertEquals(70.5f, ((BodyRecord) in.get(0)).getWeight(), 0.001f);
	}

	@Test
	public void calSleepIsFoundByStartAndCleared() {
		LookupDao sleep = new SleepDao(ctx);
		ContentValues v = new ContentValues();
		v.put("sleepstartdatetime", "2024-05-01 23:00");
		v.put("sleependdatetime", "2024-05-02 07:00");
		v.put("fragment", 32);
		assertTrue(sleep.insert(v));
		assertEquals("2024-05-01 23:00", sleep.findOne("2024-05-01 23:00").getStart());
		assertTrue(sleep.clear());
		assertFalse(sleep.clear());
	}
}
