/*
 * Builds the history tab from the skip-rope database. Each resume loadPages queries SkipRopeDao
 * month by month, oldest first, and inflates one page per month with a ListView of formatted day
 * rows. The pages are then handed to a fresh HistoryPagerAdapter, and the newest page is selected.
 * Back leaves for the home page instead of the tab host.
 */
package com.spark.myway.skipRope;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SkipRopeDao;
import com.evveza.myway.dao2.ScopeDao;
import com.evveza.myway.model.SkipRecord;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * History tab of {@link SkipRopeMainActivity}: the days stored in skipRopeDb (SkipRopeDao), one
 * ViewPager page per month for the last twelve months, the current month shown first.
 */
public class RopeJumping_History_Activity extends Activity {

	/**
	 * Cleared and refilled by loadPages; index 0 is the oldest month and index 11 the current one.
	 */
	List<View> pages = new ArrayList<View>();
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rope_jumping_history_activity);
		viewPager = (ViewPager) findViewById(R.id.rope_jumping_history_viewpager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so days saved meanwhile (RopeJumping_Activity.onPause) show.
		loadPages();
		// A new adapter is set because the page list was replaced; the pager would otherwise keep
		// stale views.
		viewPager.setAdapter(new HistoryPagerAdapter(this));
		// pages.size() - 1 is 11, the current month, because the loop starts eleven months back.
		viewPager.setCurrentItem(pages.size() - 1);
	}

	private void loadPages() {
		pages.clear();
		ScopeDao dao = new SkipRopeDao(getApplicationContext());
		LayoutInflater inflater = getLayoutInflater();
		Calendar month = Calendar.getInstance();
		// Starts eleven months back: if the current month is March, pages run from April of last
		// year to this March.
		month.add(Calendar.MONTH, -11);
		for (int i = 0; i < 12; i++) {
			String year = "" + month.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so March is 2, plus one gives 3, padded to "03".
			String mon = AppUtil.padTwoDigits(month.get(Calendar.MONTH) + 1);
			List records = dao.loadPair(year, mon);
			ArrayList<String> rows = new ArrayList<String>();
			// Every element of the list is cast to SkipRecord; a month with no records gives an
			// empty list page.
			for (Object o : records) {
				SkipRecord r = (SkipRecord) o;
				rows.add(year + "-" + mon + "-" + AppUtil.padTwoDigits(r.getDay()) + "   "
						+ r.getSkipCount() + " " + getString(R.string.activity_rope_jumping_target_skip)
						+ "   " + r.getCalories() + " " + getString(R.string.trippage1_kcal)
						+ "   " + AppUtil.formatDuration(r.getActivityTime()));
			}
			// Inflated without a parent; the pager adapter attaches it later.
			View page = inflater.inflate(R.layout.rope_jumping_history_page, null);
			((TextView) page.findViewById(R.id.rope_jumping_history_month)).setText(year + "-" + mon);
			((ListView) page.findViewById(R.id.rope_jumping_history_list)).setAdapter(
					new ArrayAdapter<String>(this, R.layout.rope_jumping_history_item,
							R.id.rope_jumping_history_item_text, rows));
			pages.add(page);
			month.add(Calendar.MONTH, 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press, not auto-repeats from a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(this, HomePageActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
