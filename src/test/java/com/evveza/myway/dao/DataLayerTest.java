/*
 * Checks two DAOs through the interfaces they are used by: SqliteStepRepository as a SessionDao
 * for month lists, the earliest and latest stored dates and delete-all, and SleepDao as a
 * LookupDao found by its start time and cleared.
 */
package com.evveza.myway.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evveza.myway.dao2.LookupDao;
import com.evveza.myway.dao2.SessionDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Data-layer rules (C.md): month and range queries, delete-all. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private static void storeDay(SessionDao dao, String date, int steps) {
		ContentValues v = new ContentValues();
		v.put("userid", "User");
		v.put("date", date);
		v.put("timetravelled", 30);
		v.put("stepstravelled", steps);
		v.put("caloriesburnt", 100);
		// Every insert must report success, or the counts below would be meaningless.
		assertTrue(dao.insert(v));
	}

	@Test
	public void monthQueryEarliestLatestAndDeleteAll() {
		SessionDao dao = new SqliteStepRepository(ctx);
		storeDay(dao, "2024-05-01", 1);
		storeDay(dao, "2024-05-31", 2);
		storeDay(dao, "2024-06-01", 3);
		// The month query takes both the first and the last day of the month and leaves out the
		// first day of the next month.
		assertEquals(2, dao.loadList("2024-05").size());
		// listAll returns two dates, the earliest at index 0 and the latest at index 1, not every
		// row.
		List range = dao.listAll();
		assertEquals("2024-05-01", range.get(0));
		assertEquals("2024-06-01", range.get(1));
		// clear reports true while rows exist and false once the table is already empty.
		assertTrue(dao.clear());
		assertEquals(0, dao.loadAll().size());
		assertFalse(dao.clear());
	}

	@Test
	public void calSleepIsFoundByStartAndCleared() {
		// The sleep row has no userid, and the insert still has to succeed.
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
