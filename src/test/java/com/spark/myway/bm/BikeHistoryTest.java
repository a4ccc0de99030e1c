/*
 * Seeds three rides directly through BikeDao, then opens the ride history tab from the home page's
 * bike entry. Each sort button is checked against the order it should give. The rides are built so
 * that date, distance, duration and speed each order them differently. The detail screen opened
 * from a row pages through the list's current order and deletes the stored row. The history list
 * then re-reads the table when a sort button is pressed.
 */
package com.spark.myway.bm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.dao.BikeDao;
import com.evveza.myway.model.ExerciseRecord;
import com.spark.tapcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ride history sorted four ways, and the detail with previous/next and delete. */
@RunWith(RobolectricTestRunner.class)
public class BikeHistoryTest {

	/**
	 * Only date, distance, duration and average speed vary; every other column is filled with a
	 * fixed value.
	 */
	private static void ride(BikeDao dao, String date, float dst, int duration, float speed) {
		ContentValues v = new ContentValues();
		v.put("userid", "--");
		v.put("thedate", date);
		v.put("thetime", "08:00:00");
		v.put("trainmode", "");
		v.put("traindate", "");
		v.put("duration", duration);
		v.put("speedavg", speed);
		v.put("speedmax", speed);
		v.put("cadanceavg", 0f);
		v.put("cadancemax", 0f);
		v.put("dst", dst);
		v.put("odo", 0f);
		v.put("calories", 0f);
		v.put("speedlist", "0,0");
		v.put("cadancelist", "0,0");
		v.put("heartlist", "0,0");
		v.put("lastheart", 0);
		dao.insert(v);
	}

	private static String dates(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// substring(8) keeps the day part of a yyyy-MM-dd date, so the result reads like "03
			// 02 01".
			s.append(((ExerciseRecord) adapter.getItem(i)).formatDate().substring(8)).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void historySortsAndDetailPagesAndDeletes() {
		BikeDao dao = new BikeDao(RuntimeEnvironment.getApplication());
		// By distance the order is 12-02 (20), 12-01 (10), 12-03 (5); by duration it is 12-03
		// (7200), 12-01 (3600), 12-02 (1800); by speed it is 12-01 (30), 12-03 (20), 12-02 (15).
		ride(dao, "2026-12-01", 10f, 3600, 30f);
		ride(dao, "2026-12-03", 5f, 7200, 20f);
		ride(dao, "2026-12-02", 20f, 1800, 15f);

		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_bike).performClick();
		BM_MainActivity main = Robolectric.buildActivity(BM_MainActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("Five")).getContentAsIntent();
		BM_HistoryActivity history = Robolectric.buildActivity(BM_HistoryActivity.class, tab).setup().get();
		ListView list = (ListView) history.findViewById(R.id.bm_listview);
		// The default order is by date, newest first.
		assertEquals("03 02 01", dates(list));
		history.findViewById(R.id.bm_bydistance).performClick();
		assertEquals("02 01 03", dates(list));
		history.findViewById(R.id.bm_byduration).performClick();
		assertEquals("03 01 02", dates(list));
		history.findViewById(R.id.bm_byspeed).performClick();
		assertEquals("01 03 02", dates(list));

		// Tap the middle row (2026-12-03 by speed): the detail opens on it.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(history).getNextStartedActivity();
		BM_Detail detail = Robolectric.buildActivity(BM_Detail.class, next).setup().get();
		TextView date = (TextView) detail.findViewById(R.id.bm_detail_date);
		assertEquals("2026-12-03", date.getText().toString());
		// Right moves to the next row in the speed order, 12-02, and left moves back.
		detail.findViewById(R.id.bm_hisdetail_rightiv).performClick();
		assertEquals("2026-12-02", date.getText().toString());
		detail.findViewById(R.id.bm_hisdetail_leftiv).performClick();
		assertEquals("2026-12-03", date.getText().toString());

		// Delete removes the stored ride and shows the next one.
		detail.findViewById(R.id.bm_hisdetail_delectiv).performClick();
		// After a delete, the detail moves to the ride that followed in the list.
		assertEquals("2026-12-02", date.getText().toString());
		assertEquals(2, dao.queryList("thedate").size());
		// Pressing a sort button reloads the list, which now lacks the deleted ride.
		history.findViewById(R.id.bm_bydate).performClick();
		assertEquals("02 01", dates(list));
	}
}
