/*
 * Month-grid date picker activity. buildLayout adds a header of month navigation with year and
 * month labels, a weekday heading row, and six rows of seven DateCells held in dayCells in grid
 * order. cursor is the top-left cell's date: resetCursor moves it to the start of the week holding
 * the 1st of displayMonth, and updateCells walks one day per cell from there. A tapped day goes to
 * selectedDate, and confirmSelection sets it as the activity result when it is not after today.
 */
package com.evveza.myway.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DateWidget extends Activity {
	LinearLayout gridLayout = null;
	/**
	 * weekWidth is computed from this value at class load, so later assignments to cellWidth do
	 * not change it.
	 */
	public static int cellWidth = AppUtil.dateCellWidth;
	public static int cellHeight = AppUtil.dateCellHeight;
	private static final int weekWidth = cellWidth * 7;
	/**
	 * Raw list of DateCell in grid order; entry i shows the date i days after cursor.
	 */
	private ArrayList dayCells = new ArrayList();

	/**
	 * cursor is the first date shown, todayCal marks today's cell, and gridDate is the day walker
	 * used by updateCells.
	 */
	private Calendar cursor = Calendar.getInstance();
	private Calendar todayCal = Calendar.getInstance();
	private Calendar gridDate = Calendar.getInstance();

	/**
	 * Package-visible so DateCellClickHandler can write the picked date. It starts at the current
	 * instant, and a time of 0 millis is treated as no selection.
	 */
	Calendar selectedDate = Calendar.getInstance();
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	String todayYear;
	String todayMonth;
	String todayDay;
	Calendar today;
	private String nowYear;
	private String nowMonth;
	private String nowDay;
	Calendar now;
	private TextView infoView;
	private TextView yearView;
	private TextView monthView;

	/**
	 * Set to Calendar.SUNDAY in onCreate. Only SUNDAY and MONDAY are handled when placing the grid
	 * start and the weekday headings.
	 */
	private int firstDayOfWeek = 1;
	private int displayMonth = 0;
	private int displayYear = 0;
	Button titleButton = null;
	private DateCellListener dayListener = new DateCellClickHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		firstDayOfWeek = Calendar.SUNDAY;

		selectedYear = selectedDate.get(Calendar.YEAR);
		selectedMonth = selectedDate.get(Calendar.MONTH);
		selectedDay = selectedDate.get(Calendar.DATE);

		today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR) + "";
		todayMonth = formatTwoDigits(today.get(Calendar.MONTH) + 1 + "");
		todayDay = formatTwoDigits(today.get(Calendar.DATE) + "");

		now = Calendar.getInstance();
		nowYear = now.get(Calendar.YEAR) + "";
		nowMonth = formatTwoDigits(now.get(Calendar.MONTH) + 1 + "");
		nowDay = formatTwoDigits(now.get(Calendar.DATE) + "");

		// The layout must exist before initCursor, since resetCursor writes titleButton. It must
		// also exist before updateCells and confirmSelection, which need dayCells, gridLayout and
		// infoView. Because selectedDate starts at now, confirmSelection here already sets today's
		// date as the result.
		setContentView(buildLayout());
		cursor = initCursor();
		DateCell daySelected = updateCells();
		confirmSelection();
		if (daySelected != null)
			daySelected.requestFocus();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private View buildLayout() {
		LinearLayout outer = createRow(LinearLayout.VERTICAL);

		outer.setPadding(8, 8, 8, 8);
		outer.setBackgroundColor(0xFFdddddd);

		LinearLayout mainLayout = createRow(LinearLayout.HORIZONTAL);
		gridLayout = createRow(LinearLayout.VERTICAL);
		gridLayout.setPadding(20, 0, 20, 0);

		buildHeader(mainLayout);
		fillGrid(gridLayout);
		outer.addView(mainLayout);
		outer.addView(gridLayout);
		infoView = new TextView(this);
		infoView.setPadding(20, 0, 20, 0);
		return outer;
	}

	private Button createButton(String text, int width, int height) {
		Button b = new Button(this);
		b.setText(text);
		b.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		return b;
	}

	private LinearLayout createRow(int orientation) {
		LinearLayout row = new LinearLayout(this);
		row.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		row.setOrientation(orientation);
		return row;
	}

	/**
	 * Parses the digits and formats them with at least two places: "7" becomes "07", and "12"
	 * stays "12". Non-numeric input throws NumberFormatException.
	 */
	public static String formatTwoDigits(String str) {
		Integer i = Integer.parseInt(str);
		DecimalFormat df = new DecimalFormat("00");
		return df.format(i);
	}

	private void updateHeader(int M, int Y) {
		yearView.setText(Y + "");
		monthView.setText(padTwoDigits(M + 1) + "");
	}

	private void buildHeader(LinearLayout mainLayout) {
		titleButton = createButton("", weekWidth - 160,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		yearView = new TextView(this);
		yearView.setPadding(8, 8, 8, 8);
		yearView.setText(selectedYear + "");
		yearView.setWidth(200);

		monthView = new TextView(this);
		monthView.setPadding(20, 8, 8, 8);
		monthView.setText(padTwoDigits(selectedMonth + 1));
		monthView.setWidth(100);
		Button prevMonth = new Button(this);
		prevMonth.setLayoutParams(new LinearLayout.LayoutParams(
				40, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Shows the previous-month image and moves back one month.
		prevMonth.setBackgroundResource(R.drawable.prev_month);
		Button prevYear = new Button(this);
		prevYear.setLayoutParams(new LinearLayout.LayoutParams(
				40, LinearLayout.LayoutParams.WRAP_CONTENT));
		prevYear.setBackgroundResource(R.drawable.prev_year);
		Button nextMonth = new Button(this);
		nextMonth.setLayoutParams(new LinearLayout.LayoutParams(
				40, LinearLayout.LayoutParams.WRAP_CONTENT));
		nextMonth.setBackgroundResource(R.drawable.next_month);
		Button nextYear = new Button(this);
		nextYear.setLayoutParams(new LinearLayout.LayoutParams(
				40, LinearLayout.LayoutParams.WRAP_CONTENT));
		nextYear.setBackgroundResource(R.drawable.next_year);

		prevMonth.setOnClickListener(new PrevMonthClickListener(this));
		nextMonth.setOnClickListener(new NextMonthClickListener(this));

		prevYear.setOnClickListener(new PrevYearClickListener(this));
		nextYear.setOnClickListener(new NextYearClickListener(this));
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.addView(prevMonth);
		mainLayout.addView(yearView);
		mainLayout.addView(monthView);
		mainLayout.addView(nextMonth);
	}

	private View buildWeekRow() {
		LinearLayout weekLayout = createRow(LinearLayout.HORIZONTAL);
		for (int col = 0; col < 7; col++) {
			// Cells are square, cellWidth on both sides. Adding them to dayCells in creation order
			// is what ties a list index to a grid position.
			DateCell dc = new DateCell(this, cellWidth, cellWidth);
			dc.setItemClick(dayListener);
			dayCells.add(dc);
			weekLayout.addView(dc);
		}
		return weekLayout;
	}

	private String padTwoDigits(int N) {
		String s = "" + N;
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * dayCells is cleared before the six rows add their cells, so it ends with exactly 42 entries.
	 */
	private void fillGrid(LinearLayout mainLayout) {
		mainLayout.addView(buildWeekdayHeader());

		dayCells.clear();
		for (int row = 0; row < 6; row++) {
			mainLayout.addView(buildWeekRow());
		}
	}

	private View buildWeekdayHeader() {
		LinearLayout row = createRow(LinearLayout.HORIZONTAL);
		for (int col = 0; col < 7; col++) {
			WeekdayCell cell = new WeekdayCell(this, cellWidth, cellHeight);
			cell.setData(CalendarUtils.cellWeekday(col, firstDayOfWeek));
			row.addView(cell);
		}
		return row;
	}

	private Calendar initCursor() {
		todayCal.setTimeInMillis(System.currentTimeMillis());
		todayCal.setFirstDayOfWeek(firstDayOfWeek);
		// selectedDate is set to now at construction, so the grid normally opens on the selected
		// date's month. A time of 0 millis falls back to the current time.
		if (selectedDate.getTimeInMillis() == 0L) {
			cursor.setTimeInMillis(System.currentTimeMillis());
			cursor.setFirstDayOfWeek(firstDayOfWeek);
		} else {
			cursor.setTimeInMillis(selectedDate.getTimeInMillis());
			cursor.setFirstDayOfWeek(firstDayOfWeek);
		}
		resetCursor();
		return cursor;
	}

	/**
	 * Returns the cell equal to selectedDate, or null when that date is not among the 42 shown; in
	 * that case onCreate requests no focus.
	 */
	final DateCell updateCells() {
		boolean hasSelection = (selectedDate.getTimeInMillis() != 0L);
		int year, month, day, date;
		int selectedYear = selectedDate.get(Calendar.YEAR);
		int selectedMonth = selectedDate.get(Calendar.MONTH);
		int selectedDayOfMonth = selectedDate.get(Calendar.DATE);
		DateCell focusDate = null;
		// gridDate starts at cursor and moves one day per cell, so the 42 cells cover six whole
		// weeks, including days of the neighbouring months. displayMonth is passed to each cell
		// alongside its date.
		gridDate.setTimeInMillis(cursor.getTimeInMillis());
		for (int i = 0; i < dayCells.size(); i++) {
			year = gridDate.get(Calendar.YEAR);
			month = gridDate.get(Calendar.MONTH);
			day = gridDate.get(Calendar.DATE);
			date = gridDate.get(Calendar.DAY_OF_WEEK);
			DateCell dc = (DateCell) dayCells.get(i);
			boolean today = false;
			boolean weekend = false;
			if (todayCal.get(Calendar.YEAR) == year)
				if ((todayCal.get(Calendar.MONTH) == month))
					if ((todayCal.get(Calendar.DATE) == day))
						today = true;

			if (date == 7 || date == 1) {
				weekend = true;
			}
			// New Year's Day is marked like a weekend day
			if (month == Calendar.JANUARY && day == 1) {
				weekend = true;
			}

			dc.bind(year, month, day, today, weekend, displayMonth, date);
			dc.invalidate();
			boolean daySelected = (hasSelection && (selectedDayOfMonth == day)
					&& (selectedMonth == month) && (selectedYear == year));
			dc.setSelected(daySelected);
			if (daySelected)
				focusDate = dc;
			gridDate.add(Calendar.DATE, 1);
		}
		gridLayout.invalidate();
		Log.i("DateWidget", "cnewinveiw");
		return focusDate;

	}

	/**
	 * Sets displayMonth and displayYear from cursor, then computes n as the gap from the week
	 * start. For example, a 1st on a Wednesday (DAY_OF_WEEK 4) gives n=3 with Sunday first. With
	 * Monday first, a 1st on a Sunday gives 1-2=-1, which becomes 6. Adding to DAY_OF_WEEK moves
	 * the date by days.
	 */
	private void resetCursor() {
		displayMonth = cursor.get(Calendar.MONTH);
		displayYear = cursor.get(Calendar.YEAR);
		cursor.set(Calendar.DATE, 1);
		int n = 0;
		updateTitle();
		// step back to the first day of the week that holds the 1st of the month
		if (firstDayOfWeek == Calendar.MONDAY) {
			n = cursor.get(Calendar.DAY_OF_WEEK) - 2;
			if (n < 0)
				n = 6;
		}
		if (firstDayOfWeek == Calendar.SUNDAY) {
			n = cursor.get(Calendar.DAY_OF_WEEK) - 1;
			if (n < 0)
				n = 6;
		}
		cursor.add(Calendar.DAY_OF_WEEK, -n);
	}

	/**
	 * The title is the year and unpadded month from gridDate, e.g. "2024/3". It also overwrites
	 * the selectedYear field with gridDate's year.
	 */
	private void updateTitle() {
		String t = gridDate.get(gridDate.YEAR) + "" + "/"
				+ (gridDate.get(gridDate.MONTH) + 1);
		titleButton.setText(t);
		selectedYear = gridDate.get(gridDate.YEAR);
	}

	/**
	 * January (0) wraps to December (11) of the year before. DATE is set to 1 before MONTH so a
	 * lenient Calendar cannot roll over: a cursor on the 30th moved to February would otherwise
	 * land in March.
	 */
	final void prevMonth() {
		displayMonth--;
		if (displayMonth == -1) {
			displayMonth = 11;
			displayYear--;
		}
		cursor.set(Calendar.DATE, 1);
		cursor.set(Calendar.MONTH, displayMonth);
		cursor.set(Calendar.YEAR, displayYear);
		refreshGrid();
		updateHeader(displayMonth, displayYear);

	}

	final void nextMonth() {
		displayMonth++;
		if (displayMonth == 12) {
			displayMonth = 0;
			displayYear++;
		}
		cursor.set(Calendar.DATE, 1);
		cursor.set(Calendar.MONTH, displayMonth);
		cursor.set(Calendar.YEAR, displayYear);
		refreshGrid();
		updateHeader(displayMonth, displayYear);
	}

	/**
	 * Keeps displayMonth. Setting DATE to 1 first stops, for example, February 29 from rolling
	 * into March in a non-leap year.
	 */
	final void prevYear() {
		displayYear--;
		cursor.set(Calendar.DATE, 1);
		cursor.set(Calendar.MONTH, displayMonth);
		cursor.set(Calendar.YEAR, displayYear);
		refreshGrid();
		updateHeader(displayMonth, displayYear);

	}

	final void nextYear() {
		displayYear++;
		cursor.set(Calendar.DATE, 1);
		cursor.set(Calendar.MONTH, displayMonth);
		cursor.set(Calendar.YEAR, displayYear);
		refreshGrid();
		updateHeader(displayMonth, displayYear);

	}

	/**
	 * resetCursor must run first, since updateCells reads the grid start from cursor.
	 */
	private void refreshGrid() {
		resetCursor();
		updateCells();
	}

	/**
	 * Updates the selected fields and info text from selectedDate, then compares yyyyMMdd numbers:
	 * 5 March 2024 becomes 20240305 and is checked against the date captured in onCreate.
	 */
	final void confirmSelection() {
		selectedYear = selectedDate.get(Calendar.YEAR);
		selectedMonth = selectedDate.get(Calendar.MONTH);
		selectedDay = selectedDate.get(Calendar.DATE);
		infoView.setText("the date is："
				+ selectedYear + "/" + padTwoDigits(selectedMonth + 1) + "/"
				+ padTwoDigits(selectedDay));

		infoView.setHorizontallyScrolling(true);
		String smonth = padTwoDigits(selectedMonth + 1) + "";
		String sday = padTwoDigits(selectedDay) + "";
		int s = Integer.parseInt((selectedYear + "") + smonth + sday);
		int n = Integer.parseInt(nowYear + nowMonth + nowDay);

		// only dates up to today are handed back to the caller
		if (s <= n) {
			// Result code 10 with the extra "gdate" as yyyy-MM-dd, e.g. "2024-03-05". A later date
			// sets nothing, leaving any earlier result in place.
			Intent inttom = new Intent();
			inttom.putExtra("gdate",  selectedYear+ "-" + padTwoDigits(selectedMonth + 1)+"-"
					+  padTwoDigits(selectedDay));
			this.setResult(10, inttom);
			}
		Log.i("DateWidget", "选择的日期："
				+ selectedYear + "/" + padTwoDigits(selectedMonth + 1) + "/"
				+ padTwoDigits(selectedDay));
	}
}
