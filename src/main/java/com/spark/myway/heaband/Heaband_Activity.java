/*
 * Shows activity figures from a headband on a two-page ViewPager: page one shows one day as
 * progress rings measured against stored targets, and page two shows totals for a day, week,
 * month, year or all time, chosen by tabs. All figures come from SleepSummary rows read through
 * StepCountDaoImpl, and their getters are mapped onto steps, calories, distance, ex, floors and
 * time. Dates are kept as yyyy-MM-dd strings, and static helpers shift and compare them according
 * to the tab type. onCreate must run initState, which sets up prefs and the receiver, before
 * bindViews, which finds the page views. onResume then reloads the connection state, battery,
 * targets and both pages, so both of those must already have run.
 */
package com.spark.myway.heaband;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.calendar.DateWidget;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.StepCountDaoImpl;
import com.evveza.myway.dao2.ItemDao;
import com.evveza.myway.model.SleepSummary;
import com.evveza.myway.os43.heaband.HB_ConnectActivity;
import com.spark.roundProgressBar.RoundProgressBar;
import com.spark.tapcheck.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Heaband_Activity extends Activity implements
		View.OnClickListener {
	/**
	 * Floor row on page one, found in bindViews; onResume hides it each time the screen resumes.
	 */
	RelativeLayout floorLayout;
	/**
	 * Copied from AppUtil.headbandConnected in onResume; the refresh button acts only while this
	 * is true.
	 */
	boolean deviceConnected = false;

	private static final String logTag = Heaband_Activity.class
			.getSimpleName();

	/**
	 * Static, so it holds the last device name read from prefs in onResume for as long as the
	 * class is loaded.
	 */
	public static String deviceName = "";

	ImageView refreshButton;
	ImageView page2NextButton;
	ImageView page1NextButton;
	ImageView page2PreviousButton;
	ImageView page1PreviousButton;
	TextView page1DateText;
	TextView page2DateText;
	ViewPager pager;
	TextView batteryText;
	TextView lastRefreshText;
	/**
	 * Upper bound for forward navigation on both pages, in yyyy-MM-dd form, built in initState.
	 */
	String todayDate;
	Calendar calendar;
	String currentYear;
	String currentMonth;
	String currentDay;
	/**
	 * Holds the two inflated page views, page one first, in the order they are added in bindViews.
	 */
	ArrayList pageViews;
	TextView bluetoothStatusText;
	TextView totalTab;
	TextView dailyTab;
	TextView weeklyTab;
	TextView monthlyTab;
	TextView yearlyTab;
	/**
	 * Selected tab on page two: 1 total, 2 daily, 3 weekly, 4 monthly, 5 yearly, matching the tab
	 * ids in onClick; it picks the branch in loadPeriod, shiftDateBack, shiftDateForward and
	 * isBeforePeriod.
	 */
	private int tabType;
	/**
	 * Date of the single day shown on page one, in yyyy-MM-dd form.
	 */
	String page1Date;
	/**
	 * Anchor date for page two; its meaning depends on tabType (the day itself, a day in the week,
	 * or a date in the month or year).
	 */
	String page2Date;
	RoundProgressBar stepsProgress;
	RoundProgressBar caloriesProgress;
	RoundProgressBar timeProgress;
	RoundProgressBar kilometerProgress;
	RoundProgressBar floorsProgress;
	RoundProgressBar exProgress;
	TextView stepsText;
	TextView caloriesText;
	TextView timeText;
	TextView kilometerText;
	TextView floorsText;
	TextView targetStepsText;
	TextView targetCaloriesText;
	TextView targetKilometerText;
	TextView targetFloorsText;
	TextView targetTimeText;
	TextView exText;
	TextView targetExText;

	/**
	 * Created once in bindViews; showSyncDialog only restyles and shows it, and onDestroy
	 * dismisses it.
	 */
	ProgressDialog syncProgressDialog;

	TextView page2StepsText;
	TextView page2CaloriesText;
	TextView page2TimeText;
	TextView page2DistanceText;
	TextView page2ExText;
	TextView page2FloorsText;

	ImageView image1;
	ImageView image2;

	/**
	 * Goals loaded in loadTargets; they become the maximum of the matching progress rings, so a
	 * day's value is drawn as a share of its goal.
	 */
	int targetSteps;
	int targetCalories;
	int targetDistance;
	int targetEx;
	int targetFloors;
	int targetTime;

	SharedPreferences prefs = null;

	/**
	 * Registered in initState and unregistered in onDestroy, so the two calls must stay paired.
	 */
	BroadcastReceiver stepDataReceiver = new HeabandStateReceiver(this);

	/**
	 * Posted with a delay when a refresh starts; onDestroy removes it so it cannot run after the
	 * activity is gone.
	 */
	Runnable refreshTimeout = new DismissHeabandDialogTask(this);

	private final Handler refreshHandler = new Handler();

	/**
	 * Starts page two on the daily tab (2), which is also the value highlightTab and loadPeriod
	 * expect before any tab is clicked.
	 */
	public Heaband_Activity() {
		this.tabType = 2;
	}

	// Formats a number of minutes as HH:mm
	public static String formatDuration(int minutes) {
		// Zero or negative input gives "00:00", because no later branch matches it. Hours are
		// padded to two digits only below 10: for example, 135 gives 2 h 15 min, "02:15", and 605
		// gives "10:05".
		String duration = "";

		// Handles zero and negative minutes; the chain below only covers positive values.
		if (minutes <= 0) {
			duration = "00:00";
		}

		if (minutes > 0 && minutes < 10) {
			duration = "00:0" + minutes;
		} else if (minutes >= 10 && minutes < 60) {
			duration = "00:" + minutes;
		} else if (minutes == 60) {
			duration = "01:00";
		} else if (minutes / 60 < 10 && minutes % 60 < 10) {
			duration = "0" + minutes / 60 + ":" + "0" + minutes % 60;
		} else if (minutes / 60 < 10 && minutes % 60 >= 10) {
			duration = "0" + minutes / 60 + ":" + minutes % 60;
		} else if (minutes / 60 >= 10 && minutes % 60 < 10) {
			duration = minutes / 60 + ":" + "0" + minutes % 60;
		} else if (minutes / 60 >= 10 && minutes % 60 >= 10) {
			duration = minutes / 60 + ":" + minutes % 60;
		}
		return duration;
	}

	/**
	 * INVISIBLE keeps the floor row's space in the layout while hiding it.
	 */
	private void hideFloorLayout() {
		floorLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Writes totals to page two and picks text sizes by the size of the step count so that long
	 * numbers still fit.
	 */
	private void showTotals(int steps, int distance, int calories, int ex,
			int floors, int timeResult) {
		// Fewer than 1,000,000 steps uses the largest sizes. For example, 2,500,000 / 1,000,000 is
		// 2, and 2,500,000 / 10,000,000 is 0, so that count takes the middle sizes (33/35).
		if (steps / 1000000 == 0) {
			this.page2StepsText.setTextSize(41.0F);

			this.page2DistanceText.setTextSize(42.0F);
			this.page2CaloriesText.setTextSize(42.0F);
			this.page2ExText.setTextSize(42.0F);
			this.page2FloorsText.setTextSize(42.0F);
			this.page2TimeText.setTextSize(42.0F);
		} else if (steps / 10000000 == 0) {
			this.page2StepsText.setTextSize(33.0F);

			this.page2DistanceText.setTextSize(35.0F);
			this.page2CaloriesText.setTextSize(35.0F);
			this.page2ExText.setTextSize(35.0F);
			this.page2FloorsText.setTextSize(35.0F);
			this.page2TimeText.setTextSize(35.0F);
		} else {
			this.page2StepsText.setTextSize(23.0F);

			this.page2DistanceText.setTextSize(30.0F);
			this.page2CaloriesText.setTextSize(28.0F);
			this.page2ExText.setTextSize(30.0F);
			this.page2FloorsText.setTextSize(30.0F);
			this.page2TimeText.setTextSize(30.0F);
		}
		page2StepsText.setText(String.format("%,d", steps));
		// Distance and ex are stored in tenths, so 123 shows as "12.3".
		page2DistanceText.setText(distance / 10.0 + "");
		page2CaloriesText.setText(String.format("%,d", calories));
		page2ExText.setText(ex / 10.0 + "");
		page2FloorsText.setText(String.format("%,d", floors));
		page2TimeText.setText(formatDuration(timeResult));
	}

	/**
	 * Returns true when afterDate2 is seven or more days after beforeDate2. If parsing fails, day
	 * stays 0 and the result is false.
	 */
	private static boolean isAtLeastWeekApart(String beforeDate2, String afterDate2) {
		boolean result = false;

		int day = 0;
		try {
			day = daysBetween(beforeDate2, afterDate2);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (day >= 7) {
			result = true;
		}

		return result;
	}

	/**
	 * Decides whether page two may move forward: the anchor must be before today by the tab's
	 * unit. The total tab (1) and unknown tabs fall to default and return false, so the next
	 * button does nothing there.
	 */
	public static boolean isBeforePeriod(String strDate1, String strDate2,
			int tabType2) {
		boolean result = false;

		switch (tabType2) {
		case 5:
			result = isYearBefore(strDate1, strDate2);
			break;
		case 4:
			result = isMonthBefore(strDate1, strDate2);
			break;
		case 3:
			// The weekly tab requires a full seven days, so an anchor six days before today cannot
			// advance.
			result = isAtLeastWeekApart(strDate1, strDate2);
			break;
		case 2:
			result = AppUtil.isDateBefore(strDate1, strDate2);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Both strings must be in yyyy-MM-dd form; a negative result means bdate is earlier.
	 */
	private static int daysBetween(String smdate, String bdate)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date smDate = sdf.parse(smdate);
		Date bDate = sdf.parse(bdate);
		// Rounds to whole days, so a daylight-saving hour does not change the count.
		return (int) Math.round((bDate.getTime() - smDate.getTime()) / 86400000D);
	}

	/**
	 * Pads to at least two digits: 3 gives "03", and 12 stays "12".
	 */
	private String twoDigits(int n) {
		return new DecimalFormat("00").format(n);
	}

	/**
	 * Moves back one day through the DATE field (5). A lenient Calendar rolls day 0 over to the
	 * last day of the previous month, so month and year boundaries work.
	 */
	public static String previousDay(String date) {
		Calendar cd = Calendar.getInstance();
		// If the text cannot be parsed, dt stays null when it reaches setTime.
		Date dt = null;
		try {
			dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		cd.setTime(dt);
		cd.set(5, cd.get(5) - 1);
		return  new SimpleDateFormat("yyyy-MM-dd").format(cd.getTime());
	}
	/**
	 * Mirrors previousDay: adding one to the DATE field rolls past the end of a month into the
	 * next month or year.
	 */
	public static  String nextDay(String date) {
		Calendar cd = Calendar.getInstance();
		Date dt = null;
		try {
			dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		cd.setTime(dt);
		cd.set(5, cd.get(5) + 1);
		return  new SimpleDateFormat("yyyy-MM-dd").format(cd.getTime());
	}

	// Returns the Sunday that starts the week containing the given date
	public static  String startOfWeek(String startDay) {
		int count = dayOfWeek(startDay);
		List<String> list = new ArrayList<String>();
		list.add(startDay);

		while (count > 0) {
			list.add(startDay);
			startDay = previousDay(startDay);
			count--;
		}

		return list.get(list.size() - 1);
	}

	// Calendar.DAY_OF_WEEK of the date (1 = Sunday ... 7 = Saturday)
	public static  int dayOfWeek(String startDay) {
		// Field 7 is Calendar.DAY_OF_WEEK; the checks copy it through unchanged, and 0 would only
		// remain if none of 1 to 7 matched.
		int result = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar instance = Calendar.getInstance();
		try {
			instance.setTime(format.parse(startDay));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		if (instance.get(7) == 1) {
			result = 1;
		}
		if (instance.get(7) == 2) {
			result = 2;
		}
		if (instance.get(7) == 3) {
			result = 3;
		}
		if (instance.get(7) == 4) {
			result = 4;
		}
		if (instance.get(7) == 5) {
			result = 5;
		}
		if (instance.get(7) == 6) {
			result = 6;
		}
		if (instance.get(7) == 7) {
			result = 7;
		}
		return result;
	}

	/**
	 * Lists the three broadcast actions the step-data receiver is registered for in initState.
	 */
	private IntentFilter createReceiverFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED");

		filter.addAction("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED");

		filter.addAction("com.evveza.myway.os43.heaband.finish.step.dialog.action");

		return filter;
	}

	/**
	 * Joins year and month into a number of the form yyyyMM, so comparing the integers orders
	 * months across years; December of one year is below January of the next.
	 */
	private static boolean isMonthBefore(String strDate1, String strDate2) {
		String[] dateArrayOne = strDate1.split("-");
		String month1 = dateArrayOne[0] + dateArrayOne[1];
		int month_1 = Integer.parseInt(month1);
		String[] dateArrayTwo = strDate2.split("-");
		String month2 = dateArrayTwo[0] + dateArrayTwo[1];
		int month_2 = Integer.parseInt(month2);
		boolean result = false;
		if (month_1 < month_2) {
			result = true;
		}
		return result;
	}

	/**
	 * Only the year part is compared, so any date in an earlier year counts as before.
	 */
	private static boolean isYearBefore(String strDate1, String strDate2) {
		String[] dateArrayOne = strDate1.split("-");
		String month1 = dateArrayOne[0];
		int month_1 = Integer.parseInt(month1);
		String[] dateArrayTwo = strDate2.split("-");
		String month2 = dateArrayTwo[0];
		int month_2 = Integer.parseInt(month2);
		boolean result = false;
		if (month_1 < month_2) {
			result = true;
		}
		return result;
	}


	/**
	 * Must run before bindViews and onResume, because it sets prefs and the dates they read.
	 */
	private void initState() {
		// todayDate is built here, and again below from Calendar fields in the same yyyy-MM-dd
		// form, and both page dates are reset to it.
		this.todayDate = todayString();
		this.page1Date = this.todayDate;
		this.page2Date = this.todayDate;
		this.prefs = getSharedPreferences("mywaydate",
				4);

		// The refresh button and the two images are in the activity layout itself, not in the
		// pager pages, so they are looked up on the activity.
		this.refreshButton = ((ImageView) findViewById(R.id.hb_refresh));
		this.refreshButton.setOnClickListener(this);

		this.image1 = ((ImageView) findViewById(R.id.hb_img1));
		this.image2 = ((ImageView) findViewById(R.id.hb_img2));
		this.calendar = Calendar.getInstance();
		this.currentYear = calendar.get(Calendar.YEAR) + "";
		this.currentMonth = AppUtil.formatWithLeadingZero((calendar
				.get(Calendar.MONTH) + 1) + "");
		this.currentDay = AppUtil.formatWithLeadingZero(calendar.get(Calendar.DATE) + "");
		this.todayDate = currentYear + "-" + currentMonth + "-" + currentDay;
		this.page1Date = this.todayDate;
		this.page2Date = this.todayDate;

		// Registration happens once per onCreate; onDestroy undoes it.
		this.registerReceiver(stepDataReceiver, createReceiverFilter());
	}

	/**
	 * Sets white text and the "on" background for the chosen tab and blue with "off" for the rest.
	 */
	private void highlightTab(int selectedTab) {
		Resources rs = getResources();
		switch (selectedTab) {
		case 1:
			this.totalTab.setTextColor(rs.getColor(R.color.white));
			this.dailyTab.setTextColor(rs.getColor(R.color.blue));
			this.weeklyTab.setTextColor(rs.getColor(R.color.blue));
			this.monthlyTab.setTextColor(rs.getColor(R.color.blue));
			this.yearlyTab.setTextColor(rs.getColor(R.color.blue));

			this.totalTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			this.dailyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.weeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.monthlyTab
					.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.yearlyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			break;
		case 2:
			this.totalTab.setTextColor(rs.getColor(R.color.blue));
			this.dailyTab.setTextColor(rs.getColor(R.color.white));
			this.weeklyTab.setTextColor(rs.getColor(R.color.blue));
			this.monthlyTab.setTextColor(rs.getColor(R.color.blue));
			this.yearlyTab.setTextColor(rs.getColor(R.color.blue));

			this.totalTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.dailyTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			this.weeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.monthlyTab
					.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.yearlyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			break;
		case 3:
			// Besides restyling, the weekly tab moves the page-two anchor back to the Sunday that
			// starts its week, so later week steps stay aligned to Sundays.
			this.page2Date = startOfWeek(this.page2Date);

			this.totalTab.setTextColor(rs.getColor(R.color.blue));
			this.dailyTab.setTextColor(rs.getColor(R.color.blue));
			this.weeklyTab.setTextColor(rs.getColor(R.color.white));
			this.monthlyTab.setTextColor(rs.getColor(R.color.blue));
			this.yearlyTab.setTextColor(rs.getColor(R.color.blue));

			this.totalTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.dailyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.weeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			this.monthlyTab
					.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.yearlyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			break;
		case 4:
			this.totalTab.setTextColor(rs.getColor(R.color.blue));
			this.dailyTab.setTextColor(rs.getColor(R.color.blue));
			this.weeklyTab.setTextColor(rs.getColor(R.color.blue));
			this.monthlyTab.setTextColor(rs.getColor(R.color.white));
			this.yearlyTab.setTextColor(rs.getColor(R.color.blue));

			this.totalTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.dailyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.weeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.monthlyTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			this.yearlyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			break;
		case 5:
			this.totalTab.setTextColor(rs.getColor(R.color.blue));
			this.dailyTab.setTextColor(rs.getColor(R.color.blue));
			this.weeklyTab.setTextColor(rs.getColor(R.color.blue));
			this.monthlyTab.setTextColor(rs.getColor(R.color.blue));
			this.yearlyTab.setTextColor(rs.getColor(R.color.white));

			this.totalTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.dailyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.weeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.monthlyTab
					.setBackgroundResource(R.drawable.hb_selectbutton_off);
			this.yearlyTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			break;
		default:
			break;
		}
	}

	/**
	 * Steps the page-two anchor back by one tab unit. An empty date returns null, the total tab
	 * returns the date unchanged, and a failed month or year shift or an unknown tab returns "".
	 */
	public static String shiftDateBack(String pageDate, int tabType2) {
		String result = null;
		if (pageDate.equals(""))
			return result;
		switch (tabType2) {
		case 1:
			result = pageDate;
			break;
		case 2:
			result = previousDay(pageDate);
			break;
		case 3:
			// A week back is seven single-day steps, each built on the previous result.
			for (int i = 0; i < 7; i++) {
				result = previousDay(pageDate);
				pageDate = result;
			}

			break;
		case 4:
			try {
				result = shiftMonth(pageDate, -1);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			break;
		case 5:
			try {
				result = shiftYear(pageDate, -1);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			break;
		default:
			result = "";
		}

		return result;
	}

	/**
	 * Forward version of shiftDateBack, with the same handling of empty input, the total tab and
	 * failures.
	 */
	public static  String shiftDateForward(String endDate, int tabType2) {
		String result = null;
		if(endDate.equals("")){
			return result;
		}
		switch (tabType2) {
		case 1:
			result = endDate;
			break;
		case 2:
			result = nextDay(endDate);
			break;
		case 3:
			for (int i = 0; i < 7; i++) {
				result = nextDay(endDate);
				endDate = result;
			}
			break;
		case 4:
			try {
				result = shiftMonth(endDate, 1);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			break;
		case 5:
			try {
				result = shiftYear(endDate, 1);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			break;
		default:
			result = "";
		}

		return result;
	}

	/**
	 * Parses only the year from the first seven characters, because the yyyy pattern stops after
	 * the year digits. It then adds the offset to YEAR (field 1) and always returns the first of
	 * January, so yearly anchors land on the start of the year.
	 */
	private static String shiftYear(String pageDate, int tabType2) throws Exception {
		try {
			// Throws for strings shorter than seven characters; the catch below rethrows, and the
			// callers turn that into "".
			String dayNumber = pageDate.substring(0, 7);
	
			SimpleDateFormat format = new SimpleDateFormat("yyyy");
			Date parseTime = format.parse(dayNumber);
			
			Calendar day = Calendar.getInstance();
			day.setTime(parseTime);
			day.add(1, tabType2);
			// Adding zero months and days leaves the date unchanged.
			day.add(2, 0);
			day.add(5, 0);
			
			SimpleDateFormat sf = new SimpleDateFormat("yyyy");
			String years = sf.format(day.getTime());
			return years + "-01" + "-01";
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Inflates both pager pages and finds every page-one and page-two view on its own page view;
	 * the fields set here are used by every load method, so this must finish before onResume.
	 */
	private void bindViews() {
		this.pager = ((ViewPager) findViewById(R.id.hb__pager));

		LayoutInflater inflater = LayoutInflater.from(this);
		View pageOneView = inflater.inflate(
				R.layout.hb_activity_page1, null);
		View pageTwoView = inflater.inflate(
				R.layout.hb_activity_page2, null);
		this.pageViews = new ArrayList();
		this.pageViews.add(pageOneView);
		this.pageViews.add(pageTwoView);

		// The adapter and the page listener both receive this activity.
		this.pager.setAdapter(new HeabandPagerAdapter(this));
		this.pager.setOnPageChangeListener(new PageIndicatorListener(this));

		floorLayout = ((RelativeLayout) pageOneView.findViewById(R.id.hb_rl_floor));
		this.stepsProgress = ((RoundProgressBar) pageOneView
				.findViewById(R.id.hb_page1_progress_steps));
		this.stepsProgress.setOnClickListener(this);
		this.caloriesProgress = ((RoundProgressBar) pageOneView
				.findViewById(R.id.hb_page1_progress_calories));
		this.caloriesProgress.setOnClickListener(this);
		this.kilometerProgress = ((RoundProgressBar) pageOneView
				.findViewById(R.id.hb_page1_progress_kilometer));
		this.kilometerProgress.setOnClickListener(this);
		this.floorsProgress = ((RoundProgressBar) pageOneView
				.findViewById(R.id.hb_page1_progress_floors));
		this.floorsProgress.setOnClickListener(this);
		this.exProgress = ((RoundProgressBar) pageOneView
				.findViewById(R.id.hb_page1_progress_ex));
		this.exProgress.setOnClickListener(this);
		this.timeProgress = ((RoundProgressBar) pageOneView
				.findViewById(R.id.hb_page1_progress_time));
		this.timeProgress.setOnClickListener(this);

		this.page1PreviousButton = ((ImageView) pageOneView
				.findViewById(R.id.hb_activity_page1_previousiv));
		this.page1PreviousButton.setOnClickListener(this);
		this.bluetoothStatusText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_bluetooth));
		this.page1NextButton = ((ImageView) pageOneView
				.findViewById(R.id.hb_activity_page1_nextiv));
		this.page1NextButton.setOnClickListener(this);
		this.page1DateText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_pickcalendardate));
		this.page1DateText.setOnClickListener(this);
		// The same dialog is reused on every refresh; its cancel listener is set once here.
		this.syncProgressDialog = new ProgressDialog(this);
		this.syncProgressDialog
				.setOnCancelListener(new HeabandRefreshCancelListener(this));

		this.batteryText = ((TextView) pageOneView
				.findViewById(R.id.lastbatteryiv));
		this.lastRefreshText = ((TextView) pageOneView
				.findViewById(R.id.lastrefreshtime));
		this.stepsText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_steps));
		this.caloriesText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_calories));
		this.kilometerText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_kilometer));
		this.floorsText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_floors));
		this.exText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_ex));
		this.timeText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_time));
		this.targetStepsText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_target_steps));
		this.targetCaloriesText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_target_calories));
		this.targetKilometerText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_target_kilometer));
		this.targetFloorsText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_target_floors));
		this.targetTimeText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_target_time));
		this.targetExText = ((TextView) pageOneView
				.findViewById(R.id.hb_activity_page1_target_ex));

		this.page2PreviousButton = ((ImageView) pageTwoView
				.findViewById(R.id.hb_activity_page2_previousiv));
		this.page2PreviousButton.setOnClickListener(this);

		this.page2NextButton = ((ImageView) pageTwoView
				.findViewById(R.id.hb_activity_page2_nextiv));
		this.page2NextButton.setOnClickListener(this);
		this.page2DateText = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_pickcalendardate));
		this.page2DateText.setOnClickListener(this);
		this.totalTab = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_total));
		this.totalTab.setOnClickListener(this);
		this.dailyTab = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_daily));
		this.dailyTab.setOnClickListener(this);
		this.weeklyTab = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_weekly));
		this.weeklyTab.setOnClickListener(this);
		this.monthlyTab = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_monthly));
		this.monthlyTab.setOnClickListener(this);
		this.yearlyTab = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_yearly));
		this.yearlyTab.setOnClickListener(this);

		this.page2StepsText = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_tv_steps));

		this.page2DistanceText = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_tv_distance));
		this.page2CaloriesText = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_tv_calories));

		this.page2ExText = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_tv_ex));
		this.page2FloorsText = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_floor));

		this.page2TimeText = ((TextView) pageTwoView
				.findViewById(R.id.hb_activity_page2_time));
	}

	/**
	 * Builds today as yyyy-MM-dd from the current Calendar, with the month made one-based before
	 * padding.
	 */
	private String todayString() {
		Calendar calendar = Calendar.getInstance();
		String year = calendar.get(Calendar.YEAR) + "";
		String month = twoDigits(calendar.get(Calendar.MONTH) + 1);
		String day = twoDigits(calendar.get(Calendar.DATE));
		return year + "-" + month + "-" + day;
	}

	/**
	 * Fills page one for one yyyy-MM-dd date: the label, six value texts and six rings. Ring
	 * maxima come from loadTargets, which onResume calls first.
	 */
	final void loadDayData(String date) {
		// formatDateLabel parses yyyyMMdd, so the date must reach it without separators.
		page1DateText.setText(formatDateLabel(AppUtil.removeDateSeparators(date)));
		int steps = 0;
		int distance = 0;
		int calories = 0;
		int ex = 0;
		int stepTime = 0;
		int floor = 0;
		SleepSummary item = new SleepSummary();
		StepCountDaoImpl itemDb = new StepCountDaoImpl(getApplicationContext());
		item = itemDb.findOne("date=?", new String[] { date });

		// With no stored row for the date the item is reset for it before its values are read.
		if (itemDb.loadList(date).isEmpty()) {
			item.reset(date);
		}
		// Stored fields are read under sleep-named getters: sleep hours give the time, deep sleep
		// the steps, light sleep the calories, awake time the ex value, REM the distance and nap
		// count the floors; every loader here uses the same mapping.
		stepTime = item.getSleepHours();
		steps=item.getDeepSleep();
		calories=item.getLightSleep();
		ex=item.getAwakeTime();
		distance=item.getRemSleep();
		floor=item.getNapCount();
		
		this.stepsText.setText(String.format("%,d", steps));
		this.caloriesText.setText(String.format("%,d", calories));
		this.kilometerText.setText(distance / 10.0 + "");
		this.floorsText.setText(String.format("%,d", floor));
		this.exText.setText(ex / 10.0 + "");
		this.timeText.setText(formatDuration(stepTime));
		// Values above the target are passed to the ring as they are; setMax was set from the
		// goals.
		this.stepsProgress.setProgress(steps);
		this.caloriesProgress.setProgress(calories);
		this.kilometerProgress.setProgress(distance);
		this.floorsProgress.setProgress(floor);
		this.exProgress.setProgress(ex);
		this.timeProgress.setProgress(stepTime);
	}

	/**
	 * Shows a spinner that the user can cancel with back but not by touching outside it; the
	 * cancel listener from bindViews handles cancelling.
	 */
	private void showSyncDialog() {
		this.syncProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.syncProgressDialog
				.setTitle(R.string.tab_trip_activity_sync_synchronizing);
		this.syncProgressDialog
				.setMessage(getString(R.string.tab_trip_activity_sync_wait));
		this.syncProgressDialog.setIndeterminate(false);
		this.syncProgressDialog.setCancelable(true);
		this.syncProgressDialog.setCanceledOnTouchOutside(false);
		this.syncProgressDialog.show();
	}

	/**
	 * Sums every stored row, whatever the date passed in.
	 */
	private void loadAllTotals(String date) {
		int steps = 0;
		int distance = 0;
		int calories = 0;
		int ex = 0;
		int floors = 0;
		int timeResult = 0;
		List<SleepSummary> userInput = new ArrayList<SleepSummary>();
		userInput = new StepCountDaoImpl(getApplicationContext()).loadAll();
		for (SleepSummary item : userInput) {
			timeResult += item.getSleepHours();
			steps += item.getDeepSleep();
			distance += item.getRemSleep();
			calories += item.getLightSleep();
			ex += item.getAwakeTime();
			floors += item.getNapCount();
		}
		showTotals(steps, distance, calories, ex, floors, timeResult);
	}

	/**
	 * Picks a battery icon for the stored levels 0, 10, 25, 50, 75 and 100; if the key is absent
	 * it reads as 100, and any other value leaves the background unchanged.
	 */
	final void updateStatus() {
		int h = this.prefs.getInt("hbLastPower", 100);
		switch (h) {
		case 0:
			this.batteryText.setBackground(getResources().getDrawable(
					R.drawable.power0));
			break;
		case 10:
			this.batteryText.setBackground(getResources().getDrawable(
					R.drawable.power0));
			break;
		case 25:
			this.batteryText.setBackground(getResources().getDrawable(
					R.drawable.power1));
			break;
		case 50:
			this.batteryText.setBackground(getResources().getDrawable(
					R.drawable.power2));
			break;
		case 75:
			this.batteryText.setBackground(getResources().getDrawable(
					R.drawable.power3));
			break;
		case 100:
			this.batteryText.setBackground(getResources().getDrawable(
					R.drawable.power4));
			break;
		default:
			break;
		}
		// Shows "N/A" until a last refresh time has been stored.
		this.lastRefreshText.setText(this.prefs.getString("hbStepLastRefresh",
				"N/A"));
	}

	/**
	 * Same per-day lookup and field mapping as loadDayData, but the result goes to page two
	 * through showTotals.
	 */
	private void loadDayTotals(String date) {
		int steps = 0;
		int distance = 0;
		int calories = 0;
		int ex = 0;
		int floors = 0;
		int timeResult = 0;

		SleepSummary item = new SleepSummary();
		StepCountDaoImpl itemDb = new StepCountDaoImpl(getApplicationContext());
		item = itemDb.findOne("date=?", new String[] { date });

		// With no stored row for the date the item is reset for it before its values are read.
		if (itemDb.loadList(date).isEmpty()) {
			item.reset(date);
		}
		steps = item.getDeepSleep();
		distance = item.getRemSleep();
		calories = item.getLightSleep();
		ex = item.getAwakeTime();
		floors = item.getNapCount();
		timeResult = item.getSleepHours();
		showTotals(steps, distance, calories, ex, floors, timeResult);
	}

	/**
	 * Sums the seven days Sunday to Saturday around the given date. It collects dayOfWeek(date)
	 * days going back, ending on Sunday, and then 7 - dayOfWeek(date) days going forward, ending
	 * on Saturday.
	 */
	private void loadWeekTotalsFor(String date) {
		int steps = 0;
		int distance = 0;
		int calories = 0;
		int ex = 0;
		int floors = 0;
		int timeResult = 0;

		List<SleepSummary> userInput = new ArrayList<>();
		ItemDao hbInstance = new StepCountDaoImpl(getApplicationContext());
		int descWeekDay = dayOfWeek(date);
		List<String> list = new ArrayList<String>();
		String startDay = date;
		String bDay = startDay;
		int ss = descWeekDay;

		// Days from the given date back to Sunday
		while (ss > 0) {
			list.add(startDay);
			startDay = previousDay(startDay);
			ss--;
		}

		// Days after the given date up to Saturday
		ss = descWeekDay + 1;
		while (ss < 8) {
			bDay = nextDay(bDay);
			startDay = bDay;
			list.add(startDay);
			ss++;
		}

		SleepSummary item = new SleepSummary();
		// Each day is looked up separately with findOne, and the result is added without a check.
		for (String day : list) {
			item = hbInstance.findOne("date=?", new String[] { day });
			userInput.add(item);
		}
		for (SleepSummary item1 : userInput) {
			timeResult += item1.getSleepHours();
			steps += item1.getDeepSleep();
			distance += item1.getRemSleep();
			calories += item1.getLightSleep();
			ex += item1.getAwakeTime();
			floors += item1.getNapCount();
		}

		showTotals(steps, distance, calories, ex, floors, timeResult);
	}

	/**
	 * Passes the yyyy-MM prefix to loadList to get the month's rows and sums them.
	 */
	private void loadMonthTotals(String date) {
		int steps = 0;
		int distance = 0;
		int calories = 0;
		int ex = 0;
		int floors = 0;
		int timeResult = 0;
		List<SleepSummary> userInput = new ArrayList<SleepSummary>();
		userInput = new StepCountDaoImpl(getApplicationContext())
				.loadList(date.substring(0, 7).toString());
		for (SleepSummary item : userInput) {
			timeResult += item.getSleepHours();
			steps += item.getDeepSleep();
			distance += item.getRemSleep();
			calories += item.getLightSleep();
			ex += item.getAwakeTime();
			floors += item.getNapCount();
		}
		showTotals(steps, distance, calories, ex, floors, timeResult);
	}

	/**
	 * Passes the four-digit year to loadByYear and sums every row it returns.
	 */
	private void loadYearTotals(String date) {
		int steps = 0;
		int distance = 0;
		int calories = 0;
		int ex = 0;
		int floors = 0;
		int timeResult = 0;
		List<SleepSummary> weekOfYearByDate = new ArrayList<SleepSummary>();
		weekOfYearByDate = new StepCountDaoImpl(getApplicationContext())
				.loadByYear(date.substring(0, 4).toString());
		for (SleepSummary item : weekOfYearByDate) {
			timeResult += item.getSleepHours();
			steps += item.getDeepSleep();
			distance += item.getRemSleep();
			calories += item.getLightSleep();
			ex += item.getAwakeTime();
			floors += item.getNapCount();
		}
		showTotals(steps, distance, calories, ex, floors, timeResult);
	}

	/**
	 * Shows a one-button dialog that uses the message as its title; the OK button has no listener,
	 * so it only closes the dialog.
	 */
	private void showMessage(String content) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle(content);
		dialog.setNegativeButton(
				getResources().getString(R.string.trip_page1_target_dialog_OK),
				null);
		dialog.show();
	}

	/**
	 * Parses a yyyyMMdd string and returns a localized label. Japanese and Chinese use
	 * year/month/day(weekday), and other languages use day/month/year(weekday). Month and day come
	 * from Calendar ints, so they are not zero-padded.
	 */
	private String formatDateLabel(String dateOriginal) {
		String week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar instance = Calendar.getInstance();
		try {
			// If parsing fails, instance keeps the current time, so today's label is shown.
			instance.setTime(format.parse(dateOriginal));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (instance.get(7) == 1) {
			week = getResources().getString(R.string.WeekNames_sunday);
		}
		if (instance.get(7) == 2) {
			week = getResources().getString(R.string.WeekNames_monday);
		}
		if (instance.get(7) == 3) {
			week = getResources().getString(R.string.WeekNames_tuesday);
		}
		if (instance.get(7) == 4) {
			week = getResources().getString(R.string.WeekNames_wed);
		}
		if (instance.get(7) == 5) {
			week = getResources().getString(R.string.WeekNames_thu);
		}
		if (instance.get(7) == 6) {
			week = getResources().getString(R.string.WeekNames_fri);
		}
		if (instance.get(7) == 7) {
			week = getResources().getString(R.string.WeekNames_sat);
		}
		return (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language
				.equalsIgnoreCase("zh")) ? (instance.get(1) + "/"
				+ (instance.get(2) + 1) + "/" + instance.get(5) + "("
				+ week + ")")
				: (instance.get(5) + "/" + (instance.get(2) + 1)
						+ "/" + instance.get(1) + "(" + week + ")");
	}

	/**
	 * Parses the yyyy-MM prefix, adds the offset to MONTH (field 2) and returns the first of the
	 * resulting month. A lenient Calendar carries across years, so month 01 minus one gives month
	 * 12 of the previous year.
	 */
	private static String shiftMonth(String pageDate, int tabType2) throws Exception {
		try {
			String dayNumber = pageDate.substring(0, 7);			
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
			Date parseTime = format.parse(dayNumber);
			Calendar day = Calendar.getInstance();
			day.setTime(parseTime);
			day.add(1, 0);
			day.add(2, tabType2);
			day.add(5, 0);		
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
			String years = sf.format(day.getTime());
			return years + "-01";
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Refreshes page two for the current tab: it sets the label with formatPeriodLabel, then loads
	 * the matching totals.
	 */
	public void loadPeriod(String page2Date) {
		switch (tabType) {
		case 2:
			this.page2DateText.setText(formatPeriodLabel(page2Date, tabType));

			loadDayTotals(page2Date);	
			break;
		case 3:
			// The label shows the week's Sunday, while loadWeekTotalsFor expands page2Date itself
			// into the same Sunday-to-Saturday week.
			String beginDate = startOfWeek(page2Date);
			this.page2DateText.setText(formatPeriodLabel(beginDate, tabType));

			loadWeekTotalsFor(page2Date);
			break;
		case 4:
			this.page2DateText.setText(formatPeriodLabel(page2Date, tabType));

			loadMonthTotals(page2Date);
			break;
		case 5:
			this.page2DateText.setText(formatPeriodLabel(page2Date, tabType));

			loadYearTotals(page2Date);
			break;
		// The total case has no break, but it only falls through to the empty default.
		case 1:
			this.page2DateText.setText(formatPeriodLabel(page2Date, tabType));

			loadAllTotals(page2Date);
		default:
			break;
		}
	}

	/**
	 * Builds the page-two label by splitting yyyy-MM-dd text, so zero padding is kept. The monthly
	 * tab shows yyyy/MM for Japanese and Chinese and MM/yyyy otherwise; the daily and weekly tabs
	 * use the same order rules with the day added. The total tab only shows its resource text.
	 */
	private String formatPeriodLabel(String page2date, int tabType2) {
		String result = "";
		String[] days;
		switch (tabType2) {
		case 5:
			String year = page2date.substring(0, 4);
			result = year + " "
					+ getResources().getString(R.string.dateWidget_yearly);
			break;

		case 4:
			days = page2date.split("-");
			result = (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language
					.equalsIgnoreCase("zh")) ? days[0] + "/"
					+ days[1] + " "
					+ getResources()
							.getString(R.string.dateWidget_monthly) : days[1]
					+ "/" + days[0]
					+ " "
					+ getResources()
							.getString(R.string.dateWidget_monthly);
			break;
		case 3:
			days = page2date.split("-");
			result = (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language
					.equalsIgnoreCase("zh")) ? days[0] + "/"
					+ days[1] + "/" + days[2]
					+ " "
					+ getResources().getString(R.string.dateWidget_weekly)
					: days[2] + "/" + days[1] + "/" + days[0]
							+ " "
							+ getResources().getString(
									R.string.dateWidget_weekly);
			break;
		case 2:
			days = page2date.split("-");
			result = (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language
					.equalsIgnoreCase("zh")) ? days[0] + "/"
					+ days[1] + "/" + days[2]
					+ " "
					+ getResources().getString(R.string.dateWidget_daliy)
					: days[2] + "/" + days[1] + "/" + days[0]
							+ " "
							+ getResources().getString(
									R.string.dateWidget_daliy);
			break;
		case 1:
			result = getResources().getString(R.string.dateWidget_total);
		}

		return result;
	}

	/**
	 * Runs BleStateUpdater on the UI thread, so it can be called from threads other than the UI
	 * thread.
	 */
	public void updateConnection(final boolean newDeviceConnected) {
		runOnUiThread(new BleStateUpdater(this, newDeviceConnected));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 from the date picker is handled, and its "gdate" extra goes to
		// whichever page is showing; the request code is not checked.
		if (resultCode == 10) {
			String dateString = data.getStringExtra("gdate");
			if (this.pager.getCurrentItem() == 0) {
				this.page1Date = dateString;
				loadDayData(page1Date);
			} else {
				this.page2Date = dateString;
				loadPeriod(this.page2Date);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Goes back to the home page by starting it and finishing this screen, instead of using
		// default back handling.
		startActivity(new Intent(this, HomePageActivity.class));
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hb_activity_page1_previousiv:
			this.page1Date = AppUtil.getPreviousDate(this.page1Date);
			loadDayData(this.page1Date);
			break;
		case R.id.hb_activity_page1_nextiv:
			// Page one can move forward only while its date is before today, so it stops at today;
			// going back has no lower limit.
			if (AppUtil.isDateBefore(this.page1Date, this.todayDate)) {
				this.page1Date = AppUtil.getNextDate(this.page1Date);
				loadDayData(this.page1Date);
			}
			break;
		case R.id.hb_activity_page1_pickcalendardate:
			// Both date labels open the picker with request code 100; onActivityResult uses the
			// current pager page to decide which date to update.
			startActivityForResult(new Intent(this, DateWidget.class), 100);
			break;
			
		// Each ring opens the detail screen with its own skipType: 11 steps, 12 calories, 13
		// kilometer, 14 ex, 15 time and 16 floors.
		case R.id.hb_page1_progress_steps:
			Intent intent = new Intent(this, Step_Detail_Activity.class);
			intent.putExtra("skipType", 11);
			startActivity(intent);
			break;
		case R.id.hb_page1_progress_floors:
			intent = new Intent(this, Step_Detail_Activity.class);
			intent.putExtra("skipType", 16);
			startActivity(intent);
			break;
		case R.id.hb_page1_progress_calories:
			intent = new Intent(this, Step_Detail_Activity.class);
			intent.putExtra("skipType", 12);
			startActivity(intent);
			break;
		case R.id.hb_page1_progress_ex:
			intent = new Intent(this, Step_Detail_Activity.class);
			intent.putExtra("skipType", 14);
			startActivity(intent);
			break;
		case R.id.hb_page1_progress_kilometer:
			intent = new Intent(this, Step_Detail_Activity.class);
			intent.putExtra("skipType", 13);
			startActivity(intent);
			break;
		case R.id.hb_page1_progress_time:
			intent = new Intent(this, Step_Detail_Activity.class);
			intent.putExtra("skipType", 15);
			startActivity(intent);
			break;
		// Each tab click sets tabType before highlightTab, because highlightTab may move page2Date
		// to a Sunday, and loadPeriod then reads the new anchor.
		case R.id.hb_activity_page2_total:
			this.tabType = 1;
			highlightTab(this.tabType);
			loadPeriod(this.page2Date);
			break;
		case R.id.hb_activity_page2_daily:
			this.tabType = 2;
			highlightTab(this.tabType);
			loadPeriod(this.page2Date);
			break;
		case R.id.hb_activity_page2_weekly:
			this.tabType = 3;
			highlightTab(this.tabType);
			loadPeriod(this.page2Date);
			break;
		case R.id.hb_activity_page2_monthly:
			this.tabType = 4;
			highlightTab(this.tabType);
			loadPeriod(this.page2Date);
			break;
		case R.id.hb_activity_page2_yearly:
			this.tabType = 5;
			highlightTab(this.tabType);
			loadPeriod(this.page2Date);
			break;
		case R.id.hb_activity_page2_previousiv:
			this.page2Date = shiftDateBack(this.page2Date, this.tabType);
			loadPeriod(this.page2Date);
			break;
		case R.id.hb_activity_page2_nextiv:
			// Forward moves happen only when isBeforePeriod allows them for the current tab, which
			// keeps page two from passing today.
			if (isBeforePeriod(this.page2Date, this.todayDate, this.tabType)) {
				this.page2Date = shiftDateForward(this.page2Date, this.tabType);
				loadPeriod(this.page2Date);
			}
			break;
		case R.id.hb_activity_page2_pickcalendardate:
			startActivityForResult(new Intent(this, DateWidget.class), 100);
			break;
		case R.id.hb_refresh:
			// A refresh is requested only while connected and HB_ConnectActivity.stepDataCount is
			// positive. When connected with zero data, a message is shown instead; when
			// disconnected, nothing happens.
			if ((this.deviceConnected) && (HB_ConnectActivity.stepDataCount > 0)) {
				intent = new Intent();
				intent.setAction("com.spark.myway.heaband.update.step.data");
				sendBroadcast(intent);

				showSyncDialog();
				// Schedules refreshTimeout to run after 360000 ms (six minutes) if the sync dialog
				// is still open.
				this.refreshHandler.postDelayed(this.refreshTimeout, 360000L);
			} else if ((this.deviceConnected)
					&& (HB_ConnectActivity.stepDataCount == 0)) {
				showMessage(getResources().getString(R.string.refresh_no_data));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.heaband_activity);
		// ActivityRegistry is given this activity before any state is set up.
		ActivityRegistry.getInstance().addActivity(this);
		// initState must come before bindViews and before onResume, since both read prefs and the
		// dates it sets.
		initState();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from initState; the pending timeout is removed and the dialog
		// dismissed so neither outlives the activity.
		this.unregisterReceiver(this.stepDataReceiver);
		this.refreshHandler.removeCallbacks(this.refreshTimeout);
		this.syncProgressDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean bool = true;
		// For key code 4 pressed once (repeat count 0), this opens the home page, finishes and
		// returns true; every other key returns false.
		if ((keyCode == 4) && (keyEvent.getRepeatCount() == 0)) {
			startActivity(new Intent(this,
					HomePageActivity.class));
			finish();
		} else {
			bool = false;
		}
		return bool;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	@SuppressWarnings("static-access")
	protected void onResume() {
		super.onResume();
		// Reads the connection flag again on every resume, so the screen reflects changes made
		// while it was hidden.
		this.deviceConnected = AppUtil.headbandConnected;
		updateConnection(this.deviceConnected);
		updateStatus();
		// Targets are loaded before the page loads, so the rings have their maxima before progress
		// values are set.
		loadTargets();
		loadDayData(this.page1Date);
		loadPeriod(this.page2Date);
		this.deviceName = this.prefs.getString("hb_device_name", "");
		
		hideFloorLayout();
	}

	/**
	 * Reads the six goals from prefs with defaults of 10000 steps, 3000 calories, distance 100, ex
	 * 50, 10 floors and 120 minutes. Distance and ex are in tenths, so the defaults show as "10.0"
	 * and "5.0", and 120 minutes shows as "02:00".
	 */
	private void loadTargets() {
		this.targetSteps = prefs.getInt("com.spark.myway.heaband.target.step.value", 10000);
		this.targetCalories = prefs.getInt("com.spark.myway.heaband.target.calories.value", 3000);
		this.targetDistance = prefs.getInt("com.spark.myway.heaband.target.distance.value", 100);
		this.targetEx = prefs.getInt("com.spark.myway.heaband.target.ex.value", 50);
		this.targetFloors = prefs.getInt("com.spark.myway.heaband.target.floor.value", 10);
		this.targetTime = prefs.getInt("com.spark.myway.heaband.target.time.value", 120);
		stepsProgress.setMax(targetSteps);
		caloriesProgress.setMax(targetCalories);
		kilometerProgress.setMax(targetDistance);
		floorsProgress.setMax(targetFloors);
		timeProgress.setMax(targetTime);
		exProgress.setMax(targetEx);
		
		this.targetStepsText.setText(String.format("%,d", targetSteps));
		this.targetCaloriesText.setText(String.format("%,d", targetCalories));
		this.targetKilometerText.setText(targetDistance/10.0 + "");
		this.targetFloorsText.setText(String.format("%,d", targetFloors));
		this.targetExText.setText(targetEx/10.0 + "");
		this.targetTimeText.setText(formatDuration(targetTime));
	}
}
