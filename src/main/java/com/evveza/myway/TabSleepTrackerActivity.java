/*
 * Shows a user's stored sleep records on three swipeable pages. Page one shows a single day's
 * longest record, with its times, awake and asleep minutes and an efficiency pie. Page two shows
 * records for a day, week or month. Page three shows a week or month chart. Each page keeps its
 * own selected day and period type, and the prev/next buttons and date picker change them. Loaders
 * run on worker threads and post their results to messageHandler, tagged by Message.what. Battery
 * level and the refresh button depend on AppUtil.dataList and the "mywaydate" preferences, and the
 * broadcast receiver is registered in setupReceiver and unregistered in onDestroy.
 */
package com.evveza.myway;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.calendar.DateWidget;
import com.evveza.myway.chart.SleepPieChart;
import com.evveza.myway.chart.StepChart2;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao2;
import com.evveza.myway.dao2.TagDao;
import com.evveza.myway.japanese.sync.SleepDataSync;
import com.evveza.myway.model.SportRecord;
import com.spark.tapcheck.R;

import org.achartengine.GraphicalView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the day, tab, calendar and refresh controls wired in onCreate
 * and setupReceiver; onClick dispatches on the clicked view's id and ignores ids it does not list.
 */
public class TabSleepTrackerActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance: onStart sets 20 when AppUtil.pedometerConnected
	 * is true and 21 otherwise, and updateRefreshButton enables the button only for 20 or 10.
	 */
	static int refreshState = 21;
	static String TAG = "TabSleepTrackerActivity";
	/**
	 * Holds the most recent list built by a loader, in reversed DAO order; it is also handed to
	 * messageHandler as Message.obj.
	 */
	List records;
	private TextView refreshButton;
	private ViewPager viewPager;
	ImageView pageIndicator1;
	ImageView pageIndicator2;
	ImageView pageIndicator3;
	private TextView percentText;
	private TextView batteryView;
	TextView lastUpdateText;
	private TextView asleepTimeText;
	private TextView awakeTimeText;
	private TextView startDateText;
	private TextView endDateText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView allTimeText;
	private ImageView prevDayButton;
	private ImageView nextDayButton;
	private TextView pickCalendarText;
	private TextView efficiencyText;
	ListView page2List;
	TextView dailyTab;
	TextView weeklyTab;
	TextView monthlyTab;
	TextView calendarText2;
	ImageView prevButton2;
	ImageView nextButton2;
	TextView efficiencyTitle2;
	TextView weeklyTab3;
	TextView monthlyTab3;
	TextView calendarText3;
	ImageView prevButton3;
	ImageView nextButton3;
	LinearLayout chartContainer3;
	View chartView;
	SleepRecordAdapter recordAdapter;
	TextView efficiencyText3;
	TextView efficiencyLabel3;
	TextView efficiencyPercentText3;
	private SleepPieChart chartBuilder;
	GraphicalView efficiencyChart;
	ProgressDialog progressDialog;
	Calendar today;
	/**
	 * Zero-padded strings for the current date, filled once in onCreate; the next buttons compare
	 * against them, so forward navigation stops at this date until the activity is recreated.
	 */
	String todayYear;
	String todayMonth;
	String todayDay;
	boolean isLoading = false;
	/**
	 * Inflated page views in page order (0 = single day, 1 = period list, 2 = chart), filled in
	 * onCreate before setupPager builds the adapter.
	 */
	ArrayList<View> pages = new ArrayList<View>();
	private RelativeLayout efficiencyView = null;
	private RelativeLayout efficiencyLayout1 = null;
	int receivedPages = 0;
	SharedPreferences prefs = null;
	/**
	 * Selected day of each page as "yyyy-MM-dd", all starting at today; onActivityResult writes
	 * the one for the page that is showing.
	 */
	String selectedDay1 = "";
	String selectedDay2 = "";
	String selectedDay3 = "";
	/**
	 * Page two period: 1 = day, 2 = week, 3 = month; page three accepts only 2 (week, the default)
	 * or 3 (month).
	 */
	int periodType2 = 1;
	int periodType3 = 2;
	StepChart2 page3Chart = new StepChart2();

	public BroadcastReceiver receiver = new SleepTrackerReceiver(this);
	/**
	 * Receives every loader's result Message; the what codes 532, 234, 534, 123 and 242 tell the
	 * day list, week list, month list, week chart and month chart apart.
	 */
	private Handler messageHandler = new SleepTrackerHandler(this);
	/**
	 * Passed to SleepDataSync so the sync thread can report back.
	 */
	public Handler syncHandler = new SleepTrackerTimeoutHandler(this);

	private void setupPager() {
		SleepPagerAdapter sleepPagerAdapter = new SleepPagerAdapter(this);
		viewPager.setAdapter(sleepPagerAdapter);
	}

	/**
	 * Runs off the UI thread (started from loadDayPeriod's tasks) and reports through
	 * messageHandler instead of touching views directly; the list is reversed from the order
	 * loadList returns.
	 */
	final void loadSleepRecords(String day) {
		records = new ArrayList<SportRecord>();
		SleepDao2 dao = new SleepDao2(getApplicationContext());
		records = dao.loadList(day);
		Collections.reverse(records);
		Message message = new Message();
		message.what = 532;
		message.obj = records;
		messageHandler.sendMessage(message);
	}

	/**
	 * Collects every record of the Sunday-to-Saturday week containing day. Example: for a
	 * Wednesday, weekdayIndex gives 4, so the first loop adds Wed, Tue, Mon and Sun and leaves
	 * start on Sunday. The second loop then runs z = 5, 6, 7 and adds Thu, Fri and Sat, for 7 days
	 * in all.
	 */
	final void loadWeekRecords(String day) {
		List recordList = new ArrayList();
		TagDao dao = new SleepDao2(getApplicationContext());
		int today = weekdayIndex(day);
		List dayList = new ArrayList();
		int i = today;
		String start = day;
		String end = day;
		// go back to the sunday of the week
		while (i > 0) {
			dayList.add(end);
			String previous = previousDay(end);
			i--;
			start = end;
			end = previous;
		}
		// then go forward to the end of the week
		int z = today + 1;
		while (z < 8) {
			day = nextDay(day);
			dayList.add(day);
			z++;
		}

		// Records are appended in dayList order (selected day back to Sunday, then the later
		// days), not in date order; the reverse below flips that whole list.
		for (Iterator iter = dayList.iterator(); iter.hasNext();) {
			String dateval = (String) iter.next();
			List dayRecords = new ArrayList();
			dayRecords = dao.loadList(dateval);
			for (Iterator iter2 = dayRecords.iterator(); iter2.hasNext();) {
				SportRecord sleepRecord = (SportRecord) iter2.next();
				recordList.add(sleepRecord);
			}
		}

		records = recordList;
		Collections.reverse(records);
		Message message = new Message();
		message.what = 234;
		Bundle bundle = new Bundle();
		// The week's Sunday travels in the bundle so the receiver can label the period.
		bundle.putString("sunday", start);
		message.setData(bundle);
		message.obj = records;
		messageHandler.sendMessage(message);
	}

	final void loadRecordsByMonth(String day) {
		records = new ArrayList<SportRecord>();
		SleepDao2 dao = new SleepDao2(getApplicationContext());
		// Whatever listByKey returns for day is used as the month list, reversed like the other
		// loaders.
		records = dao.listByKey(day);
		Collections.reverse(records);
		Message message = new Message();
		message.what = 534;
		message.obj = records;
		messageHandler.sendMessage(message);
	}

	/**
	 * Builds week chart data: one longest record per day, grouped into per-day [hours, efficiency]
	 * pairs keyed by the day's position 0..6 in date order. The week is found the same way as in
	 * loadWeekRecords.
	 */
	final void loadWeekChartData(String day) {
		List recordList = new ArrayList();
		TagDao dao = new SleepDao2(getApplicationContext());
		int today = weekdayIndex(day);
		List weekday = new ArrayList();
		int i = today;
		String start = day;
		String end = day;
		// go back to the sunday of the week
		while (i > 0) {
			weekday.add(end);
			String previous = previousDay(end);
			i--;
			start = end;
			end = previous;
		}
		// then go forward to the end of the week
		int z = today + 1;
		while (z < 8) {
			day = nextDay(day);
			weekday.add(day);
			z++;
		}

		// The list always holds exactly 7 days here, so the array is filled with no null slots.
		String[] tmpWeek = (String[]) weekday.toArray(new String[7]);
		// Exchange sort into ascending date order: whenever the j-th day is not strictly earlier
		// than the k-th, the two swap. Example: [Wed, Tue, Mon, Sun, Thu, Fri, Sat] becomes
		// Sun..Sat.
		for (int j = 0; j < tmpWeek.length; j++) {
			for (int k = j + 1; k < tmpWeek.length; k++) {
				if (!isEarlierDate(tmpWeek[j], tmpWeek[k])) {
					String tmp = tmpWeek[j];
					tmpWeek[j] = tmpWeek[k];
					tmpWeek[k] = tmp;
				}
			}
		}

		for (Iterator iter = weekday.iterator(); iter.hasNext();) {
			String dateval = (String) iter.next();
			List dayRecords = new ArrayList();
			dayRecords = dao.loadList(dateval);
			// A day with no records gets a zero-length placeholder starting at 00:00, so every day
			// still yields one entry and a 0-hour bar.
			if (dayRecords.size() == 0) {
				SportRecord emptyRecord = new SportRecord();
				emptyRecord.setStartTime(dateval + " 00:00");
				emptyRecord.setEndTime(dateval + " 00:00");
				emptyRecord.setCount(0);
				dayRecords.add(emptyRecord);
			}
			// keep only the longest record of the day
			Map dayMap = new HashMap();
			for (Iterator iterator = dayRecords.iterator(); iterator.hasNext();) {
				SportRecord sleepRecord = (SportRecord) iterator.next();
				try {
					dayMap.put(sleepRecord.getStartTime(), minutesBetween(sleepRecord.getStartTime(), sleepRecord.getEndTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			long max = 0;
			String maxStart = "";
			for (Iterator iterator = dayMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry map = (Map.Entry) iterator.next();
				// Uses >= starting from 0, so a zero-minute placeholder can still be chosen; among
				// equal durations the last one HashMap iteration visits wins.
				if ((Long) map.getValue() >= max) {
					max = (Long) map.getValue();
					maxStart = (String) map.getKey();
				}
			}
			for (Iterator iterator = dayRecords.iterator(); iterator.hasNext();) {
				SportRecord sleepRecord = (SportRecord) iterator.next();
				if (sleepRecord.getStartTime().equals(maxStart)) {
					recordList.add(sleepRecord);
				}
			}
		}

		Map velymap = new HashMap();
		int maxY1 = 0;
		int maxY2 = 0;
		// For each sorted day j, scans all chosen records and adds a pair (hours, efficiency) for
		// each record whose first 10 characters match that day. Example: a 450-minute record with
		// efficiency 90 adds 7.5 and 90.0.
		for (int j = 0; j < tmpWeek.length; j++) {
			ArrayList velylist = new ArrayList();
			for (Iterator iterator = recordList.iterator(); iterator.hasNext();) {
				SportRecord sleepRecord = (SportRecord) iterator.next();

				// A record with no start time contributes a 0/0 pair to every day's list.
				if (sleepRecord.getStartTime() == null || sleepRecord.getStartTime().equals("")) {
					velylist.add((double) 0);
					velylist.add((double) 0);
				} else {
					String sleepDay = sleepRecord.getStartTime().substring(0, 10);// 取得当前的日期

					if (sleepDay.equals(tmpWeek[j])) {
						velylist.add(1.0 * sleepRecord.getDurationMinutes() / 60);
						velylist.add(1.0 * sleepRecord.getEfficiency());
					}
					// maxY1 is the largest duration in whole hours, truncated: 450 minutes gives
					// 7.5 and stores 7.
					if (1.0 * sleepRecord.getDurationMinutes() / 60 > maxY1) {
						maxY1 = (int) (1.0 * sleepRecord.getDurationMinutes() / 60);// 最大的小时数
					}
					if (sleepRecord.getEfficiency() > maxY2) {
						maxY2 = sleepRecord.getEfficiency();// 最大的效率值
					}
				}
				velymap.put(j, velylist);
			}
		}
		Log.i(TAG, "" + velymap);
		Message message = new Message();
		message.what = 123;
		Bundle bundle = new Bundle();
		bundle.putString("sunday", start);
		// The receiver gets the sorted day strings, the Sunday and the hour ceiling; velymap
		// itself rides in Message.obj.
		bundle.putStringArray("weekarray", tmpWeek);
		bundle.putInt("maxY1", maxY1);
		message.setData(bundle);
		message.obj = velymap;
		messageHandler.sendMessage(message);
	}

	/**
	 * Month version of loadWeekChartData: lists every day of day's month, keeps the longest record
	 * per day, and builds per-day [hours, efficiency] pairs keyed by position in the sorted month.
	 */
	final void loadMonthChartData(String day) {
		List recordList = new ArrayList();
		TagDao dao = new SleepDao2(getApplicationContext());
		int today = dayOfMonthIndex(day);
		List monthday = new ArrayList();
		// go back first 
		int i = today;
		String start = day;
		// Walks back from day to the 1st. Example: for the 10th, dayOfMonthIndex gives 10, so this
		// adds the 10th down to the 1st.
		while (i > 0) {
			monthday.add(start);
			start = previousDay(start);
			i--;
		}
		String end = day;
		int z = today + 1;
		// Then adds the days after day up to the month's last day; in a 30-day month that adds the
		// 11th through the 30th, giving 30 entries.
		while (z < this.daysInMonth(day) + 1) {
			end = nextDay(end);
			monthday.add(end);
			z++;
		}
		for (Iterator iter = monthday.iterator(); iter.hasNext();) {
			String dateval = (String) iter.next();
			List dayRecords = new ArrayList();
			dayRecords = dao.loadList(dateval);
			if (dayRecords.size() == 0) {
				SportRecord emptyRecord = new SportRecord();
				emptyRecord.setStartTime(dateval + " 00:00");
				emptyRecord.setEndTime(dateval + " 00:00");
				emptyRecord.setCount(0);
				dayRecords.add(emptyRecord);
			}
			// keep only the longest record of the day
			Map dayMap = new HashMap();
			for (Iterator iterator = dayRecords.iterator(); iterator.hasNext();) {
				SportRecord sleepRecord = (SportRecord) iterator.next();
				try {
					dayMap.put(sleepRecord.getStartTime(), minutesBetween(sleepRecord.getStartTime(), sleepRecord.getEndTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			long max = 0;
			String maxStart = "";
			for (Iterator iterator = dayMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry map = (Map.Entry) iterator.next();
				if ((Long) map.getValue() >= max) {
					max = (Long) map.getValue();
					maxStart = (String) map.getKey();
				}
			}
			for (Iterator iterator = dayRecords.iterator(); iterator.hasNext();) {
				SportRecord sleepRecord = (SportRecord) iterator.next();
				if (sleepRecord.getStartTime().equals(maxStart)) {
					recordList.add(sleepRecord);
				}
			}
		}
		Map velymap = new HashMap();
		// The array is sized to the month length, which matches the list, so there are no null
		// slots before sorting.
		String[] tmpMonth = (String[]) monthday.toArray(new String[this.daysInMonth(day)]);
		Log.i(TAG, "weekarray.length: " + tmpMonth.length);
		// Same ascending exchange sort as the weekly chart, over up to 31 entries.
		for (int j = 0; j < tmpMonth.length; j++) {
			for (int k = j + 1; k < tmpMonth.length; k++) {
				if (!isEarlierDate(tmpMonth[j], tmpMonth[k])) {
					String tmp = tmpMonth[j];
					tmpMonth[j] = tmpMonth[k];
					tmpMonth[k] = tmp;
				}
			}
		}

		int maxY1 = 0;
		int maxY2 = 0;
		for (int j = 0; j < tmpMonth.length; j++) {
			ArrayList velylist = new ArrayList();
			for (Iterator iterator = recordList.iterator(); iterator.hasNext();) {
				SportRecord sleepRecord = (SportRecord) iterator.next();
				if (sleepRecord.getStartTime() == null || sleepRecord.getStartTime().equals("")) {
					velylist.add((double) 0);
					velylist.add((double) 0);
				} else {
					String sleepDay = sleepRecord.getStartTime().substring(0, 10);// 取得当前的日期
					if (sleepDay.equals(tmpMonth[j])) {
						velylist.add(1.0 * sleepRecord.getDurationMinutes() / 60);
						velylist.add(1.0 * sleepRecord.getEfficiency());
					}
					if (1.0 * sleepRecord.getDurationMinutes() / 60 > maxY1) {
						maxY1 = (int) (1.0 * sleepRecord.getDurationMinutes() / 60);// 最大的小时数
					}
					if (sleepRecord.getEfficiency() > maxY2) {
						maxY2 = sleepRecord.getEfficiency();// 最大的效率值
					}
				}
				velymap.put(j, velylist);
			}
		}

		Message message = new Message();
		message.what = 242;
		Bundle bundle = new Bundle();
		// The month's day strings reuse the "weekarray" key, so one receiver-side key serves both
		// chart periods.
		bundle.putStringArray("weekarray", tmpMonth);
		bundle.putInt("maxY1", maxY1);
		message.setData(bundle);
		message.obj = velymap;
		messageHandler.sendMessage(message);
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK to 1 (Sunday) through 7 (Saturday). If date fails to parse, the
	 * calendar keeps the current time, so today's weekday is returned.
	 */
	private int weekdayIndex(String date) {

		int weekday = 1;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar calendar = Calendar.getInstance();

		try {
			calendar.setTime(sdf.parse(date));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			weekday = 1;
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			weekday = 2;
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			weekday = 3;
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			weekday = 4;
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			weekday = 5;
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			weekday = 6;
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			weekday = 7;
		}
		return weekday;

	}

	/**
	 * Returns the day of month (1..31) of a "yyyy-MM-dd" date; on a parse failure the calendar
	 * keeps the current time and today's day of month comes back.
	 */
	private int dayOfMonthIndex(String date) {

		int daysOfMonth = 1;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar calendar = Calendar.getInstance();

		try {
			calendar.setTime(sdf.parse(date));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
			daysOfMonth = 1;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 2) {
			daysOfMonth = 2;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 3) {
			daysOfMonth = 3;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 4) {
			daysOfMonth = 4;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 5) {
			daysOfMonth = 5;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 6) {
			daysOfMonth = 6;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 7) {
			daysOfMonth = 7;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 8) {
			daysOfMonth = 8;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 9) {
			daysOfMonth = 9;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 10) {
			daysOfMonth = 10;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 11) {
			daysOfMonth = 11;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 12) {
			daysOfMonth = 12;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 13) {
			daysOfMonth = 13;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 14) {
			daysOfMonth = 14;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 15) {
			daysOfMonth = 15;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 16) {
			daysOfMonth = 16;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 17) {
			daysOfMonth = 17;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 18) {
			daysOfMonth = 18;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 19) {
			daysOfMonth = 19;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 20) {
			daysOfMonth = 20;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 21) {
			daysOfMonth = 21;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 22) {
			daysOfMonth = 22;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 23) {
			daysOfMonth = 23;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 24) {
			daysOfMonth = 24;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 25) {
			daysOfMonth = 25;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 26) {
			daysOfMonth = 26;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 27) {
			daysOfMonth = 27;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 28) {
			daysOfMonth = 28;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 29) {
			daysOfMonth = 29;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 30) {
			daysOfMonth = 30;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) == 31) {
			daysOfMonth = 31;
		}

		return daysOfMonth;

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity by default; HomePageActivity is then started
		// explicitly instead of relying on the back stack.
		super.onBackPressed();
		Intent i = new Intent(this, HomePageActivity.class);
		startActivity(i);
		this.finish();
	}

	// Sub-routine that sets up receiver for broadcasts
	public void setupReceiver() {
		// onCreate calls this right after setContentView, so the refresh button is looked up in
		// the activity layout rather than in a pager page.
		progressDialog = new ProgressDialog(this);
		refreshButton = (TextView) findViewById(R.id.strefreshiv);
		refreshButton.setOnClickListener(this);
		progressDialog.setOnCancelListener(new SleepDateCancelListener(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evveza.myway.tabsleep.getdate");
		filter.addAction("com.evveza.myway.conn_state");
		filter.addAction("com.evveza.myway.sleephasfinish");
		// Registers for the three actions; onDestroy unregisters this same receiver.
		registerReceiver(receiver, filter);
	}

	// Sub-routine that updates the view for 'date'
	public void showSleepForDay(String date) {
		// Fills page one for date: with no records every field shows zero and the pie shows the
		// zero case. Otherwise it shows the longest record of that day, chosen as in the chart
		// loaders.
		List sleeplist = new ArrayList();
		sleeplist = new SleepDao2(getApplicationContext()).loadList(date);
		List nightList = sleeplist;
		SportRecord sleeprecord = new SportRecord();
		if (nightList.isEmpty() || nightList.size() == 0) {
			startDateText.setText("");
			endDateText.setText("");
			startTimeText.setText("");
			endTimeText.setText("");
			allTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
			awakeTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
			asleepTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
			percentText.setText("0" + "%");
			updateEfficiencyChart(0, 0);
		} else {
			// show the longest record of the day
			Map dayMap = new HashMap();
			for (Iterator iterator = nightList.iterator(); iterator.hasNext();) {
				SportRecord sleepRecord = (SportRecord) iterator.next();
				try {
					dayMap.put(sleepRecord.getStartTime(), minutesBetween(sleepRecord.getStartTime(), sleepRecord.getEndTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			long max = 0;
			String maxStart = "";
			for (Iterator iterator = dayMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry map = (Map.Entry) iterator.next();
				if ((Long) map.getValue() >= max) {
					max = (Long) map.getValue();
					maxStart = (String) map.getKey();
				}
			}
			for (Iterator iterator = nightList.iterator(); iterator.hasNext();) {
				SportRecord sleepRecord = (SportRecord) iterator.next();
				if (sleepRecord.getStartTime().equals(maxStart)) {
					sleeprecord = sleepRecord;
				}
			}
			// If no record's start time equals maxStart, sleeprecord stays the blank SportRecord
			// created above.
			startDateText.setText(sleeprecord.getStartDateText());
			endDateText.setText(sleeprecord.getEndDateText());
			startTimeText.setText(sleeprecord.getStartClock());
			endTimeText.setText(sleeprecord.getEndClock());
			// getCount is treated as awake minutes here and in asleeptime below.
			awakeTimeText.setText(formatMinutesMultiline(sleeprecord.getCount() + ""));
			try {
				long wholetime = minutesBetween(sleeprecord.getStartTime(), sleeprecord.getEndTime());
				// Asleep = span minus awake. Example: a 480-minute span with count 60 gives 420
				// asleep, shown as "8h 0m" total (unit strings from resources), and 420/480 =
				// 87.5, truncated to "87%".
				long asleeptime = wholetime - sleeprecord.getCount();
				allTimeText.setText(formatMinutes(wholetime + ""));
				asleepTimeText.setText(formatMinutesMultiline(asleeptime + ""));

				// A zero-length span, such as a placeholder, is shown as 100% rather than dividing
				// by zero.
				if (wholetime == 0) {
					percentText.setText(100 + "%");
				} else {
					double percent = asleeptime * 1.0 / wholetime * 100.0;
					percentText.setText((int) percent + "%");
				}
				updateEfficiencyChart(asleeptime, sleeprecord.getCount());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The label comes from selectedDay1, not from date; the two are equal on every call in
		// this class.
		pickCalendarText.setText(weekdayLabel(removeDashes(selectedDay1)));
	}

	/**
	 * Reads battery level from AppUtil.dataList index 2 and stores it, with today as last-update
	 * date, in the shared preferences that updatePowerIcon reads on the next start.
	 */
	public void applyLastPower() {
		if (AppUtil.dataList != null && AppUtil.dataList.size() != 0 && !AppUtil.dataList.isEmpty()) {
			prefs.edit().putInt("srstep1lastpower", (Integer) AppUtil.dataList.get(2)).commit();
			prefs.edit().putString("srsleeplastupdate", todayYear + "-" + todayMonth + "-" + todayDay).commit();
			// Only 0, 10, 25, 50, 75 and 100 change the icon; any other level leaves the current
			// background as it is.
			switch ((Integer) AppUtil.dataList.get(2)) {
			case 0:
			case 10: // 0~10 is same power icon
				batteryView.setBackground(getResources().getDrawable(R.drawable.power0));
				break;
			case 25:
				batteryView.setBackground(getResources().getDrawable(R.drawable.power1));
				break;
			case 50:
				batteryView.setBackground(getResources().getDrawable(R.drawable.power2));
				break;
			case 75:
				batteryView.setBackground(getResources().getDrawable(R.drawable.power3));
				break;
			case 100:
				batteryView.setBackground(getResources().getDrawable(R.drawable.power4));
				break;
			default:
				break;
			}
		}
	}

	public void showSyncProgress() {
		// Cancelable by back but not by an outside touch; cancelling runs the
		// SleepDateCancelListener set in setupReceiver.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(R.string.tab_trip_activity_sync_synchronizing);
		progressDialog.setMessage(getString(R.string.tab_trip_activity_sync_wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void startDataSync() {

		// The earliest and latest stored days set the sync range. The sync runs on its own thread
		// and reports back through syncHandler. When AppUtil.pedometerIdRegistered is false, the spinner is
		// dismissed straight away.
		if (AppUtil.pedometerIdRegistered) {
			SleepDao2 sleepDao = new SleepDao2(getApplicationContext());
			List daysList = sleepDao.loadAll();
			Log.v(TAG, "phone database earlist date:" + daysList.get(0) + "   last date:" + daysList.get(1));
			// Both credentials default to empty strings when unset and are passed to SleepDataSync
			// as they are.
			String commonityID = prefs.getString("com_spark_trip_commondity_id", "");
			String mykey = prefs.getString("com_spark_trip_commondity_password", "");
			new Thread(new SleepDataSync(commonityID, mykey, (String) daysList.get(0), (String) daysList.get(1), syncHandler, getApplicationContext())).start();
		} else {
			progressDialog.cancel();
		}

	}

	/**
	 * Turns "yyyy-MM-dd" into "yyyyMMdd" for weekdayLabel; any string that is not exactly 10
	 * characters returns null.
	 */
	public String removeDashes(String datestr) {
		String[] datearray = null;
		if (datestr.length() != 10) {
			Log.i(TAG, "removeDateFormat():参数格式错误");
			return null;
		} else {
			datearray = datestr.split("-");
			String ret = "";
			for (String d : datearray) {
				ret += d;
			}
			return ret;
		}
	}

	// get the days in month

	public int daysInMonth(String s) {
		Calendar calendar = Calendar.getInstance();
		// Year comes from characters 0-3 and month from 5-6 of "yyyy-MM-dd". Calendar months are
		// 0-based, hence the -1. The day is set to 1 first, so days 29-31 cannot roll the month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, Integer.parseInt(s.substring(0, 4)));
		calendar.set(Calendar.MONTH, Integer.parseInt(s.substring(5, 7)) - 1);

		// getActualMaximum takes the set year into account, so February yields 28 or 29.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 10 is handled; the request code is not checked, so results from all
		// three picker launches (each using 100) arrive here and go to whichever page is showing.
		if (resultCode == 10) {
			String gdate = data.getStringExtra("gdate");
			switch (viewPager.getCurrentItem()) {
			case 0:
				selectedDay1 = gdate;
				showSleepForDay(selectedDay1);
				break;
			case 1:
				selectedDay2 = gdate;
				loadDayPeriod(selectedDay2);
				break;
			case 2:
				selectedDay3 = gdate;
				loadPage3(selectedDay3);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		final int choice = v.getId();
		switch (choice) {
		// Period tabs store the new period type and reload that page for its current selected day.
		case R.id.sleeppage2_daliy:
			periodType2 = 1;
			loadDayPeriod(selectedDay2);
			break;
		case R.id.sleeppage2_weekly:
			periodType2 = 2;
			loadDayPeriod(selectedDay2);
			break;
		case R.id.sleeppage2_monthy:
			periodType2 = 3;
			loadDayPeriod(selectedDay2);
			break;
		case R.id.sleep3_weekly:
			periodType3 = 2;
			loadPage3(selectedDay3);
			break;
		case R.id.sleep3_monthy:
			periodType3 = 3;
			loadPage3(selectedDay3);
			break;
		case R.id.sleepcalend2:
			Intent pickIntent = new Intent(this, DateWidget.class);
			startActivityForResult(pickIntent, 100);
			break;
		case R.id.sleeppage3cal:
			Intent pickIntent2 = new Intent(this, DateWidget.class);
			startActivityForResult(pickIntent2, 100);
			break;
		case R.id.stnextiv:
			// Forward moves only while the selected day is strictly before today; previous has no
			// lower bound.
			if (isEarlierDate(selectedDay1, todayYear + "-" + todayMonth + "-" + todayDay)) {
				selectedDay1 = nextDay(selectedDay1);
				showSleepForDay(selectedDay1);
			}
			break;
		case R.id.stpreviousiv:
			selectedDay1 = previousDay(selectedDay1);
			showSleepForDay(selectedDay1);
			break;
		case R.id.stnextiv3:
			// The period-aware check means weekly steps stop once the selected day is less than 7
			// days before today, and monthly steps stop within today's month.
			if (isEarlierByPeriod(selectedDay3, todayYear + "-" + todayMonth + "-" + todayDay, periodType3)) {
				selectedDay3 = shiftForwardByPeriod(selectedDay3, periodType3);
				loadPage3(selectedDay3);
			}
			break;
		case R.id.stpreviousiv3:
			selectedDay3 = shiftBackByPeriod(selectedDay3, periodType3);
			loadPage3(selectedDay3);
			break;
		case R.id.sleepnextiv2:
			if (isEarlierByPeriod(selectedDay2, todayYear + "-" + todayMonth + "-" + todayDay, periodType2)) {
				selectedDay2 = shiftForwardByPeriod(selectedDay2, periodType2);
				loadDayPeriod(selectedDay2);
			}
			break;
		case R.id.sleeppreviousiv2:
			selectedDay2 = shiftBackByPeriod(selectedDay2, periodType2);
			loadDayPeriod(selectedDay2);
			break;
		case R.id.sleeppickcal:
			Intent intent = new Intent(this, DateWidget.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.strefreshiv:
			// dataList index 1 is treated as a count of pending records: 0 shows a toast but still
			// refreshes the battery icon and last-update label, and a positive count also asks for
			// a refresh by broadcast.
			if (AppUtil.dataList == null) {
				Log.i(TAG, "ConstantHelper.MemeryStatue is null");
				return;
			} else if (AppUtil.dataList.isEmpty() || AppUtil.dataList.size() == 0) {
				Toast.makeText(getApplicationContext(), R.string.refresh_no_data, Toast.LENGTH_SHORT).show();
				Log.i(TAG, "无效刷新请求，BLE无数据");
				return;
			} else if (((Integer) AppUtil.dataList.get(1)) == 0) {
				Toast.makeText(getApplicationContext(), R.string.refresh_no_data, Toast.LENGTH_SHORT).show();
				applyLastPower();
				// Japanese and Chinese get year/month/day; other languages get day/month/year.
				if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
					lastUpdateText.setText(todayYear + "/" + todayMonth + "/" + todayDay);
				} else {
					lastUpdateText.setText(todayDay + "/" + todayMonth + "/" + todayYear);
				}
			} else if (((Integer) AppUtil.dataList.get(1)) > 0) {
				applyLastPower();
				// applyLastPower and SleepTrackerResumeTask both run before the refresh broadcast
				// is sent.
				runOnUiThread(new SleepTrackerResumeTask(this));
				Intent intent2 = new Intent();
				intent2.setAction("com.evveza.myway.tabsleep.refresh");
				sendBroadcast(intent2);
				Log.i(TAG, "sleep页面数据刷新请求发送");
			}
			break;
		}

	}

	/**
	 * Builds the date label for a period type: 1 and 2 show the full date, 3 only year and month,
	 * each followed by a localized period word. Example: "yyyy-MM-dd" with type 3 becomes
	 * "yyyy/MM" in ja/zh and "MM/yyyy" otherwise; an unknown type returns "".
	 */
	String formatDateLabel(String day, int types) {
		String[] set = null;
		String ret = "";
		switch (types) {
		case 1:
			set = day.split("-");
			if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
				ret = set[0] + "/" + set[1] + "/" + set[2] + " " + getResources().getString(R.string.dateWidget_daliy);
			} else {
				ret = set[2] + "/" + set[1] + "/" + set[0] + " " + getResources().getString(R.string.dateWidget_daliy);
			}
			break;
		case 2:
			set = day.split("-");
			if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
				ret = set[0] + "/" + set[1] + "/" + set[2] + " " + getResources().getString(R.string.dateWidget_weekly);
			} else {
				ret = set[2] + "/" + set[1] + "/" + set[0] + " " + getResources().getString(R.string.dateWidget_weekly);
			}
			break;
		case 3:
			set = day.split("-");
			if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
				ret = set[0] + "/" + set[1] + " " + getResources().getString(R.string.dateWidget_monthly);
			} else {
				ret = set[1] + "/" + set[0] + " " + getResources().getString(R.string.dateWidget_monthly);
			}
			break;
		}
		return ret;
	}

	void updateRefreshButton(int state) {
		// Only states 20 and 10 enable the button; any other value greys it out and makes it
		// unclickable.
		if (state != 20 && state != 10) {
			refreshButton.setBackground(getResources().getDrawable(R.drawable.triprefreshdisable));
			Log.i(TAG, "不能点击");
			refreshButton.setClickable(false);
		} else {
			refreshButton.setBackground(getResources().getDrawable(R.drawable.triprefresh));
			Log.i(TAG, "可以点击");
			refreshButton.setClickable(true);
		}
	}

	// Loads the page 2 records for the selected period
	final void loadDayPeriod(String day) {
		// Each period runs its loader on a new thread; the week case does not set calendarText2
		// here, unlike day and month.
		switch (periodType2) {
		case 1:
			calendarText2.setText(formatDateLabel(day, periodType2));
			new Thread(new SleepTrackerLoadTask(this, day)).start();
			break;
		case 2:
			new Thread(new SleepTrackerSaveTask(this, day)).start();
			break;
		case 3:
			calendarText2.setText(formatDateLabel(day, periodType2));
			new Thread(new SleepTrackerRefreshTask(this, day)).start();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabsleeptracker);
		// setupReceiver must run after setContentView, because it looks up the refresh button in
		// this layout.
		ActivityRegistry.getInstance().addActivity(this);
		setupReceiver();
		// prefs must be assigned before updatePowerIcon, which reads the stored battery level and
		// last-update date.
		prefs = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR) + "";
		// Calendar months are 0-based, hence +1; padding keeps every selectedDay in "yyyy-MM-dd"
		// form, which the date helpers parse.
		todayMonth = padTwoDigits((today.get(Calendar.MONTH) + 1) + "");
		todayDay = padTwoDigits(today.get(Calendar.DATE) + "");
		selectedDay1 = todayYear + "-" + todayMonth + "-" + todayDay;
		selectedDay2 = todayYear + "-" + todayMonth + "-" + todayDay;
		selectedDay3 = todayYear + "-" + todayMonth + "-" + todayDay;
		viewPager = (ViewPager) findViewById(R.id.sleeptrackerviewpager);
		pageIndicator1 = (ImageView) findViewById(R.id.sleepviewpage1);
		pageIndicator2 = (ImageView) findViewById(R.id.sleepviewpage2);
		pageIndicator3 = (ImageView) findViewById(R.id.sleepviewpage3);
		viewPager.setOnPageChangeListener(new SleepPageChangeListener(this));
		LayoutInflater inflater = LayoutInflater.from(this);
		View viewFirst = inflater.inflate(R.layout.sleeptrackerpage1, null);
		View viewSecond = inflater.inflate(R.layout.sleeptrackerpage2, null);
		View viewThird = inflater.inflate(R.layout.sleeptrackerpage3, null);
		pages.add(viewFirst);
		pages.add(viewSecond);
		pages.add(viewThird);
		// All three pages are inflated and added to pages before the adapter is created.
		setupPager();
		batteryView = (TextView) viewFirst.findViewById(R.id.lastbatterysleep);
		lastUpdateText = (TextView) viewFirst.findViewById(R.id.lastupdatetimesleep);
		percentText = (TextView) viewFirst.findViewById(R.id.pp);

		asleepTimeText = (TextView) viewFirst.findViewById(R.id.asleeptime);
		awakeTimeText = (TextView) viewFirst.findViewById(R.id.awaketime);
		startDateText = (TextView) viewFirst.findViewById(R.id.startdate);
		endDateText = (TextView) viewFirst.findViewById(R.id.enddate);
		startTimeText = (TextView) viewFirst.findViewById(R.id.starttime);
		endTimeText = (TextView) viewFirst.findViewById(R.id.endtime);
		allTimeText = (TextView) viewFirst.findViewById(R.id.alltime);
		prevDayButton = (ImageView) viewFirst.findViewById(R.id.stpreviousiv);
		nextDayButton = (ImageView) viewFirst.findViewById(R.id.stnextiv);
		pickCalendarText = (TextView) viewFirst.findViewById(R.id.sleeppickcal);
		prevDayButton.setOnClickListener(this);
		nextDayButton.setOnClickListener(this);
		pickCalendarText.setOnClickListener(this);
		// batteryView and lastUpdateText are assigned above, so the stored values can be shown
		// immediately.
		updatePowerIcon();

		efficiencyView = (RelativeLayout) viewFirst.findViewById(R.id.efficienceview);
		efficiencyLayout1 = (RelativeLayout) viewFirst.findViewById(R.id.efficience_rl_sleeppage1);
		efficiencyText = (TextView) viewFirst.findViewById(R.id.sleepee);
		
		page2List = (ListView) viewSecond.findViewById(R.id.spagelist);
		dailyTab = (TextView) viewSecond.findViewById(R.id.sleeppage2_daliy);
		weeklyTab = (TextView) viewSecond.findViewById(R.id.sleeppage2_weekly);
		monthlyTab = (TextView) viewSecond.findViewById(R.id.sleeppage2_monthy);
		prevButton2 = (ImageView) viewSecond.findViewById(R.id.sleeppreviousiv2);
		nextButton2 = (ImageView) viewSecond.findViewById(R.id.sleepnextiv2);
		calendarText2 = (TextView) viewSecond.findViewById(R.id.sleepcalend2);
		efficiencyTitle2 = (TextView) viewSecond.findViewById(R.id.sleep_page2_effience_title);
		
		dailyTab.setOnClickListener(this);
		weeklyTab.setOnClickListener(this);
		monthlyTab.setOnClickListener(this);
		prevButton2.setOnClickListener(this);
		nextButton2.setOnClickListener(this);
		calendarText2.setOnClickListener(this);

		weeklyTab3 = (TextView) viewThird.findViewById(R.id.sleep3_weekly);
		monthlyTab3 = (TextView) viewThird.findViewById(R.id.sleep3_monthy);
		prevButton3 = (ImageView) viewThird.findViewById(R.id.stpreviousiv3);
		nextButton3 = (ImageView) viewThird.findViewById(R.id.stnextiv3);
		calendarText3 = (TextView) viewThird.findViewById(R.id.sleeppage3cal);
		chartContainer3 = (LinearLayout) viewThird.findViewById(R.id.sleepchartpage3);
		efficiencyText3 = (TextView) viewThird.findViewById(R.id.sleeptracker_page3_efficence);
		efficiencyPercentText3 = (TextView) viewThird.findViewById(R.id.sleeptracker_page3_efficence_percentage);
		efficiencyLabel3 = (TextView) viewThird.findViewById(R.id.wew2);
		
		weeklyTab3.setOnClickListener(this);
		monthlyTab3.setOnClickListener(this);
		prevButton3.setOnClickListener(this);
		nextButton3.setOnClickListener(this);
		calendarText3.setOnClickListener(this);

		chartBuilder = new SleepPieChart();
		// This first pie view is replaced by updateEfficiencyChart the first time page one shows a
		// day.
		efficiencyChart = chartBuilder.getView(this);
		efficiencyView.addView(efficiencyChart, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
		records = new ArrayList();
		chartView = page3Chart.getView(getApplicationContext(), new int[] { 0xff00ff00, 0xff0000ff });
		chartContainer3.setBackgroundColor(Color.rgb(230, 230, 230));
		chartContainer3.addView(chartView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made by setupReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every time the activity becomes visible, all three pages reload for their current
		// selected days, and the refresh button follows the connection flag.
		showSleepForDay(selectedDay1);
		loadDayPeriod(selectedDay2);
		loadPage3(selectedDay3);
		if (AppUtil.pedometerConnected) {
			refreshState = 20;
		} else {
			refreshState = 21;
		}
		updateRefreshButton(refreshState);
	}

	// page3
	final void loadPage3(String day) {
		// Page three has no daily view; a periodType3 other than 2 or 3 loads nothing.
		switch (periodType3) {
		case 2:
			new Thread(new SleepTrackerShowTask(this, day)).start();
			break;
		case 3:
			calendarText3.setText(formatDateLabel(day, periodType3));
			new Thread(new SleepTrackerUpdateTask(this, day)).start();
			break;
		}

	}

	// Sub-routine that pads a number string with 0 if less than 10
	public static String padTwoDigits(String str) {
		// Parses as an int and formats with at least two digits: "7" becomes "07" and "12" stays
		// "12"; a non-numeric string throws NumberFormatException.
		Integer number = Integer.parseInt(str);
		DecimalFormat decimal = new DecimalFormat("00");
		return decimal.format(number);
	}

	// Sub-routine that goes to previous day
	public static String previousDay(String day) {
		Calendar mycalendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = simpleDateFormat.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mycalendar.setTime(date);
		// Calendar is lenient by default, so subtracting from day 1 rolls into the last day of the
		// previous month (and year).
		mycalendar.set(Calendar.DATE, mycalendar.get(Calendar.DATE) - 1);
		return simpleDateFormat.format(mycalendar.getTime());
	}

	public static String nextDay(String day) {
		Calendar mycalendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = simpleDateFormat.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mycalendar.setTime(date);
		// Adding past the month's end rolls forward the same way, for example from the 31st to the
		// 1st of the next month.
		mycalendar.set(Calendar.DATE, mycalendar.get(Calendar.DATE) + 1);
		return simpleDateFormat.format(mycalendar.getTime());
	}

	/**
	 * Steps day forward by one period: 1 = one day, 2 = seven days, 3 = the 1st of the next month.
	 * An empty day gives null, and an unknown type gives "".
	 */
	private String shiftForwardByPeriod(String day, int type) {
		String nextDay = "";
		if (day.equals("")) {
			nextDay = null;
		} else {
			switch (type) {
			case 1:
				nextDay = nextDay(day);
				break;
			case 2:
				nextDay = day;
				for (int i = 0; i < 7; i++) {
					nextDay = nextDay(nextDay);
				}
				break;
			case 3:
				try {
					nextDay = shiftMonth(day, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nextDay;
	}

	/**
	 * Mirror of shiftForwardByPeriod, stepping back one day, seven days or to the 1st of the
	 * previous month.
	 */
	private String shiftBackByPeriod(String day, int type) {
		String previousDay = "";
		if (day.equals("")) {
			previousDay = null;
		} else {
			switch (type) {
			case 1:
				previousDay = previousDay(day);
				break;
			case 2:
				previousDay = day;
				for (int i = 0; i < 7; i++) {
					previousDay = previousDay(previousDay);
				}
				break;
			case 3:
				try {
					previousDay = shiftMonth(day, -1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return previousDay;
	}

	// Shifts the month of 'day' by 'amount' and returns the first day of that month
	private String shiftMonth(String day, int amount) throws Exception {
		try {
			// Only the "yyyy-MM" prefix is kept, so the result is always the 1st of the target
			// month. Example: the 17th of March plus 1 gives "yyyy-04-01"; December plus 1 rolls
			// to January of the next year.
			String newday = day.substring(0, 7);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
			java.util.Date reportDate = simpleDateFormat.parse(newday);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(reportDate);
			calendar.add(Calendar.YEAR, 0);
			calendar.add(Calendar.MONTH, amount);
			calendar.add(Calendar.DAY_OF_MONTH, 0);
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM");

			return s.format(calendar.getTime()) + "-01";
		} catch (Exception e) {
			e.printStackTrace();
			// Wraps any failure in a plain Exception carrying only the message; both callers catch
			// it and log it.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Formats minutes with the resource unit strings, putting hours and minutes on separate lines.
	 * Example: 135 gives "2h", a CRLF, then "15m", while values under 60, including negatives,
	 * give minutes only.
	 */
	private String formatMinutesMultiline(String minutes) {
		int snm = Integer.parseInt(minutes);
		String date = "";
		if (snm < 60) {
			date = snm + getString(R.string.tabsleep_tracker_activity_m);
		} else {
			int hour = snm / 60;
			int minute = snm % 60;
			date = hour + getString(R.string.tabsleep_tracker_activity_h) + "\r\n" + minute + getString(R.string.tabsleep_tracker_activity_m);
		}
		return date;
	}

	/**
	 * Same as formatMinutesMultiline but on one line: 135 gives "2h 15m".
	 */
	final String formatMinutes(String minutes) {
		int snm = Integer.parseInt(minutes);
		String date = "";
		if (snm < 60) {
			date = snm + getString(R.string.tabsleep_tracker_activity_m);
		} else {
			int hour = snm / 60;
			int minute = snm % 60;
			date = hour + getString(R.string.tabsleep_tracker_activity_h) + " " + minute + getString(R.string.tabsleep_tracker_activity_m);
		}
		return date;
	}

	/**
	 * Expects "yyyyMMdd" as produced by removeDashes and returns the date with a localized weekday
	 * in brackets. Month and day are not zero-padded here, and an unparsable input falls back to
	 * today's date.
	 */
	private String weekdayLabel(String date) {
		String ret = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			ret = getResources().getString(R.string.WeekNames_sunday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			ret = getResources().getString(R.string.WeekNames_monday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			ret = getResources().getString(R.string.WeekNames_tuesday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			ret = getResources().getString(R.string.WeekNames_wed);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			ret = getResources().getString(R.string.WeekNames_thu);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			ret = getResources().getString(R.string.WeekNames_fri);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			ret = getResources().getString(R.string.WeekNames_sat);
		}
		if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
			ret = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "(" + ret + ")";
		} else {
			ret = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) + "(" + ret + ")";
		}
		return ret;
	}

	// Sub-routine to compare 2 dates, is first date earlier than second date
	// @date1 = the first day ; @date2 = second day
	// return: true if earlier OR false if NOT (ie. later or same)

	public static boolean isEarlierDate(String date1, String date2) {
		// True only when date1 is strictly before date2; equal dates give false. If either string
		// fails to parse, that calendar keeps the current time and the comparison uses it.
		boolean val = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar firstCal = Calendar.getInstance();
		Calendar secondCal = Calendar.getInstance();

		try {
			firstCal.setTime(sdf.parse(date1));
			secondCal.setTime(sdf.parse(date2));
		} catch (ParseException e) {
			Log.i(TAG, "格式不正确");
		}

		int compareValue = firstCal.compareTo(secondCal);
		if (compareValue == 0) {
			val = false;
		} else if (compareValue < 0) {
			val = true;
		} else {
			val = false;
		}
		return val;
	}

	/**
	 * Decides whether the next button may advance: by day it needs a strictly earlier day, by week
	 * at least 7 days before currentday, and by month an earlier calendar month. Any other period
	 * gives false.
	 */
	private boolean isEarlierByPeriod(String selectedday, String currentday, int period) {
		boolean isEarlierDate = false;
		switch (period) {
		case 1:
			isEarlierDate = isEarlierDate(selectedday, currentday);
			break;
		case 2:
			isEarlierDate = isAtLeastWeekApart(selectedday, currentday);
			break;
		case 3:
			isEarlierDate = isEarlierMonth(selectedday, currentday);
			break;
		}
		return isEarlierDate;
	}

	private boolean isEarlierMonth(String onemonth, String theothermonth) {
		boolean isEarlier = false;
		int firstmonth = 0;
		int currentmonth = 0;
		String temp[] = onemonth.split("-");
		// Joins year and month into one integer yyyyMM; because months are zero-padded, December
		// of year Y (Y*100+12) stays below January of Y+1 ((Y+1)*100+1).
		firstmonth = Integer.parseInt(new StringBuilder(temp[0]).append(temp[1]).toString());
		String temp2[] = theothermonth.split("-");
		currentmonth = Integer.parseInt(new StringBuilder(temp2[0]).append(temp2[1]).toString());
		if (firstmonth < currentmonth) {
			isEarlier = true;
		}
		return isEarlier;
	}

	private boolean isAtLeastWeekApart(String oneday, String theotherday) {
		boolean isAtLeatWeek = false;
		int days = 0;
		try {
			// A parse failure leaves days at 0, and a negative gap (oneday after theotherday) also
			// falls below 7, so both give false.
			days = daysBetween(oneday, theotherday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (days >= 7) {
			isAtLeatWeek = true;
		}
		return isAtLeatWeek;
	}

	private int daysBetween(String early, String late) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date begin = sdf.parse(early);
		Date end = sdf.parse(late);
		// Divides the millisecond gap by 86,400,000 and rounds, so a daylight-saving hour does not
		// change the day count. The result is negative when late is before early.
		long between_days = Math.round((end.getTime() - begin.getTime()) / (24D * 60 * 60 * 1000));
		return (int) between_days;
	}

	/**
	 * Whole minutes from early to late in "yyyy-MM-dd HH:mm". Example: 23:00 to 06:30 the next day
	 * is 450; the result is negative if late comes first, and 0 for the 00:00 placeholders.
	 */
	long minutesBetween(String early, String late) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date begin = sdf.parse(early);
		Date end = sdf.parse(late);
		long between_minute = (end.getTime() - begin.getTime()) / (60 * 1000);
		return between_minute;
	}

	private void updatePowerIcon() {
		// With no stored value the default 100 shows the full icon; levels outside the listed
		// cases leave the background unchanged.
		switch (prefs.getInt("srstep1lastpower", 100)) {
		case 0:
		case 10: // 0~10 is same power icon
			batteryView.setBackground(getResources().getDrawable(R.drawable.power0));
			break;
		case 25:
			batteryView.setBackground(getResources().getDrawable(R.drawable.power1));
			break;
		case 50:
			batteryView.setBackground(getResources().getDrawable(R.drawable.power2));
			break;
		case 75:
			batteryView.setBackground(getResources().getDrawable(R.drawable.power3));
			break;
		case 100:
			batteryView.setBackground(getResources().getDrawable(R.drawable.power4));
			break;
		}
		// Shows the date saved by applyLastPower, or "N/A" before the first save.
		lastUpdateText.setText(prefs.getString("srsleeplastupdate", "N/A"));
	}

	private void updateEfficiencyChart(double value1, double value2) {
		Log.i(TAG, value1 + "---" + value2);
		// The old chart is removed before a new one is built, so efficiencyView holds one chart at
		// a time. pedometerSleepPieValues is written before buildView is called.
		efficiencyView.removeView(efficiencyChart);
		efficiencyChart = null;
		// A zero slice becomes 0.01 against 100, so the pie always receives two positive values;
		// both zero is drawn the same as all-asleep. Example: (420, 60) is passed through
		// unchanged.
		if (value1 == 0 && value2 != 0) {
			AppUtil.pedometerSleepPieValues[0] = 0.01;
			AppUtil.pedometerSleepPieValues[1] = 100;
		} else if (value1 != 0 && value2 == 0) {
			AppUtil.pedometerSleepPieValues[0] = 100;
			AppUtil.pedometerSleepPieValues[1] = 0.01;
		} else if (value1 == 0 && value2 == 0) {
			AppUtil.pedometerSleepPieValues[0] = 100;
			AppUtil.pedometerSleepPieValues[1] = 0.01;
		} else {
			AppUtil.pedometerSleepPieValues[0] = value1;
			AppUtil.pedometerSleepPieValues[1] = value2;
		}
		efficiencyChart = chartBuilder.buildView(getApplicationContext());
		efficiencyView.addView(efficiencyChart, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
	}

}
