/*
 * Opens the DateWidget picker, finds its DateCell views by walking the window's view tree, steps
 * the grid back a month and taps the cell for the 15th, then checks the result the picker sets.
 * The cells are collected once and read again after prevMonth, so the test relies on the same cell
 * views being relabelled for the new month.
 */
package com.evveza.myway.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The date picker hands back the tapped day as result 10 with extra "gdate" (yyyy-MM-dd) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DateWidgetTest {

	/**
	 * A depth-first walk: a DateCell is taken without looking inside it, groups are searched child
	 * by child, and any other view is ignored.
	 */
	private static void collectCells(View view, List<DateCell> cells) {
		if (view instanceof DateCell) {
			cells.add((DateCell) view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectCells(group.getChildAt(i), cells);
			}
		}
	}

	@Test
	public void tappedPastDayIsReturnedAsResult10WithGdate() {
		DateWidget widget = Robolectric.buildActivity(DateWidget.class).setup().get();
		List<DateCell> cells = new ArrayList<DateCell>();
		collectCells(widget.getWindow().getDecorView(), cells);
		// 42 cells: six weeks of seven days.
		assertEquals(42, cells.size());

		// the 15th of last month is always in the past, and shown once the grid moves back a month
		widget.prevMonth();
		Calendar wanted = Calendar.getInstance();
		wanted.add(Calendar.MONTH, -1);
		wanted.set(Calendar.DATE, 15);
		String expected = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(wanted.getTime());
		DateCell target = null;
		for (DateCell cell : cells) {
			// Both dates are formatted with Locale.US so the digits match whatever the default
			// locale is; if several cells matched, the last one would be kept.
			String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cell.getDate().getTime());
			if (day.equals(expected)) {
				target = cell;
			}
		}
		assertNotNull("grid shows " + expected, target);

		target.performClick();

		// The result is read from the activity's shadow after the click, together with the
		// finishing state.
		assertEquals(10, shadowOf(widget).getResultCode());
		Intent result = shadowOf(widget).getResultIntent();
		assertEquals(expected, result.getStringExtra("gdate"));
		assertTrue(widget.isFinishing());
	}
}
