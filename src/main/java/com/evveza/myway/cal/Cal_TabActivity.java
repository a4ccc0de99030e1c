/*
 * Shows a five-page ViewPager of per-day SleepDayRecord values read through StepDaoImpl. Page 1
 * compares one day's values with goals typed into three edit fields. Page 2 shows totals for a
 * day, week, month, year or all records, and pages 3 to 5 feed StepChart2 charts by week, month or
 * year. Each page keeps its own yyyy-MM-dd date string, and pages 2 to 5 also keep a range mode;
 * onClick steps or switches these, onActivityResult writes a date picked in DateWidget into the
 * visible page's date, and then only that page is redrawn. onCreate must load prefs and build the
 * chart views before onStart redraws every page, because the draw methods read prefs and
 * invalidate those views.
 */
package com.evveza.myway.cal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.calendar.DateWidget;
import com.evveza.myway.chart.StepChart2;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.StepDaoImpl;
import com.evveza.myway.dao2.CollectionDao;
import com.evveza.myway.japanese.sync.StepDataSync;
import com.evveza.myway.model.SleepDayRecord;
import com.spark.tapcheck.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks: onClick switches on view ids from all five pages, so a new button needs
 * both a setOnClickListener(this) in onCreate or bindClickListeners and a matching case there.
 */
public class Cal_TabActivity extends Activity implements
		View.OnClickListener {

	private  TextView progressText2;
	private  TextView progressText3;
	private  TextView activeTimeText;
	private  TextView dataShow1;
	private  TextView exerciseData1;
	private  ImageView previousButton1;
	private  ImageView nextButton1;
	/**
	 * A TextView used only for its background drawable, which refreshBatteryStatus and
	 * updateBatteryIcon swap between five level images.
	 */
	private  TextView batteryIcon;
	private  TextView calendarText2;
	private  ImageView previousButton2;
	private  ImageView nextButton2;
	private  TextView stepsText2;
	private  TextView distanceText2;
	private  TextView caloriesText2;
	private  TextView activeTimeText2;
	private  TextView exerciseData2;
	private  TextView unitText2;
	private  TextView totalTab2;
	private  TextView dailyTab2;
	private  TextView weeklyTab2;
	private  TextView monthlyTab2;
	private  TextView yearlyTab2;

	/**
	 * Its current item, 0 to 4, decides which page date onActivityResult overwrites with a date
	 * from DateWidget.
	 */
	private  ViewPager viewPager;
	ImageView pageIndicator1, pageIndicator2, pageIndicator3, pageIndicator4,
			pageIndicator5;
	TextView lastRefreshText;

	private  TextView pickDateText;
	private  TextView connStateText;
	private  ImageView refreshButton;

	/**
	 * Page 1 goal for the deep-sleep value shown in stepProgressText; showDayStats strips commas
	 * and parses it with Integer.parseInt, so it must hold only digits and commas.
	 */
	EditText spaceEdit;
	/**
	 * Distance goal, parsed with Double.parseDouble and scaled by 100,000 in metric mode or used
	 * as is in imperial mode; no comma handling is applied to it.
	 */
	EditText kmEdit;
	/**
	 * Goal for the awake count shown in calorieProgressText, parsed the same way as spaceEdit.
	 */
	EditText calorieEdit;

	private TextView kmUnitText1;
	private TextView unitText1;

	private TextView stepProgressText;
	private TextView distanceProgressText;
	private TextView calorieProgressText;

	private TextView progressPercentText1;
	private TextView progressPercentText2;
	private TextView progressPercentText3;

	/**
	 * Their layout width and height are the full-bar size handed to setProgressBar, which then
	 * sizes progressText1 to 3 as a share of it.
	 */
	private RelativeLayout progressBar1;
	private RelativeLayout progressBar2;
	private RelativeLayout progressBar3;

	private TextView progressText1;

	RelativeLayout spaceRow;
	RelativeLayout kmRow;
	RelativeLayout calRow;

	/**
	 * Shared sync dialog: showSyncDialog shows it, syncData cancels it when no id is registered,
	 * and initViews attaches DateDialogCancelListener to it.
	 */
	ProgressDialog progressDialog;
	/**
	 * One builder reused by showTargetReached and showTargetNotReached; each call sets title,
	 * message and button again before showing.
	 */
	AlertDialog.Builder alertBuilder;
	TextView weeklyTab3;
	TextView monthlyTab3;
	TextView yearlyTab3;
	TextView calendarText3;
	ImageView previousButton3;
	ImageView nextButton3;
	TextView weeklyTab4;
	TextView monthlyTab4;
	TextView yearlyTab4;
	TextView calendarText4;
	ImageView previousButton4;
	ImageView nextButton4;
	LinearLayout chartContainer4;
	View chartView4;
	TextView unitText4;
	TextView weeklyTab5;
	TextView monthlyTab5;
	TextView yearlyTab5;
	TextView calendarText5;
	ImageView previousButton5;
	ImageView nextButton5;
	LinearLayout chartContainer5;
	View chartView5;
	boolean isLoading = false;
	/**
	 * Pager pages in order 1 to 5; onCreate fills it before setAdapter, and CalPagerAdapter
	 * receives this activity.
	 */
	ArrayList pageViews = new ArrayList();

	/**
	 * Connection state for the refresh button: onStart stores 20 when AppUtil.calStepConnected is
	 * true and 21 otherwise, and updateRefreshState enables the button only for 10 or 20. Being
	 * static, all instances share it.
	 */
	static int refreshState = 21;
	/**
	 * Set only in onCreate; currentYear, currentMonth and currentDay are zero-padded strings that
	 * form the today bound every next button compares against.
	 */
	Calendar today;
	String currentYear;
	String currentMonth;
	String currentDay;
	/**
	 * Page dates as yyyy-MM-dd strings, one per page, all set to today in onCreate. Month and year
	 * steps turn them into the first day of a month or year.
	 */
	String dayDate = "";
	String page2Date = "";
	String page3Date = "";
	String page4Date = "";
	String page5Date = "";

	/**
	 * Set by showDayStats from the day shown on page 1; today_km always uses the centimetre
	 * stride, whatever the unit setting.
	 */
	int today_step = 0;
	int today_cal = 0;
	double today_km = 0.0D;

	View page1View;
	View page2View;
	View page3View;
	View page4View;
	View page5View;
	/**
	 * Page 3's chart view, created by chart1 in onCreate and placed in chartgraphpage3; the tab-3
	 * draw methods invalidate it after each update.
	 */
	View chartView1;
	/**
	 * Each chart object exists from construction but gets its view only in onCreate; chart1 serves
	 * page 3, chart4 page 4 and chart5 page 5.
	 */
	StepChart2 chart4 = new StepChart2();
	StepChart2 chart5 = new StepChart2();
	StepChart2 chart1 = new StepChart2();

	/**
	 * Defaults only: every distance calculation first reloads both strides from profileuserstride
	 * and profileuserstride_1.
	 */
	public int stride_cm = 80;
	public int stride_inch = 31;
	/**
	 * Range modes: 1 all records, 2 day, 3 week, 4 month, 5 year. Page 2 starts on day and uses
	 * all five; pages 3 to 5 start on week and their dispatchers handle only 3 to 5.
	 */
	private int rangeMode2 = 2;
	private int rangeMode3 = 3;
	private int rangeMode4 = 3;
	private int rangeMode5 = 3;
	SharedPreferences prefs = null;

	/**
	 * Registered for five actions in initViews and unregistered in onDestroy, so the two calls
	 * pair up once per created instance.
	 */
	public BroadcastReceiver stateReceiver = new CalBroadcastReceiver(this);

	PagerAdapter pagerAdapter = new CalPagerAdapter(this);

	/**
	 * Passed to the StepDataSync thread in syncData as its way to report back to this activity.
	 */
	private Handler handler = new CalHandler(this);

	/**
	 * Only result code 10 is handled and the request code is ignored, so every DateWidget launch,
	 * which all use 100, ends here. The gdate extra replaces the date of the page being shown and
	 * only that page is redrawn; page 2 keeps its mode, so a date picked in month mode shows that
	 * whole month.
	 */
	@Override
	protected void onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		if (paramInt2 == 10)
		{
			String str = paramIntent.getStringExtra("gdate");
			switch (viewPager.getCurrentItem())
			{
			default:
				return;
			case 0:
				dayDate = str;
				showDayStats(dayDate);
				pickDateText.setText(formatDateWithWeekday(removeDashes(str)));
				break;
			case 1:
				page2Date = str;
				loadDataByMode(page2Date);
				break;
			case 2:
				page3Date = str;
				refreshTab3(page3Date);
				break;
			case 3:
				page4Date = str;
				refreshTab4(page4Date);
				break;
			case 4:
				page5Date = str;
				refreshTab5(page5Date);
				break;

			}

		}
	}

	/**
	 * Returns Calendar.DAY_OF_WEEK (field 7) unchanged: 1 for Sunday up to 7 for Saturday, so a
	 * Wednesday gives 4. The week builders use it as the number of days to walk back, the given
	 * date included, to reach Sunday. If parsing fails the calendar keeps the current time, so
	 * today's weekday comes back.
	 */
	private int weekdayIndex(String date) {
		int i = 1;
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		Calendar localCalendar = Calendar.getInstance();
		try {
			localCalendar.setTime(localSimpleDateFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// i starts at 1 so Sunday needs no branch; the final else yields 0 only for a day-of-week
		// outside 1 to 7.
		if (localCalendar.get(7) != 1)
			if (localCalendar.get(7) == 2)
				i = 2;
			else if (localCalendar.get(7) == 3)
				i = 3;
			else if (localCalendar.get(7) == 4)
				i = 4;
			else if (localCalendar.get(7) == 5)
				i = 5;
			else if (localCalendar.get(7) == 6)
				i = 6;
			else if (localCalendar.get(7) == 7)
				i = 7;
			else
				i = 0;
		return i;
	}

	// convert 1234 to 1,234
	final String formatThousands(String paramString) {
		// Commas are removed first so already grouped text is not grouped twice. Only 4 to 6
		// characters get one comma: 1234 becomes 1,234, 123456 becomes 123,456, and 1234567 stays
		// as it is.
		String str = paramString.replace(",", "");
		StringBuffer localStringBuffer = new StringBuffer(str);
		if (str.length() == 4)
			localStringBuffer.insert(1, ",");
		else if (str.length() == 5)
			localStringBuffer.insert(2, ",");
		else if (str.length() == 6)
			localStringBuffer.insert(3, ",");
		return localStringBuffer.toString();
	}

	// convert 1,234 to 1234
	final String stripCommas(String paramString) {
		return paramString.replace(",", "");
	}

	/**
	 * Keeps the yyyy-MM part, moves it by paramInt months through Calendar field 2 (MONTH) and
	 * returns that month's first day; the adds on fields 1 and 5 add zero. A shift of +1 from
	 * month 12 gives month 01 of the next year. Any failure, such as a string under seven
	 * characters, is rethrown as a plain Exception, which stepBackward and stepForward turn into
	 * an empty date.
	 */
	private String shiftMonthStart(String paramString, int paramInt) throws Exception {
		int i = 2;
		SimpleDateFormat localSimpleDateFormat2;
		try {
			String str = paramString.substring(0, 7);
			localSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM");
			Date localDate = localSimpleDateFormat2.parse(str);
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.setTime(localDate);
			localCalendar.add(1, 0);
			localCalendar.add(i, paramInt);
			localCalendar.add(5, 0);
			SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat(
					"yyyy-MM");
			return localSimpleDateFormat1.format(localCalendar.getTime())
					+ "-01";
		} catch (Exception localException) {
			localException.printStackTrace();
			throw new Exception(localException.getMessage());
		}
	}

	/**
	 * Picks the page 2 text size from the character counts of the four totals; callers pass deep
	 * sleep, awake count, light sleep and wake time in that order, and the third is measured after
	 * formatMinutes, so its HH:MM form counts. When all four are under 8 characters every field
	 * gets 42.
	 */
	private void adjustTextSizes(int step, int km, int cal, int wake) {
		if ((new StringBuilder(String.valueOf(step)).toString().length() < 8)
				&& (new StringBuilder(String.valueOf(km)).toString().length() < 8)
				&& (formatMinutes("" + cal).length() < 8)
				&& (new StringBuilder(String.valueOf(wake)).toString()
						.length() < 8)) {
			Log.i("Cal_TabActivity",
					"cal_step长度为" + new StringBuilder(String.valueOf(step))
							.toString().length() + "  cal长度为:  "
							+ new StringBuilder(String.valueOf(km)).toString()
									.length() + "  运动时间长度为:  "
							+ formatMinutes("" + cal).length() + " exercise长度为:  "
							+ new StringBuilder(String.valueOf(wake)).toString()
									.length());
			stepsText2.setTextSize(42);
			distanceText2.setTextSize(42);
			caloriesText2.setTextSize(42);
			activeTimeText2.setTextSize(42);
			exerciseData2.setTextSize(42);
		}
		// Exactly 8 characters in step or km, or in both cal and wake, drops four fields to 35
		// while exerciseData2 stays at 42. Longer values match neither test and keep the size set
		// last; with 8 digits formatThousands adds no comma, so 12345678 shows ungrouped at 35.
		if ((new StringBuilder(String.valueOf(step)).toString().length() == 8)
				|| (new StringBuilder(String.valueOf(km)).toString().length() == 8)
				|| ((formatMinutes("" + cal).length() == 8)
						&& (new StringBuilder(String.valueOf(wake)).toString()
								.length() == 8)))
		{
			Log.i("Cal_TabActivity",
					"cal_step长度为" + new StringBuilder(String.valueOf(step))
							.toString().length() + "  cal长度为:  "
							+ new StringBuilder(String.valueOf(km)).toString()
									.length() + "  运动时间长度为:  "
							+ formatMinutes("" + cal).length() + " exercise长度为:  "
							+ new StringBuilder(String.valueOf(wake)).toString()
									.length());
			stepsText2.setTextSize(35);
			distanceText2.setTextSize(35);
			caloriesText2.setTextSize(35);
			activeTimeText2.setTextSize(35);
			exerciseData2.setTextSize(42);
		}
	}

	/**
	 * Regroups the text of spaceEdit (code 1) or calorieEdit (code 2) as digits are typed or
	 * deleted, then puts the cursor at the end. Each rewritten text matches no branch, so the
	 * nested text change that setText causes leaves the field alone; other codes do nothing.
	 */
	void formatInput(int paramInt, Editable paramEditable) {
		switch (paramInt) {
		case 1:
			// Typing a fourth digit: 1234 becomes 1,234.
			if ((paramEditable.length() == 4)
					&& (!paramEditable.toString().contains(",")))
			{
				StringBuffer localStringBuffer = new StringBuffer(
						paramEditable.toString());
				localStringBuffer.insert(1, ",");
				spaceEdit.setText(localStringBuffer.toString());
				spaceEdit.setSelection(5);
			}else
			if ((paramEditable.length() == 4)
					&& (paramEditable.charAt(1) == ','))
			{
				// Deleting back to four characters: 1,23 loses its comma and becomes 123.
				StringBuffer localStringBuffer = new StringBuffer(
						paramEditable.toString());
				localStringBuffer.deleteCharAt(1);
				spaceEdit.setText(localStringBuffer.toString());
				spaceEdit.setSelection(3);
			}else
			if ((paramEditable.length() == 5)
					&& (!paramEditable.toString().contains(",")))
			{
				// A fifth digit on ungrouped text: 12345 becomes 12,345.
				StringBuffer localStringBuffer = new StringBuffer(
						paramEditable.toString());
				localStringBuffer.insert(2, ",");
				spaceEdit.setText(localStringBuffer.toString());
				spaceEdit.setSelection(6);
			}else
			if ((paramEditable.length() == 5)
					&& (paramEditable.charAt(2) == ','))
			{
				// Deleting from 12,345 leaves 12,34, which is regrouped to 1,234.
				StringBuffer localStringBuffer2 = new StringBuffer(
						paramEditable.toString());
				localStringBuffer2.deleteCharAt(2);
				localStringBuffer2.insert(1, ",");
				spaceEdit.setText(localStringBuffer2.toString());
				spaceEdit.setSelection(5);
			}else
			if ((paramEditable.length() == 6)
					&& (paramEditable.charAt(1) == ','))
			{
				// Typing a fifth digit after 1,234 gives 1,2345, regrouped to 12,345. A sixth
				// digit matches no branch and is left as typed.
				StringBuffer localStringBuffer = new StringBuffer(
						paramEditable.toString());
				localStringBuffer.deleteCharAt(1);
				localStringBuffer.insert(2, ",");
				spaceEdit.setText(localStringBuffer.toString());
				spaceEdit.setSelection(6);
			}
			
			return;
		// The same five cases as code 1, written to calorieEdit.
		case 2:
			if ((paramEditable.length() == 4)
					&& (!paramEditable.toString().contains(",")))
			{
				StringBuffer localStringBuffer = new StringBuffer(
						paramEditable.toString());
				localStringBuffer.insert(1, ",");
				calorieEdit.setText(localStringBuffer.toString());
				calorieEdit.setSelection(5);
			}else
			if ((paramEditable.length() == 4)
					&& (paramEditable.charAt(1) == ','))
			{
				StringBuffer localStringBuffer = new StringBuffer(
						paramEditable.toString());
				localStringBuffer.deleteCharAt(1);
				calorieEdit.setText(localStringBuffer.toString());
				calorieEdit.setSelection(3);
			}else
			if ((paramEditable.length() == 5)
					&& (!paramEditable.toString().contains(",")))
			{
				StringBuffer localStringBuffer = new StringBuffer(
						paramEditable.toString());
				localStringBuffer.insert(2, ",");
				calorieEdit.setText(localStringBuffer.toString());
				calorieEdit.setSelection(6);
			}else
			if ((paramEditable.length() == 5)
					&& (paramEditable.charAt(2) == ','))
			{
				StringBuffer localStringBuffer2 = new StringBuffer(
						paramEditable.toString());
				localStringBuffer2.deleteCharAt(2);
				localStringBuffer2.insert(1, ",");
				calorieEdit.setText(localStringBuffer2.toString());
				calorieEdit.setSelection(5);
			}else
			if ((paramEditable.length() == 6)
					&& (paramEditable.charAt(1) == ','))
			{
				StringBuffer localStringBuffer = new StringBuffer(
						paramEditable.toString());
				localStringBuffer.deleteCharAt(1);
				localStringBuffer.insert(2, ",");
				calorieEdit.setText(localStringBuffer.toString());
				calorieEdit.setSelection(6);
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Parses both as yyyy-MM-dd and returns true only when date1 is strictly earlier; equal dates
	 * give false. A string that fails to parse leaves its calendar at the current moment, so it
	 * compares as now.
	 */
	public static boolean isDateBefore(String date1, String date2) {
		boolean bool = false;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calHstart = Calendar.getInstance();
		Calendar calHend = Calendar.getInstance();
		try {
			calHstart.setTime(df.parse(date1));
			calHend.setTime(df.parse(date2));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}

		int bushu = calHstart.compareTo(calHend);
		// 如果时间相等，返回false，如果第一个时间比第二个时间小，返回true，第一个比第二个大返回false
		if (bushu != 0 && bushu < 0) {
			bool = true;
		} else if (bushu != 0 && bushu > 0) {
			bool = false;
		} else {
			bool = false;
		}
		return bool;
	}

	/**
	 * Decides whether a next button may advance in the given mode: day mode needs date1 strictly
	 * before date2, week mode at least seven days before, month mode an earlier yyyyMM and year
	 * mode an earlier year. Mode 1 and any other value return false, so the all-records view never
	 * steps forward.
	 */
	private boolean isBeforeByMode(String date1, String date2, int rangeMode) {
		boolean bool = false;
		switch (rangeMode) {
		case 2:
			bool = isDateBefore(date1, date2);
			break;
		case 3:
			bool = isAtLeastWeekApart(date1, date2);
			break;
		case 5:
			bool = isYearBefore(date1, date2);
			break;
		case 4:
			bool = isYearMonthBefore(date1, date2);
			break;
		default:
			break;
		}
		return bool;
	}

	/**
	 * Divides the millisecond gap by 86,400,000 as a double and rounds, so a 23- or 25-hour day
	 * across a clock change still counts as one day. The result is negative when bdate is earlier,
	 * and unparseable input throws ParseException.
	 */
	private int daysBetween(String smdate, String bdate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date starDate = sdf.parse(smdate);
		Date endDate = sdf.parse(bdate);
		long between_days = Math.round((endDate.getTime() - starDate.getTime())
				/ (1000D * 3600 * 24));
		System.out.println(between_days + "天");
		return (int) between_days;
	}

	/**
	 * Parses only the year from the first seven characters, since DateFormat.parse(String) accepts
	 * a leading match and ignores the trailing -MM, adds paramInt years through field 1 and
	 * returns that year's yyyy-01-01. From any date, -1 gives the first day of the previous year.
	 * Failures are rethrown as in shiftMonthStart.
	 */
	private String shiftYearStart(String paramString, int paramInt) throws Exception {
		int i = 2;
		SimpleDateFormat localSimpleDateFormat2;
		try {
			String str = paramString.substring(0, 7);
			localSimpleDateFormat2 = new SimpleDateFormat("yyyy");
			Date localDate = localSimpleDateFormat2.parse(str);
			Calendar localCalendar = Calendar.getInstance();
			localCalendar.setTime(localDate);
			localCalendar.add(1, paramInt);
			localCalendar.add(i, 0);
			localCalendar.add(5, 0);
			SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat(
					"yyyy");
			return localSimpleDateFormat1.format(localCalendar.getTime())
					+ "-01" + "-01";
		} catch (Exception localException) {
			localException.printStackTrace();
			throw new Exception(localException.getMessage());
		}
	}

	/**
	 * Only 10 and 20 enable the refresh button and show the connected icon; every other value,
	 * including the 21 onStart uses, shows the disabled image and makes the button unclickable.
	 */
	void updateRefreshState(int paramInt) {
		if ((paramInt == 20) || (paramInt == 10)) {
			refreshButton.setImageDrawable(getResources().getDrawable(
					R.drawable.triprefresh));
			connStateText.setBackground(getResources().getDrawable(
					R.drawable.wg_ble_on));
			System.out.println("cal,activity可以点击");
			refreshButton.setClickable(true);
			return;
		}
		refreshButton.setImageDrawable(getResources().getDrawable(
				R.drawable.triprefreshdisable));
		System.out.println("cal,activity不能点击");
		connStateText.setBackground(getResources().getDrawable(
				R.drawable.wg_ble_off));
		refreshButton.setClickable(false);
	}

	/**
	 * Builds page 2's period caption from a yyyy-MM-dd date. Day and week modes need three
	 * dash-separated parts and month mode two; mode 1 ignores date and shows the total string, and
	 * any other mode returns an empty string.
	 */
	private String buildPeriodLabel(String date, int mode) {
		String resultStr = "";
		switch (mode) {
		case 1:

			resultStr = getResources().getString(R.string.dateWidget_total);
			return resultStr;
		case 2:

			String str2 = "-";
			String[] arrayOfString = date.split(str2);
			// For ja and zh the order is year/month/day, otherwise day/month/year; the parts are
			// used as split, so the zero padding of the date stays.
			if (AppUtil.language.equalsIgnoreCase("ja")
					|| AppUtil.language.equalsIgnoreCase("zh"))
				resultStr = arrayOfString[0] + "/" + arrayOfString[1] + "/"
						+ arrayOfString[2] + " "
						+ getResources().getString(R.string.dateWidget_daliy);
			else
				resultStr = arrayOfString[2] + "/" + arrayOfString[1] + "/"
						+ arrayOfString[0] + " "
						+ getResources().getString(R.string.dateWidget_daliy);
			return resultStr;
		case 3:
			String str1 = "-";
			String[] arrayOfString2 = date.split(str1);
			if (AppUtil.language.equalsIgnoreCase("ja")
					|| AppUtil.language.equalsIgnoreCase("zh"))
				resultStr = arrayOfString2[0] + "/" + arrayOfString2[1] + "/"
						+ arrayOfString2[2] + " "
						+ getResources().getString(R.string.dateWidget_weekly);
			else
				resultStr = arrayOfString2[2] + "/" + arrayOfString2[1] + "/"
						+ arrayOfString2[0] + " "
						+ getResources().getString(R.string.dateWidget_weekly);
			return resultStr;
		case 4:
			String str3 = "-";
			String[] arrayOfString1 = date.split(str3);
			if (AppUtil.language.equalsIgnoreCase("ja")
					|| AppUtil.language.equalsIgnoreCase("zh"))
				resultStr = arrayOfString1[0] + "/" + arrayOfString1[1] + " "
						+ getResources().getString(R.string.dateWidget_monthly);
			else
				resultStr = arrayOfString1[1] + "/" + arrayOfString1[0] + " "
						+ getResources().getString(R.string.dateWidget_monthly);
			return resultStr;
		case 5:
			// Year mode takes the first four characters, so date must be at least four long.
			String str = date.substring(0, 4);
			resultStr = new StringBuilder(String.valueOf(str) + " ")
					.append(getResources().getString(R.string.dateWidget_yearly))
					.toString();
			return resultStr;
		}
		return resultStr;
	}

	/**
	 * True when date2 is seven or more days after date1, as counted by daysBetween. A parse
	 * failure leaves the count at 0 and returns false, which keeps the weekly next button from
	 * advancing.
	 */
	private boolean isAtLeastWeekApart(String date1, String date2) {
		boolean bool = false;
		int daysBetween = 0;
		try {
			daysBetween = daysBetween(date1, date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (daysBetween < 7) {
		} else {
			if (daysBetween >= 7) {
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * Formats an integer string with at least two digits: 5 becomes 05 and 12 stays 12.
	 * Non-numeric input throws NumberFormatException.
	 */
	public static String padTwoDigits(String num) {
		Integer value = Integer.parseInt(num);
		DecimalFormat df = new DecimalFormat("00");
		return df.format(value);
	}

	/**
	 * Caption for the chart pages 3 to 5, built like buildPeriodLabel's week, month and year
	 * cases; modes 1 and 2 fall through to an empty string.
	 */
	private String buildChartLabel(String date, int mode) {
		String resultStr = "";
		switch (mode) {

		case 3:
			String str2 = "-";
			String[] arrayOfString = date.split(str2);
			if (AppUtil.language.equalsIgnoreCase("ja")
					|| AppUtil.language.equalsIgnoreCase("zh"))
				resultStr = arrayOfString[0] + "/" + arrayOfString[1] + "/"
						+ arrayOfString[2] + " "
						+ getResources().getString(R.string.dateWidget_weekly);
			else
				resultStr = arrayOfString[2] + "/" + arrayOfString[1] + "/"
						+ arrayOfString[0] + " "
						+ getResources().getString(R.string.dateWidget_weekly);
			return resultStr;
		case 4:
			String str3 = "-";
			String[] arrayOfString1 = date.split(str3);
			if (AppUtil.language.equalsIgnoreCase("ja")
					|| AppUtil.language.equalsIgnoreCase("zh"))
				resultStr = arrayOfString1[0] + "/" + arrayOfString1[1] + " "
						+ getResources().getString(R.string.dateWidget_monthly);
			else
				resultStr = arrayOfString1[1] + "/" + arrayOfString1[0] + " "
						+ getResources().getString(R.string.dateWidget_monthly);
			return resultStr;
		case 5:
			String str = date.substring(0, 4);
			resultStr = new StringBuilder(String.valueOf(str) + " ")
					.append(getResources().getString(R.string.dateWidget_yearly))
					.toString();
			return resultStr;
		}
		return resultStr;
	}

	/**
	 * Joins year and month into one integer and compares: the four year digits lead, so a later
	 * year always wins, and within a year the two-digit month decides. Needs at least two
	 * dash-separated numeric parts.
	 */
	private boolean isYearMonthBefore(String date1, String date2) {
		String str1 = "-";
		String[] arrayOfString = date1.split(str1);
		int i = Integer.parseInt(arrayOfString[0] + arrayOfString[1]);
		String str2 = "-";
		String[] arrayOfString1 = date2.split(str2);
		int j = Integer.parseInt(arrayOfString1[0] + arrayOfString1[1]);
		return i < j;
	}

	/**
	 * date must be a parseable yyyy-MM-dd string; the result keeps that format.
	 */
	public static String previousDay(String date) {
		Date date2 = null;
		Calendar c = Calendar.getInstance();
		try {
			date2 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date2);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Lenient Calendar turns day 0 into the last day of the previous month, and of the
		// previous year when the month is 01.
		c.set(Calendar.DAY_OF_MONTH, day - 1);
		String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c
				.getTime());
		return dayBefore;
	}

	/**
	 * Moves a page date back one period for the mode: unchanged in mode 1, one day in mode 2,
	 * seven days in mode 3, and to the first of the previous month or year in modes 4 and 5. An
	 * empty date returns null; a failed month or year shift and an unknown mode return an empty
	 * string.
	 */
	private String stepBackward(String date, int mode) {
		if (date.equals("")) {
			date = null;
		} else {
			switch (mode) {
			case 1:

				break;

			case 2:
				date = previousDay(date);
				break;

			case 3:
				// Seven single-day steps keep the same weekday, so the week built from the result
				// is the previous Sunday-to-Saturday week.
				for (int counter = 0; counter < 7; counter++) {
					date = previousDay(date);
				}
				break;
			case 4:
				try {
					date = shiftMonthStart(date, -1);
				} catch (Exception e) {
					e.printStackTrace();
					date = "";
				}
				break;
			case 5:
				try {
					date = shiftYearStart(date, -1);
				} catch (Exception e) {
					e.printStackTrace();
					date = "";
				}
				break;
			default:
				date = "";
				break;
			}
		}
		return date;
	}

	/**
	 * Compares only the part before the first dash as an integer, so any two dates in the same
	 * year give false.
	 */
	private boolean isYearBefore(String paramString1, String paramString2) {
		String str1 = "-";
		String[] arrayOfString = paramString1.split(str1);
		int i = Integer.parseInt(arrayOfString[0]);
		String str2 = "-";
		String[] arrayOfString1 = paramString2.split(str2);
		int j = Integer.parseInt(arrayOfString1[0]);
		if (i < j)
			return true;
		return false;
	}

	/**
	 * Mirror of previousDay: the day after the last of a month becomes the 1st of the next month
	 * through the lenient Calendar.
	 */
	public static String nextDay(String date) {
		Date date2 = null;
		Calendar c = Calendar.getInstance();
		try {
			date2 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date2);
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, day + 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Mirror of stepBackward in the forward direction, with the same results for an empty date, a
	 * failed shift and an unknown mode. onClick calls it only after isBeforeByMode allows the
	 * step.
	 */
	private String stepForward(String date, int mode) {
		if (date.equals("")) {
			date = null;
		} else {
			switch (mode) {
			case 1:

				break;

			case 2:
				date = nextDay(date);
				break;

			case 3:
				for (int counter = 0; counter < 7; counter++) {
					date = nextDay(date);
				}
				break;
			case 4:
				try {
					date = shiftMonthStart(date, 1);
				} catch (Exception e) {
					e.printStackTrace();
					date = "";
				}
				break;
			case 5:
				try {
					date = shiftYearStart(date, 1);
				} catch (Exception e) {
					e.printStackTrace();
					date = "";
				}
				break;
			default:
				date = "";
				break;
			}
		}
		return date;
	}

	/**
	 * Restores the last stored battery level and update text from prefs. Only 0, 10, 25, 50, 75
	 * and 100 map to an image; any other level leaves the current background. With nothing stored
	 * it shows the full image and N/A.
	 */
	private void refreshBatteryStatus() {
		switch (prefs.getInt("calsrstep1lastpower", 100)) {
		default:
			break;
		case 0:
		case 10:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power0));
			break;
		case 25:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power1));
			break;
		case 50:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power2));
			break;
		case 75:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power3));
			break;
		case 100:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power4));
			break;
		}
		lastRefreshText.setText(prefs.getString("calsrstep1lastupdate", "N/A"));
	}

	/**
	 * Day mode for page 2. stepsText2 shows deep sleep, caloriesText2 the awake count,
	 * activeTimeText2 light sleep as HH:MM and exerciseData2 a tenth of the wake time, with
	 * distance derived from deep sleep.
	 */
	private void loadDayData(String date) {
		int i = 0;
		int a = 0;
		int b = 0;
		int c = 0;
		StepDaoImpl localStepDaoImpl = new StepDaoImpl(getApplicationContext());
		SleepDayRecord localSleepDayRecord1 = new SleepDayRecord();
		String[] arrayOfString = new String[1];
		arrayOfString[0] = date;
		SleepDayRecord localSleepDayRecord2 = localStepDaoImpl.findOne(
				"date = ?", arrayOfString);
		// A record whose awake count is 0 is reset to all zeros with label --, so such a day shows
		// zero even for fields that hold values.
		if (localSleepDayRecord2.getAwakeCount() == 0) {
			localSleepDayRecord2.setDate(date);
			localSleepDayRecord2.setLabel("--");
			localSleepDayRecord2.setLightSleep(0);
			localSleepDayRecord2.setDeepSleep(0);
			localSleepDayRecord2.setAwakeCount(0);
			localSleepDayRecord2.setWakeTime(0);
		}
		i = localSleepDayRecord2.getLightSleep();
		a = localSleepDayRecord2.getDeepSleep();
		b = localSleepDayRecord2.getAwakeCount();
		c = localSleepDayRecord2.getWakeTime();
		// Argument order is deep, awake, light, wake, matching the fields each text view shows
		// below.
		adjustTextSizes(a,b,i,c);
		calendarText2.setText(buildPeriodLabel(date, rangeMode2));
		stepsText2.setText(formatThousands(a + ""));
		DecimalFormat localDecimalFormat = new DecimalFormat("#0.0");
		stride_cm = prefs.getInt("profileuserstride", 80);
		stride_inch = prefs.getInt("profileuserstride_1", 31);
		if (prefs.getString("profileunit", "meytic")
				.equalsIgnoreCase("meytic")) {
			unitText2.setText(R.string.trippage1_km);
			// Metric distance is stride in cm times the value over 100,000 cm per km: stride 80
			// and 10,000 give 8.0. The imperial branch divides inches by 63,360 per mile, so 31
			// and 10,000 give 4.9. Any unit string other than meytic selects miles.
			distanceText2.setText(localDecimalFormat.format(stride_cm * a
					* 1.0D / 100000D));
		}else
		{
			unitText2.setText(R.string.trip_page1_mile);
			distanceText2.setText(localDecimalFormat.format(stride_inch * a
					* 1.0D / 63360D));
		}
		caloriesText2.setText(formatThousands(b + ""));
		// Wake time is shown at one tenth with one decimal: 125 becomes 12.5.
		exerciseData2.setText(new StringBuilder(String.valueOf(
				localDecimalFormat.format(0.1D * c)))
				.toString());
		activeTimeText2.setText(formatMinutes(i+""));
	}

	/**
	 * Attaches focus, editor-action and text listeners to the goal fields; kmEdit gets no
	 * TextWatcher, matching formatInput, which has no case for it.
	 */
	private void setEditListeners() {
		spaceEdit.setOnFocusChangeListener(new StepFocusListener(this));
		spaceEdit.setOnEditorActionListener(new StepEditorActionListener(this));
		spaceEdit.addTextChangedListener(new StepTextWatcher(this));
		kmEdit.setOnFocusChangeListener(new DistanceFocusListener(this));
		kmEdit.setOnEditorActionListener(new DistanceEditorActionListener(this));
		calorieEdit.setOnFocusChangeListener(new CalorieFocusChangeListener(this));
		calorieEdit.setOnEditorActionListener(new CalorieEditorActionListener(this));
		calorieEdit.addTextChangedListener(new CalorieTextWatcher(this));
	}

	/**
	 * Week mode for page 2: sums the four fields over the Sunday-to-Saturday week that contains
	 * date. Unlike day mode there is no zero reset, so every record found is added as stored.
	 */
	private void loadWeekData(String date) {
		int wake = 0;
		int b = 0;
		int c = 0;
		int i = 0;
		List localList = new ArrayList();
		CollectionDao localStepDaoImpl = new StepDaoImpl(getApplicationContext());
		int weekDay = weekdayIndex(date);
		String str4;
		List weekDateList = new ArrayList();
		str4 = date;
		int k = weekDay;
		String str1 = str4;
		String str3 = date;
		// Walks back weekDay times, adding each date; str1 ends on the last one added, the Sunday.
		// For a Wednesday weekDay is 4, and the list gets Wednesday, Tuesday, Monday and Sunday.
		while (k > 0) {
			str1 = str3;
			weekDateList.add(str3);
			
			str3 = previousDay(str3);
			k--;
		}
		// Adds the 7 - weekDay days after date up to Saturday; for the Wednesday that is Thursday,
		// Friday and Saturday, seven dates in all. date is overwritten here, which is why the
		// Sunday is kept in str1.
		for (int j = weekDay + 1; j < 8; j++) {
			str4 = nextDay(date);
			date = str4;
			weekDateList.add(str4);
		}
		Iterator WeeklyIterator = weekDateList.iterator();
		while (WeeklyIterator.hasNext()) {
			SleepDayRecord localSleepDayRecord2 = new SleepDayRecord();
			String[] arrayOfString = new String[1];
			arrayOfString[0] = ((String) WeeklyIterator.next());
			// One findOne query per date; each result goes straight into the list and is read
			// without a check.
			localList.add(localStepDaoImpl.findOne("date = ?", arrayOfString));
		}
		Iterator localIterator = localList.iterator();
		while (localIterator.hasNext()) {
			SleepDayRecord localSleepDayRecord1 = (SleepDayRecord) localIterator
					.next();
			c = localSleepDayRecord1.getLightSleep() + c;
			i = localSleepDayRecord1.getDeepSleep() + i;
			b = localSleepDayRecord1.getAwakeCount() + b;
			wake =localSleepDayRecord1.getWakeTime()+wake;
		}
		adjustTextSizes(i, b, c, wake);
		// The caption uses the week's Sunday, not the date passed in.
		calendarText2.setText(buildPeriodLabel(str1, rangeMode2));
		stepsText2.setText(formatThousands(i + ""));
		DecimalFormat localDecimalFormat = new DecimalFormat("#0.0");
		stride_cm = prefs.getInt("profileuserstride", 80);
		stride_inch = prefs.getInt("profileuserstride_1", 31);
		if (prefs.getString("profileunit", "meytic")
				.equalsIgnoreCase("meytic")) {
			unitText2.setText(R.string.trippage1_km);
			distanceText2.setText(localDecimalFormat.format(stride_cm * i
					* 1.0D / 100000D));
		}else
		{
			unitText2.setText(R.string.trip_page1_mile);
			distanceText2.setText(localDecimalFormat.format(stride_inch * i
					* 1.0D / 63360D));
		}
		caloriesText2.setText(formatThousands(b + ""));
		exerciseData2.setText(new StringBuilder(String.valueOf(
				localDecimalFormat.format(0.1D * wake)))
				.toString());
		activeTimeText2.setText(formatMinutes(c+""));
	}

	/**
	 * Month mode for page 2: loadList receives the yyyy-MM prefix of date, and the sums cover
	 * whatever records it returns.
	 */
	private void loadMonthData(String date) {
		int wake = 0;
		List localList = new ArrayList();
		int a = 0;
		int b = 0;
		int c = 0;
		StepDaoImpl localStepDaoImpl = new StepDaoImpl(getApplicationContext());
		String str = date.substring(0, 7).toString();
		localList = localStepDaoImpl.loadList(str);
		for (SleepDayRecord localSleepDayRecord : (List<SleepDayRecord>) localList) {
			c = c + localSleepDayRecord.getLightSleep();
			a = a + localSleepDayRecord.getDeepSleep();
			b = b + localSleepDayRecord.getAwakeCount();
			wake = wake + localSleepDayRecord.getWakeTime();
		}
		adjustTextSizes(a, b, c, wake);
		calendarText2.setText(buildPeriodLabel(date, rangeMode2));
		stepsText2.setText(formatThousands(a + ""));
		DecimalFormat localDecimalFormat = new DecimalFormat("#0.0");
		stride_cm = prefs.getInt("profileuserstride", 80);
		stride_inch = prefs.getInt("profileuserstride_1", 31);
		if (prefs.getString("profileunit", "meytic")
				.equalsIgnoreCase("meytic")) {
			unitText2.setText(R.string.trippage1_km);
			distanceText2.setText(localDecimalFormat.format(stride_cm * a
					* 1.0D / 100000D));
		}else
		{
			unitText2.setText(R.string.trip_page1_mile);
			distanceText2.setText(localDecimalFormat.format(stride_inch * a
					* 1.0D / 63360D));
		}
		caloriesText2.setText(formatThousands(b + ""));
		exerciseData2.setText(new StringBuilder(String.valueOf(
				localDecimalFormat.format(0.1D * wake)))
				.toString());
		activeTimeText2.setText(formatMinutes(c+""));
	}

	/**
	 * Year mode: like the month case, but with the four-digit year passed to loadByYear.
	 */
	private void loadYearData(String date) {
		int wake = 0;
		List localList = new ArrayList();
		int a = 0;
		int b = 0;
		int c = 0;
		StepDaoImpl localStepDaoImpl = new StepDaoImpl(getApplicationContext());
		String str = date.substring(0, 4).toString();
		localList = localStepDaoImpl.loadByYear(str);
		for (SleepDayRecord localSleepDayRecord : (List<SleepDayRecord>) localList) {
			c = c + localSleepDayRecord.getLightSleep();
			a = a + localSleepDayRecord.getDeepSleep();
			b = b + localSleepDayRecord.getAwakeCount();
			wake = wake + localSleepDayRecord.getWakeTime();
		}

		adjustTextSizes(a, b, c, wake);
		calendarText2.setText(buildPeriodLabel(date, rangeMode2));
		stepsText2.setText(formatThousands(a + ""));
		DecimalFormat localDecimalFormat = new DecimalFormat("#0.0");
		stride_cm = prefs.getInt("profileuserstride", 80);
		stride_inch = prefs.getInt("profileuserstride_1", 31);
		if (prefs.getString("profileunit", "meytic")
				.equalsIgnoreCase("meytic")) {
			unitText2.setText(R.string.trippage1_km);
			distanceText2.setText(localDecimalFormat.format(stride_cm * a
					* 1.0D / 100000D));
		}else
		{
			unitText2.setText(R.string.trip_page1_mile);
			distanceText2.setText(localDecimalFormat.format(stride_inch * a
					* 1.0D / 63360D));
		}
		caloriesText2.setText(formatThousands(b + ""));
		exerciseData2.setText(new StringBuilder(String.valueOf(
				localDecimalFormat.format(0.1D * wake)))
				.toString());
		activeTimeText2.setText(formatMinutes(c+""));
	}

	/**
	 * Mode 1 sums every record from loadAll; date only feeds the caption, and buildPeriodLabel's
	 * mode 1 ignores it and shows the total string.
	 */
	private void loadAllData(String date) {
		int wake = 0;
		List localList = new ArrayList();
		int a = 0;
		int b = 0;
		int c = 0;
		StepDaoImpl localStepDaoImpl = new StepDaoImpl(getApplicationContext());
		localList = localStepDaoImpl.loadAll();
		for (SleepDayRecord localSleepDayRecord : (List<SleepDayRecord>) localList) {
			c = c + localSleepDayRecord.getLightSleep();
			a = a + localSleepDayRecord.getDeepSleep();
			b = b + localSleepDayRecord.getAwakeCount();
			wake = wake + localSleepDayRecord.getWakeTime();
		}
		adjustTextSizes(a, b, c, wake);
		calendarText2.setText(buildPeriodLabel(date, rangeMode2));
		stepsText2.setText(formatThousands(a + ""));

		// A second call with the same totals, so it sets the same sizes as the first.
		adjustTextSizes(a, b, c, wake);
		DecimalFormat localDecimalFormat = new DecimalFormat("#0.0");
		stride_cm = prefs.getInt("profileuserstride", 80);
		stride_inch = prefs.getInt("profileuserstride_1", 31);
		if (prefs.getString("profileunit", "meytic")
				.equalsIgnoreCase("meytic")) {
			unitText2.setText(R.string.trippage1_km);
			distanceText2.setText(localDecimalFormat.format(stride_cm * a
					* 1.0D / 100000D));
		}else
		{
			unitText2.setText(R.string.trip_page1_mile);
			distanceText2.setText(localDecimalFormat.format(stride_inch * a
					* 1.0D / 63360D));
		}
		caloriesText2.setText(formatThousands(b + ""));
		exerciseData2.setText(new StringBuilder(String.valueOf(
				localDecimalFormat.format(0.1D * wake)))
				.toString());
		activeTimeText2.setText(formatMinutes(c+""));
	}
	

	/**
	 * Dispatches page 3 on rangeMode3; only modes 3, 4 and 5 draw, and any other value leaves the
	 * chart as it is.
	 */
	final void refreshTab3(String date)
	{
		switch (rangeMode3)
		{
		case 3:
			drawWeekTab3(date);
			break;
		case 4:
			drawMonthTab3(date);
			break;
		case 5:
			drawYearTab3(date);
			break;
		}
	}
	
	/**
	 * Week chart for page 3: collects the Sunday-to-Saturday dates around startDate as
	 * loadWeekData does, sorts them, and plots deep sleep and awake count per day keyed 0 to 6,
	 * with the sorted dates passed as labels.
	 */
	private void drawWeekTab3(String startDate){
		int maxDeep = 0;
		int maxAwake = 0;
		int[] arrayOfInt = new int[8];
		Map localHashMap = new HashMap();
		List localList = new ArrayList();
		CollectionDao localStepDaoImpl = new StepDaoImpl(
				getApplicationContext());
		String[] arrayOfString1;
		String str3=null;
		String str1 = null;
		String str2 = null;
		int weekDay = weekdayIndex(startDate);
		List localArrayList2 = new ArrayList();
		str3=startDate;
		str1=startDate;
		str2=startDate;
		int k=weekDay;
		while (k>0) {
			str1 = str3;
			localArrayList2.add(str3);
			
			str3 = previousDay(str3);
			k--;
		}
		for (int j = weekDay+1; j < 8; j++) {
			str2 =nextDay(startDate);
			startDate = str2;
			localArrayList2.add(str2);
		}

		// The list always holds exactly seven dates, so the length-7 array is filled and returned
		// as is.
		arrayOfString1 = (String[]) localArrayList2.toArray(new String[7]);
		String str5;
		int m;

		// Exchange sort: after pass i, slot i holds the earliest remaining date, since a pair is
		// swapped whenever the earlier slot is not strictly before the later. The collected order,
		// such as Wed, Tue, Mon, Sun, Thu, Fri, Sat, becomes Sunday first.
		for (int i = 0; i < arrayOfString1.length; i++) {
			for (int j = i + 1; j < arrayOfString1.length; j++) {
				if (!isDateBefore(arrayOfString1[i], arrayOfString1[j])) {
					str5 = arrayOfString1[i];
					arrayOfString1[i] = arrayOfString1[j];
					arrayOfString1[j] = str5;
				}
			}
		}
		for (m = 0; m < arrayOfString1.length; m++) {
			SleepDayRecord localSleepDayRecord1 = new SleepDayRecord();
			ArrayList localArrayList1 = new ArrayList();
			String[] arrayOfString2 = new String[1];
			arrayOfString2[0] = arrayOfString1[m];
			SleepDayRecord localSleepDayRecord2 = localStepDaoImpl.findOne(
					"date = ?", arrayOfString2);
			// Days with an awake count of 0 plot as two zeros, but the maxima below still read the
			// raw record, so such a day can still raise the axis range.
			if (localSleepDayRecord2.getAwakeCount() == 0) {
				localArrayList1.add(Double.valueOf(0.0D));
				localArrayList1.add(Double.valueOf(0.0D));
			} else {
				localArrayList1.add(Double
						.valueOf(localSleepDayRecord2.getDeepSleep()));
				localArrayList1.add(Double
						.valueOf(localSleepDayRecord2.getAwakeCount()));
			}
			localHashMap.put(Integer.valueOf(m), localArrayList1);
			if (localSleepDayRecord2.getDeepSleep() > maxDeep) {
				maxDeep = localSleepDayRecord2.getDeepSleep();
			}
			if (localSleepDayRecord2.getAwakeCount() > maxAwake) {
				maxAwake = localSleepDayRecord2.getAwakeCount();
			}
		}
		// Axis array passed to the chart: slots 1 and 5 hold the number of map entries (7 here),
		// slot 3 the padded deep-sleep maximum and slot 7 the padded awake maximum; the even slots
		// stay 0.
		arrayOfInt[0] = 0;
		arrayOfInt[1] = localHashMap.size();
		arrayOfInt[2] = 0;
		// Week padding adds 250 to the deep-sleep maximum and 350 to the awake maximum, so a week
		// peaking at 400 and 20 passes 650 and 370.
		maxDeep = maxDeep + 250;
		arrayOfInt[3] = (maxDeep);
		arrayOfInt[4] = 0;
		arrayOfInt[5] = (localHashMap.size());
		arrayOfInt[6] = 0;
		maxAwake = maxAwake + 350;
		arrayOfInt[7] = (maxAwake);
		chart1.updateData2(localHashMap, arrayOfInt, arrayOfString1);
		chartView1.invalidate();
		// str1 is the week's Sunday, so the caption names the start of the week.
		calendarText3.setText(buildChartLabel(str1, rangeMode3));
	}
	
	/**
	 * Month chart for page 3: one entry per record keyed by getDay, then zero pairs for every
	 * missing day, so the chart gets daysInMonth entries whenever the records' days fall inside
	 * the month.
	 */
	private void drawMonthTab3(String date) {
		int maxDeep = 0;
		int maxAwake = 0;
		int[] arrayOfInt = new int[8];
		List localList = new ArrayList();
		StepDaoImpl localStepDaoImpl = new StepDaoImpl(
				getApplicationContext());
		String str1 = date.substring(0, 7).toString();
		int i = daysInMonth(date);
		localList = localStepDaoImpl.loadList(str1);
		Map localHashMap = new HashMap();
		for (SleepDayRecord localSleepDayRecord1 : (List<SleepDayRecord>) localList) {
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(Double.valueOf(localSleepDayRecord1
					.getDeepSleep()));
			localArrayList.add(Double.valueOf(localSleepDayRecord1
					.getAwakeCount()));
			localHashMap.put(localSleepDayRecord1.getDay(), localArrayList);
			if (localSleepDayRecord1.getDeepSleep() > maxDeep) {
				maxDeep = localSleepDayRecord1.getDeepSleep();
			}
			if (localSleepDayRecord1.getAwakeCount() > maxAwake) {
				maxAwake = localSleepDayRecord1.getAwakeCount();
			}
		}
		// Fill-in runs after all records, so a real day is never replaced. A 30-day month with
		// records on days 3 and 10 gains 28 zero entries and passes 30 as the entry count.
		for (int j = 1; j <= i; j++) {
			if (!localHashMap.containsKey(Integer.valueOf(j))) {
				ArrayList localArrayList = new ArrayList();
				localArrayList.add(Double.valueOf(0.0D));
				localArrayList.add(Double.valueOf(0.0D));
				localHashMap.put(Integer.valueOf(j), localArrayList);
			}
		}
		arrayOfInt[0] = 0;
		arrayOfInt[1] = localHashMap.size();
		arrayOfInt[2] = 0;
		// Month padding is 700 on deep sleep and 1,500 on awake count.
		arrayOfInt[3] = maxDeep+700;
		arrayOfInt[4] = 0;
		arrayOfInt[5] = localHashMap.size();
		arrayOfInt[6] = 0;
		arrayOfInt[7] = maxAwake+1500;
		// This overload gets no label array, unlike the week case.
		chart1.updateData2(localHashMap, arrayOfInt);
		chartView1.invalidate();
		calendarText3.setText(buildChartLabel(date, rangeMode3));
	}
	
	/**
	 * Year chart for page 3: sums per month through loadPair(year, month) and plots the deep-sleep
	 * and awake sums keyed 1 to 12, so the map always has 12 entries and empty months plot as
	 * zero.
	 */
	private void drawYearTab3(String date) {
		int maxDeep = 0;
		int maxAwake = 0;
		int[] arrayOfInt = new int[8];	
		String[] months = { "01", "02", "03", "04", "05", "06", "07", "08",
				"09", "10", "11", "12" };

		Map localHashMap = new HashMap();
		CollectionDao localStepDaoImpl = new StepDaoImpl(getApplicationContext());
		int deepSleep = 0;
		int wake = 0;
		int lightSleep = 0;
		for (int i = 0; i < 12; i++)
		{
			ArrayList localArrayList = new ArrayList();
		    List localList = new ArrayList();
			String str2 = date.substring(0, 4).toString();
			lightSleep = 0;
			deepSleep = 0;
			wake = 0;
			// Twelve queries per redraw, one per month of the year taken from date's first four
			// characters.
			localList = localStepDaoImpl.loadPair(str2, months[i]);
			for (SleepDayRecord localSleepDayRecord1 : (List<SleepDayRecord>) localList)
			{
				lightSleep = lightSleep + localSleepDayRecord1.getLightSleep();
				deepSleep = deepSleep + localSleepDayRecord1.getDeepSleep();
				wake = wake + localSleepDayRecord1.getAwakeCount();
			}
			localArrayList.add(Double.valueOf(deepSleep));
			localArrayList.add(Double.valueOf(wake));
			// Integer.valueOf of 01 is 1, so month keys run 1 to 12 like the day keys in the month
			// chart.
			localHashMap.put(Integer.valueOf(months[i]), localArrayList);	
			// maxDeep holds the largest monthly deep-sleep sum and maxAwake the largest
			// awake-count sum. They feed index 3 (+1,300) and index 7 (+1,600), which
			// matches the series order deep, then awake.
			if (deepSleep > maxDeep) {
				maxDeep = deepSleep;
			}			
			if (wake > maxAwake) {
				maxAwake = wake;
			}
		}
		arrayOfInt[0] = 0;
		arrayOfInt[1] = localHashMap.size();
		arrayOfInt[2] = 0;
		arrayOfInt[3] = maxDeep+1300;
		arrayOfInt[4] = 0;
		arrayOfInt[5] = localHashMap.size();
		arrayOfInt[6] = 0;
		arrayOfInt[7] = maxAwake+1600;
		chart1.updateData2(localHashMap, arrayOfInt);
		chartView1.invalidate();
		calendarText3.setText(buildChartLabel(date, rangeMode3));
	}
	
	
	

	/**
	 * Dispatches page 4 on rangeMode4 in the same way as refreshTab3.
	 */
	final void refreshTab4(String date) {
		switch (rangeMode4) {
		case 3:
			drawWeekTab4(date);
			break;
		case 4:
			drawMonthTab4(date);
			break;
		case 5:
			drawYearTab4(date);
			break;
		default:
			break;
		}
	}

	/**
	 * Week chart for page 4: the same seven sorted dates as page 3, but each day plots deep sleep
	 * converted with the stride into km or miles, and light sleep divided by 60.
	 */
	private void drawWeekTab4(String date) {
		int maxDistance = 0;
		int maxTime = 0;
		int[] arrayOfInt = new int[8];
		String[] arrayOfString1;
		Map localHashMap = new HashMap();
		List localList = new ArrayList();
		CollectionDao localStepDaoImpl = new StepDaoImpl(
				getApplicationContext());

		String dateBefore = null;
		String str1 = null;
		String str2 = null;
		int weekDay = weekdayIndex(date);
		List localArrayList2 = new ArrayList();
		dateBefore = date;
		str1 = date;
		str2 = date;
		int k = weekDay;
		while (k > 0) {
			str1 = dateBefore;
			localArrayList2.add(dateBefore);
			dateBefore = previousDay(dateBefore);
			k--;
		}
		for (int j = weekDay + 1; j < 8; j++) {
			str2 = nextDay(date);
			date = str2;
			localArrayList2.add(str2);
		}
		arrayOfString1 = (String[]) localArrayList2.toArray(new String[7]);
		for (int i = 0; i < arrayOfString1.length; i++) {
			for (int j = i + 1; j < arrayOfString1.length; j++) {
				if (!isDateBefore(arrayOfString1[i], arrayOfString1[j])) {
					String str3 = arrayOfString1[i];
					arrayOfString1[i] = arrayOfString1[j];
					arrayOfString1[j] = str3;
				}
			}
		}

		// Strides and unit are reread here, so a profile change shows up on the next redraw.
		stride_cm = prefs.getInt("profileuserstride", 80);
		stride_inch = prefs.getInt("profileuserstride_1", 31);
		if (prefs.getString("profileunit", "meytic")
				.equalsIgnoreCase("meytic")) {
			unitText4.setText(R.string.trippage1_km);
			int m = 0;
			int k1 = 0;
			for (int i1 = 0; i1 < arrayOfString1.length; i1++) {
				SleepDayRecord localSleepDayRecord6 = new SleepDayRecord();
				ArrayList localObject2 = new ArrayList();
				String[] arrayOfString3 = new String[1];
				arrayOfString3[0] = arrayOfString1[i1];
				SleepDayRecord localObject1 = localStepDaoImpl.findOne("date = ?",
						arrayOfString3);
				// A zero awake count plots zeros, though the maxima below still use the raw
				// values.
				if (localObject1.getAwakeCount() == 0) {
					localObject2.add(Double.valueOf(0.0D));
					localObject2.add(Double.valueOf(0.0D));
				} else {
					localObject2.add(Double.valueOf(localObject1
							.getDeepSleep() * stride_cm * 1.0D / 100000D));
					localObject2.add(Double.valueOf(localObject1
							.getLightSleep() / 60.0D));
				}
				localHashMap.put(Integer.valueOf(i1), localObject2);
				// Maxima are truncated to int and the axis gets +1: 12,000 with stride 80 is 9.6,
				// so m becomes 9 and slot 3 gets 10; light sleep 150 is 2.5, so k1 becomes 2 and
				// slot 7 gets 3.
				if (localObject1.getDeepSleep() * stride_cm
						* 1.0D / 100000D > m) {
					m = (int) (localObject1.getDeepSleep()
							* stride_cm * 1.0D / 100000D);
				}
				if (localObject1.getLightSleep() / 60.0D > k1) {
					k1 = (int) (localObject1.getLightSleep() / 60.0D);
				}
			}
			arrayOfInt[0] = 0;
			arrayOfInt[1] = localHashMap.size();
			arrayOfInt[2] = 0;
			arrayOfInt[3] = (m + 1);
			arrayOfInt[4] = 0;
			arrayOfInt[5] = localHashMap.size();
			arrayOfInt[6] = 0;
			arrayOfInt[7] = (k1 + 1);
		} else {
			// Imperial branch: the same steps with stride_inch over 63,360 inches per mile.
			unitText4.setText(R.string.trip_page1_mile);
			for (int i1 = 0; i1 < arrayOfString1.length; i1++) {
				SleepDayRecord localSleepDayRecord2 = new SleepDayRecord();
				ArrayList localObject1 = new ArrayList();
				String[] arrayOfString2 = new String[1];
				arrayOfString2[0] = arrayOfString1[i1];
				SleepDayRecord localObject2 = localStepDaoImpl.findOne(
						"date = ?", arrayOfString2);
				if (localObject2.getAwakeCount() == 0) {
					localObject1.add(Double.valueOf(0.0D));
					localObject1.add(Double.valueOf(0.0D));
				} else {
					localObject1.add(Double.valueOf(localObject2
							.getDeepSleep() * stride_inch * 1.0D / 63360D));
					localObject1.add(Double.valueOf(localObject2
							.getLightSleep() / 60.0D));
				}
				localHashMap.put(Integer.valueOf(i1), localObject1);
				if (localObject2.getDeepSleep() * stride_inch
						* 1.0D / 63360D > maxDistance) {
					maxDistance = (int) (localObject2.getDeepSleep()
							* stride_inch * 1.0D / 63360D);
				}
				if (localObject2.getLightSleep() / 60.0D > maxTime) {
					maxTime = (int) (localObject2.getLightSleep() / 60.0D);
				}
			}
			arrayOfInt[0] = 0;
			arrayOfInt[1] = localHashMap.size();
			arrayOfInt[2] = 0;
			arrayOfInt[3] = (maxDistance + 1);
			arrayOfInt[4] = 0;
			arrayOfInt[5] = localHashMap.size();
			arrayOfInt[6] = 0;
			arrayOfInt[7] = (maxTime + 1);
		}
		// Page 4 uses updateData where page 3 uses updateData2; the week variant also passes the
		// date labels.
		chart4.updateData(localHashMap, arrayOfInt, arrayOfString1);
		chartView4.invalidate();
		calendarText4.setText(buildChartLabel(str1, rangeMode4));
	}
	
	
	/**
	 * Month chart for page 4: converts each loaded record like the week case but without the
	 * zero-awake rule, keys it by getDay, then fills missing days with zero pairs.
	 */
	private void drawMonthTab4(String date) {
		int m = 0;
		int k1 = 0;
		int[] arrayOfInt = new int[8];
		List localList = new ArrayList();
		StepDaoImpl localStepDaoImpl = new StepDaoImpl(
				getApplicationContext());
		Map localHashMap = new HashMap();
		String str1 = date.substring(0, 7).toString();
		int i = daysInMonth(date);
		localList = localStepDaoImpl.loadList(str1);

		stride_cm = prefs.getInt("profileuserstride", 80);
		stride_inch = prefs.getInt("profileuserstride_1", 31);
		if (prefs.getString("profileunit", "meytic")
				.equalsIgnoreCase("meytic")) {
			unitText4.setText(R.string.trippage1_km);

			Iterator localIterator3 = localList.iterator();
			while (localIterator3.hasNext()) {
				SleepDayRecord localSleepDayRecord5 = (SleepDayRecord) localIterator3
						.next();
				ArrayList localArrayList = new ArrayList();
				localArrayList.add(Double.valueOf(localSleepDayRecord5
						.getDeepSleep() * stride_cm * 1.0D / 100000D));
				localArrayList.add(Double.valueOf(localSleepDayRecord5
						.getLightSleep() / 60.0D));
				localHashMap.put(localSleepDayRecord5.getDay(), localArrayList);
				if ((localSleepDayRecord5.getDeepSleep() * stride_cm * 1.0D / 100000D) > m) {
					m = (int) (localSleepDayRecord5.getDeepSleep()
							* stride_cm * 1.0D / 100000D);
				}

				if ((localSleepDayRecord5.getLightSleep() / 60.0D) > k1) {
					k1 = (int) (localSleepDayRecord5.getLightSleep() / 60.0D);
				}
			}

			// Fill-in runs after all records, so a real day is never replaced by zeros.
			for (int j = 1; j <= i; j++) {
				if (!localHashMap.containsKey(Integer.valueOf(j))) {
					ArrayList localArrayList = new ArrayList();
					localArrayList.add(Double.valueOf(0.0D));
					localArrayList.add(Double.valueOf(0.0D));
					localHashMap.put(Integer.valueOf(j), localArrayList);
				}
			}
			arrayOfInt[0] = 0;
			arrayOfInt[1] = localHashMap.size();
			arrayOfInt[2] = 0;
			arrayOfInt[3] = (m + 1);
			arrayOfInt[4] = 0;
			arrayOfInt[5] = localHashMap.size();
			arrayOfInt[6] = 0;
			arrayOfInt[7] = (k1 + 1);

		} else {
			unitText4.setText(R.string.trip_page1_mile);
			Iterator localIterator3 = localList.iterator();
			while (localIterator3.hasNext()) {
				SleepDayRecord localSleepDayRecord5 = (SleepDayRecord) localIterator3
						.next();
				ArrayList localArrayList = new ArrayList();
				localArrayList.add(Double.valueOf(localSleepDayRecord5
						.getDeepSleep() * stride_inch * 1.0D / 63360D));
				localArrayList.add(Double.valueOf(localSleepDayRecord5
						.getLightSleep() / 60.0D));
				localHashMap.put(localSleepDayRecord5.getDay(), localArrayList);
				if ((localSleepDayRecord5.getDeepSleep() * stride_inch * 1.0D / 63360D) > m) {
					m = (int) (localSleepDayRecord5.getDeepSleep()
							* stride_inch * 1.0D / 63360D);
				}

				if ((localSleepDayRecord5.getLightSleep() / 60.0D) > k1) {
					k1 = (int) (localSleepDayRecord5.getLightSleep() / 60.0D);
				}
			}
			for (int j = 1; j <= i; j++) {
				if (!localHashMap.containsKey(Integer.valueOf(j))) {
					ArrayList localArrayList = new ArrayList();
					localArrayList.add(Double.valueOf(0.0D));
					localArrayList.add(Double.valueOf(0.0D));
					localHashMap.put(Integer.valueOf(j), localArrayList);
				}
			}

			arrayOfInt[0] = 0;
			arrayOfInt[1] = localHashMap.size();
			arrayOfInt[2] = 0;
			arrayOfInt[3] = (m + 1);
			arrayOfInt[4] = 0;
			arrayOfInt[5] = localHashMap.size();
			arrayOfInt[6] = 0;
			arrayOfInt[7] = (k1 + 1);
		
		}
		chart4.updateData(localHashMap, arrayOfInt);
		chartView4.invalidate();
		calendarText4.setText(buildChartLabel(date, rangeMode4));
	}
	
	
	/**
	 * Year chart for page 4: per month, the deep-sleep sum times the stride over 100,000 (or
	 * 63,360), and the light-sleep sum over 60, keyed 1 to 12, with truncated maxima plus 1 as
	 * axis tops.
	 */
	private void drawYearTab4(String date) {
		int maxDistance = 0;
		int maxTime = 0;
		int[] arrayOfInt = new int[8];
		String[] months = { "01", "02", "03", "04", "05", "06", "07", "08",
				"09", "10", "11", "12" };
		Map localHashMap = new HashMap();
		CollectionDao localStepDaoImpl = new StepDaoImpl(getApplicationContext());
		int lightSleep = 0;
		int deepSleep = 0;
		int wake = 0;
		double km = 0;
		double hour = 0;
		
		stride_cm = prefs.getInt("profileuserstride", 80);
		stride_inch = prefs.getInt("profileuserstride_1", 31);
		if (prefs.getString("profileunit", "meytic")
				.equalsIgnoreCase("meytic")) {
			unitText4.setText(R.string.trippage1_km);
		
		    for (int i = 0; i < 12; i++)
		    {
		    	ArrayList localArrayList = new ArrayList();	
		    	List  localList = new ArrayList();
		    String str2 = date.substring(0, 4).toString();
		  	lightSleep = 0;
		  	deepSleep = 0;
			wake = 0;
			km = 0;
			hour = 0;
		    localList = localStepDaoImpl.loadPair(str2, months[i]);
		  	for (SleepDayRecord localSleepDayRecord2 : (List<SleepDayRecord>) localList)
		  	{
		  	lightSleep = lightSleep + localSleepDayRecord2.getLightSleep();
		  	deepSleep = deepSleep + localSleepDayRecord2.getDeepSleep();
		  	wake = wake + localSleepDayRecord2.getAwakeCount();
			}
		  	// The conversion is applied to the monthly sum, not per record.
		  	km=deepSleep*stride_cm * 1.0D / 100000D;
			hour=lightSleep/60D;
		  	localArrayList.add(Double.valueOf(km));
			localArrayList.add(Double.valueOf(hour));
			localHashMap.put(Integer.valueOf(months[i]), localArrayList);	
			if (hour > maxTime) {
				
				// Example: a monthly light-sleep sum of 3,000 is 50.0, so maxTime becomes 50 and
				// slot 7 gets 51.
				maxTime = (int)(hour);				
			}
			if (km > maxDistance) {
				
				maxDistance = (int)(km);				
			}		
		}
		arrayOfInt[0] = 0;
		arrayOfInt[1] = localHashMap.size();
		arrayOfInt[2] = 0;
		arrayOfInt[3] = (maxDistance + 1);
		arrayOfInt[4] = 0;
		arrayOfInt[5] = localHashMap.size();
		arrayOfInt[6] = 0;
		arrayOfInt[7] = (maxTime + 1);
	
		} else {
		unitText4.setText(R.string.trip_page1_mile);
		
		for (int i = 0; i < 12; i++)
		{
	    	ArrayList localArrayList = new ArrayList();	
	    	List  localList = new ArrayList();
	    String str2 = date.substring(0, 4).toString();
	  	lightSleep = 0;
	  	deepSleep = 0;
		wake = 0;
		km = 0;
		hour = 0;
	    localList = localStepDaoImpl.loadPair(str2, months[i]);
	  	for (SleepDayRecord localSleepDayRecord2 : (List<SleepDayRecord>) localList)
	  	{
	  	lightSleep = lightSleep + localSleepDayRecord2.getLightSleep();
	  	deepSleep = deepSleep + localSleepDayRecord2.getDeepSleep();
	  	wake = wake + localSleepDayRecord2.getAwakeCount();
		}
	  	km=deepSleep*stride_inch * 1.0D / 63360D;
		hour=lightSleep/60D;
	  	localArrayList.add(Double.valueOf(km));
		localArrayList.add(Double.valueOf(hour));
		localHashMap.put(Integer.valueOf(months[i]), localArrayList);	
		if (hour > maxTime) {
			
			maxTime = (int)(hour);				
		}
		if (km > maxDistance) {
			
			maxDistance = (int)(km);				
		}		
	}
	arrayOfInt[0] = 0;
	arrayOfInt[1] = localHashMap.size();
	arrayOfInt[2] = 0;
	arrayOfInt[3] = maxDistance+1;
	arrayOfInt[4] = 0;
	arrayOfInt[5] = localHashMap.size();
	arrayOfInt[6] = 0;
	arrayOfInt[7] = (maxTime+1);


		}
		chart4.updateData(localHashMap, arrayOfInt);
		chartView4.invalidate();
		calendarText4.setText(buildChartLabel(date, rangeMode4));
	}
	

	/**
	 * Dispatches page 5 on rangeMode5 in the same way as refreshTab3.
	 */
	final void refreshTab5(String date) {
		switch (rangeMode5) {
		case 3:
			drawWeekTab5(date);
			break;
		case 4:
			drawMonthTab5(date);
			break;
		case 5:
			drawYearTab5(date);
			break;
		default:
			break;
		}
	}

	/**
	 * Week chart for page 5: one series only, a tenth of each day's wake time, over the sorted
	 * Sunday-to-Saturday dates; the second value of every pair is 0.0.
	 */
	private void drawWeekTab5(String date) {

		int maxWalkTime = 0;
		int[] arrayOfInt = new int[8];
		String[] arrayOfString1;
		Map localHashMap = new HashMap();
		List localList = new ArrayList();
		CollectionDao localStepDaoImpl = new StepDaoImpl(
				getApplicationContext());
		int weekDay = weekdayIndex(date);
		List localArrayList2 = new ArrayList();
		String dateBefore = date;
		String str3= date;
		int k = weekDay;
		while (k > 0) {
			dateBefore = str3;
			localArrayList2.add(str3);
			str3 = previousDay(str3);
			k--;
		}
		for (int j = weekDay + 1; j < 8; j++) {
			date = nextDay(date);
			localArrayList2.add(date);
		}
		arrayOfString1 = (String[]) localArrayList2.toArray(new String[7]);
		String str1;
		int m;

		for (int i = 0; i < arrayOfString1.length; i++) {
			for (int j = i + 1; j < arrayOfString1.length; j++) {
				if (!isDateBefore(arrayOfString1[i], arrayOfString1[j])) {
					str1 = arrayOfString1[i];
					arrayOfString1[i] = arrayOfString1[j];
					arrayOfString1[j] = str1;
				}
			}
		}
		for (m = 0; m < arrayOfString1.length; m++) {
			SleepDayRecord localSleepDayRecord1 = new SleepDayRecord();
			ArrayList localArrayList1 = new ArrayList();
			String[] arrayOfString2 = new String[1];
			arrayOfString2[0] = arrayOfString1[m];
			SleepDayRecord localSleepDayRecord2 = localStepDaoImpl.findOne(
					"date = ?", arrayOfString2);
			// Here a day is zeroed by its wake time, not its awake count, so the plotted value and
			// the maximum below agree.
			if (localSleepDayRecord2.getWakeTime() == 0) {
				localArrayList1.add(Double.valueOf(0.0D));
				localArrayList1.add(Double.valueOf(0.0D));
			} else {
				localArrayList1.add(Double.valueOf(
						localSleepDayRecord2.getWakeTime() * 0.1D));
				localArrayList1.add(Double
						.valueOf(0.0D));
			}

			localHashMap.put(Integer.valueOf(m), localArrayList1);

			// The maximum is truncated to int: 125 becomes 12.5, then 12, and slot 3 gets 13.
			if ((localSleepDayRecord2.getWakeTime() * 0.1D) > maxWalkTime) {
				
				maxWalkTime = (int) (localSleepDayRecord2.getWakeTime()
						*0.1D);				
				
			}
		}
		arrayOfInt[0] = 0;
		arrayOfInt[1] = localHashMap.size();
		arrayOfInt[2] = 0;
		arrayOfInt[3] = (maxWalkTime + 1);
		arrayOfInt[4] = 0;
		arrayOfInt[5] = localHashMap.size();
		arrayOfInt[6] = 0;
		// Slot 7 stays 0 because the second series holds only zeros; onCreate gives that series a
		// fully transparent colour.
		arrayOfInt[7] = 0;
		chart5.updateData(localHashMap, arrayOfInt, arrayOfString1);
		chartView5.invalidate();
		// dateBefore ends on the week's Sunday, as str1 does in the other week builders.
		calendarText5.setText(buildChartLabel(dateBefore, rangeMode5));
	}

	
	/**
	 * Month chart for page 5: a tenth of each record's wake time keyed by getDay, with zero pairs
	 * for missing days of the month.
	 */
	private void drawMonthTab5(String date) {
		int m = 0;
		int[] arrayOfInt = new int[8];
		List localList = new ArrayList();
		StepDaoImpl localStepDaoImpl = new StepDaoImpl(
				getApplicationContext());
		String str1 = date.substring(0, 7).toString();
		int i = daysInMonth(date);
		localList = localStepDaoImpl.loadList(str1);
		Map localHashMap = new HashMap();

		Iterator localIterator3 = localList.iterator();
		while (localIterator3.hasNext()) {
			SleepDayRecord localSleepDayRecord5 = (SleepDayRecord) localIterator3
					.next();
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(Double.valueOf(
					localSleepDayRecord5.getWakeTime() * 0.1D));
			localArrayList.add(Double.valueOf(0.0D));
			localHashMap.put(localSleepDayRecord5.getDay(), localArrayList);

			if ((localSleepDayRecord5.getWakeTime() * 0.1D) > m) {
				m = (int) (localSleepDayRecord5.getWakeTime()* 0.1D);
			}

		}

		for (int j = 1; j <= i; j++) {
			if (!localHashMap.containsKey(Integer.valueOf(j))) {
				ArrayList localArrayList = new ArrayList();
				localArrayList.add(Double.valueOf(0.0D));
				localArrayList.add(Double.valueOf(0.0D));
				localHashMap.put(Integer.valueOf(j), localArrayList);
			}
		}

		arrayOfInt[0] = 0;
		arrayOfInt[1] = localHashMap.size();
		arrayOfInt[2] = 0;
		arrayOfInt[3] = (m + 1);
		arrayOfInt[4] = 0;
		arrayOfInt[5] = localHashMap.size();
		arrayOfInt[6] = 0;
		arrayOfInt[7] = 0;

		chart5.updateData(localHashMap, arrayOfInt);
		chartView5.invalidate();
		calendarText5.setText(buildChartLabel(date, rangeMode5));
	}

	
	/**
	 * Year chart for page 5: the wake-time sum per month from loadPair, scaled by 0.1 and keyed 1
	 * to 12.
	 */
	private void drawYearTab5(String date) {
		int maxTime = 0;
		int[] arrayOfInt = new int[8];
		String[] months = { "01", "02", "03", "04", "05", "06", "07", "08",
				"09", "10", "11", "12" };
		Map localHashMap = new HashMap();
		CollectionDao localStepDaoImpl = new StepDaoImpl(getApplicationContext());
		int wake = 0;

		for (int i = 0; i < 12; i++)
		{
			ArrayList localArrayList = new ArrayList();	
			List  localList = new ArrayList();
			String str2 = date.substring(0, 4).toString();
			wake = 0;
			localList = localStepDaoImpl.loadPair(str2, months[i]);
			for (SleepDayRecord localSleepDayRecord2 : (List<SleepDayRecord>) localList)
			{
				wake = wake + localSleepDayRecord2.getWakeTime();
			}
			localArrayList.add(Double.valueOf(wake* 0.1D));
			localArrayList.add(Double.valueOf(0.0D));
			localHashMap.put(Integer.valueOf(months[i]), localArrayList);

			// the axis maximum tracks the plotted (× 0.1) monthly sum
			if ((wake * 0.1D) > maxTime) {

				maxTime = (int) (wake * 0.1D);
			}
		}
		arrayOfInt[0] = 0;
		arrayOfInt[1] = localHashMap.size();
		arrayOfInt[2] = 0;
		arrayOfInt[3] = (maxTime + 1);
		arrayOfInt[4] = 0;
		arrayOfInt[5] = localHashMap.size();
		arrayOfInt[6] = 0;
		arrayOfInt[7] = 0;
		chart5.updateData(localHashMap, arrayOfInt);
		chartView5.invalidate();
		calendarText5.setText(buildChartLabel(date, rangeMode5));
	}
	

	/**
	 * Takes a yyyyMMdd string, as removeDashes returns, and appends the localized weekday in
	 * brackets. Calendar fields 1, 2 and 5 are year, zero-based month (hence +1) and day. Numbers
	 * are not padded, so month 3 day 7 shows as 3 and 7. A parse failure keeps the current time,
	 * so today is shown.
	 */
	private String formatDateWithWeekday(String paramString) {
		String str = "";
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd");
		Calendar localCalendar = Calendar.getInstance();
		try {
			localCalendar.setTime(localSimpleDateFormat.parse(paramString));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (localCalendar.get(7) == 1)
			str = getResources().getString(R.string.WeekNames_sunday);
		if (localCalendar.get(7) == 2)
			str = getResources().getString(R.string.WeekNames_monday);
		if (localCalendar.get(7) == 3)
			str = getResources().getString(R.string.WeekNames_tuesday);
		if (localCalendar.get(7) == 4)
			str = getResources().getString(R.string.WeekNames_wed);
		if (localCalendar.get(7) == 5)
			str = getResources().getString(R.string.WeekNames_thu);
		if (localCalendar.get(7) == 6)
			str = getResources().getString(R.string.WeekNames_fri);
		if (localCalendar.get(7) == 7)
			str = getResources().getString(R.string.WeekNames_sat);
		// Same ordering rule as buildPeriodLabel: ja and zh get year/month/day, other languages
		// day/month/year.
		if (AppUtil.language.equalsIgnoreCase("ja")
				|| AppUtil.language.equalsIgnoreCase("zh"))
			return localCalendar.get(1)
					+ "/"
					+ (0x1 + localCalendar.get(2))
					+ "/"
					+ localCalendar.get(5)
					+ "("
					+ str
					+ ")";
		return localCalendar.get(5) + "/" + (0x1 + localCalendar.get(2)) + "/"
				+ localCalendar.get(1) + "(" + str + ")";
	}

	/**
	 * One handler for all pages. Previous buttons always step back; next buttons step only while
	 * the page date is before today by that page's mode, so no page moves past today. Mode buttons
	 * keep the page date and redraw it in the new mode.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.previousiv:
			dayDate = previousDay(dayDate);
			showDayStats(dayDate);
			pickDateText.setText(formatDateWithWeekday(removeDashes(dayDate)));
			break;
		case R.id.nextiv:
			// Page 1 advances only while dayDate is strictly before today, so the last reachable
			// day is today.
			if (isDateBefore(dayDate, currentYear + "-" + currentMonth
					+ "-" + currentDay)) {
				dayDate = nextDay(dayDate);
				showDayStats(dayDate);
				pickDateText.setText(formatDateWithWeekday(removeDashes(dayDate)));
			}
			break;
		// Every calendar launch uses request code 100; the result is routed by the visible page,
		// not by the code.
		case R.id.pickcalendardate:
			startActivityForResult(new Intent(Cal_TabActivity.this,
					DateWidget.class), 100);
			break;
		// Tapping a goal row takes focus away from its field.
		case R.id.srspacerl:
			spaceEdit.clearFocus();
			break;
		case R.id.srkmrl:
			kmEdit.clearFocus();
			break;
		case R.id.srcalrl:
			calorieEdit.clearFocus();
			break;
		// Page-2 mode buttons keep page2Date and only change how it is read. After a month step,
		// switching back to day shows the first of that month.
		case R.id.trip2_total:
			rangeMode2 = 1;
			loadDataByMode(page2Date);
			break;
		case R.id.trip2_daliy:
			rangeMode2 = 2;
			loadDataByMode(page2Date);
			break;
		case R.id.trip2_weekly:
			rangeMode2 = 3;
			loadDataByMode(page2Date);
			break;
		case R.id.trip2_monthy:
			rangeMode2 = 4;
			loadDataByMode(page2Date);
			break;
		case R.id.trip2_yearly:
			rangeMode2 = 5;
			loadDataByMode(page2Date);
			break;
		// In mode 1 stepBackward returns the date unchanged, so this only redraws.
		case R.id.trip2_previousiv:
			page2Date = stepBackward(page2Date, rangeMode2);
			loadDataByMode(page2Date);
			break;
		// Week mode needs today to be at least seven days ahead, so the new date never passes
		// today.
		case R.id.trip2_nextiv:
			if (isBeforeByMode(page2Date, currentYear + "-" + currentMonth
					+ "-" + currentDay, rangeMode2)) {				
				page2Date = stepForward(page2Date, rangeMode2);
				loadDataByMode(page2Date);

			}
			break;
		case R.id.trip2_cal:
			startActivityForResult(new Intent(Cal_TabActivity.this,
					DateWidget.class), 100);
			break;
		// The page-3 mode buttons reuse page3Date; pages 4 and 5 likewise keep their own date
		// across mode changes.
		case R.id.trip3_weekly:
			rangeMode3 = 3;
			refreshTab3(page3Date);
			break;
		case R.id.trip3_monthy:
			rangeMode3 = 4;
			refreshTab3(page3Date);
			break;
		case R.id.trip3_yearly:
			rangeMode3 = 5;
			refreshTab3(page3Date);
			break;
		// Page 3 steps work like page 2's, using rangeMode3; pages 4 and 5 repeat the pattern
		// below.
		case R.id.stpreviousiv3:
			page3Date = stepBackward(page3Date, rangeMode3);
			refreshTab3(page3Date);
			System.out.println(page3Date);
			break;
		case R.id.stnextiv3:
			if (isBeforeByMode(page3Date, currentYear + "-" + currentMonth
					+ "-" + currentDay, rangeMode3)) {
				page3Date = stepForward(page3Date, rangeMode3);
				refreshTab3(page3Date);
				System.out.println(page3Date);
			}
			break;
		case R.id.trippage3cal:
			startActivityForResult(new Intent(Cal_TabActivity.this,
					DateWidget.class), 100);
			break;
		case R.id.trip4_weekly:
			rangeMode4 = 3;
			refreshTab4(page4Date);
			break;
		case R.id.trip4_monthy:
			rangeMode4 = 4;
			refreshTab4(page4Date);
			break;
		case R.id.trip4_yearly:
			rangeMode4 = 5;
			refreshTab4(page4Date);
			break;
		case R.id.stpreviousiv4:
			page4Date = stepBackward(page4Date, rangeMode4);
			refreshTab4(page4Date);
			System.out.println(page4Date);
			break;
		case R.id.stnextiv4:
			if (isBeforeByMode(page4Date, currentYear + "-" + currentMonth
					+ "-" + currentDay, rangeMode4)) {
				page4Date = stepForward(page4Date, rangeMode4);
				refreshTab4(page4Date);
				System.out.println(page4Date);
			}
			break;
		case R.id.trippage4cal:
			startActivityForResult(new Intent(Cal_TabActivity.this,
					DateWidget.class), 100);
			break;
		case R.id.trip5_weekly:
			rangeMode5 = 3;
			refreshTab5(page5Date);
			break;
		case R.id.trip5_monthy:
			rangeMode5 = 4;
			refreshTab5(page5Date);
			break;
		case R.id.trip5_yearly:
			rangeMode5 = 5;
			refreshTab5(page5Date);
			break;
		case R.id.stpreviousiv5:
			page5Date = stepBackward(page5Date, rangeMode5);
			refreshTab5(page5Date);
			System.out.println(page5Date);
			break;
		case R.id.stnextiv5:
			if (isBeforeByMode(page5Date, currentYear + "-" + currentMonth
					+ "-" + currentDay, rangeMode5)) {
				page5Date = stepForward(page5Date, rangeMode5);
				refreshTab5(page5Date);
				System.out.println(page5Date);
			}
			break;
		case R.id.trippage5cal:
			startActivityForResult(new Intent(Cal_TabActivity.this,
					DateWidget.class), 100);
			break;
		default:
			break;
		}
	}

	/**
	 * Setup order matters: initViews needs the title layout, prefs must exist before the goal
	 * fields and refreshBatteryStatus read it, and the chart views must be built here because
	 * onStart redraws all pages right after.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cal_tabtrip_activity_title);

		initViews();
		// The same mywaydate preferences hold the goals, battery state, unit, strides and sync
		// credentials read throughout this class.
		prefs = this.getSharedPreferences("mywaydate", MODE_MULTI_PROCESS);
		today = Calendar.getInstance();
		currentYear = new StringBuilder(String.valueOf(today.get(Calendar.YEAR))).toString();
		// Calendar.MONTH is zero-based, so 1 is added before padTwoDigits; month and day become
		// two digits so the built dates match yyyy-MM-dd.
		currentMonth = new StringBuilder(String.valueOf(padTwoDigits(new StringBuilder(String.valueOf(today.get(Calendar.MONTH)+1)).toString()))).toString();
		currentDay = new StringBuilder(String.valueOf(padTwoDigits(new StringBuilder(String.valueOf(today.get(Calendar.DAY_OF_MONTH))).toString()))).toString();
		Integer.parseInt(new StringBuilder(String.valueOf(currentYear))
				.append(currentMonth).append(currentDay).toString());


		// All five page dates start at today.
		dayDate = currentYear + "-" + currentMonth + "-" + currentDay;
		page2Date = currentYear + "-" + currentMonth + "-" + currentDay;
		page3Date = currentYear + "-" + currentMonth + "-" + currentDay;
		page4Date = currentYear + "-" + currentMonth + "-" + currentDay;
		page5Date = currentYear + "-" + currentMonth + "-" + currentDay;

		viewPager.setOnPageChangeListener(new FivePointPageListener(this));
		LayoutInflater localLayoutInflater = LayoutInflater.from(this);
		// Inflated without a parent so each can later be placed as a pager page.
		page1View = localLayoutInflater.inflate(R.layout.cal_activity1, null);
		page2View = localLayoutInflater.inflate(R.layout.cal_activity2, null);
		page3View = localLayoutInflater.inflate(R.layout.cal_activity3, null);
		page4View = localLayoutInflater.inflate(R.layout.cal_activity4, null);
		page5View = localLayoutInflater.inflate(R.layout.cal_activity5, null);
		connStateText = (TextView) page1View.findViewById(R.id.cal_step_connstate);
		pickDateText = (TextView) page1View.findViewById(R.id.pickcalendardate);
		spaceEdit = (EditText) page1View.findViewById(R.id.spacetv);
		kmEdit = (EditText) page1View.findViewById(R.id.kmtv);
		calorieEdit = (EditText) page1View.findViewById(R.id.catv);

		kmUnitText1 = (TextView) page1View.findViewById(R.id.cal_page1_km_unit);
		unitText1 = (TextView) page1View.findViewById(R.id.cal_page1_danwei2);

		// Goals default to 10000, 8 and 3000 when nothing is stored; the first and third are
		// grouped with commas to match formatInput's format.
		spaceEdit.setText(formatThousands(prefs.getString("calsrstep1steps",
				"10000").toString()));
		kmEdit.setText(prefs.getString("calsrstep1km", "8").toString());
		calorieEdit.setText(formatThousands(prefs.getString("calsrstep1kcal",
				"3000").toString()));
		stepProgressText = (TextView) page1View.findViewById(R.id.stepprogress);
		distanceProgressText = (TextView) page1View
				.findViewById(R.id.distansprogress);

		calorieProgressText = (TextView) page1View
				.findViewById(R.id.caloriesprogress1);
		progressBar1 = (RelativeLayout) page1View
				.findViewById(R.id.progressview1);
		progressBar2 = (RelativeLayout) page1View
				.findViewById(R.id.progressview2);
		progressBar3 = (RelativeLayout) page1View
				.findViewById(R.id.progressview3);
		progressPercentText1 = (TextView) page1View
				.findViewById(R.id.protext1);
		progressPercentText2 = (TextView) page1View
				.findViewById(R.id.protext2);
		progressPercentText3 = (TextView) page1View
				.findViewById(R.id.protext3);
		progressText1 = (TextView) page1View.findViewById(R.id.progresstext1);
		progressText2 = (TextView) page1View.findViewById(R.id.progresstext2);
		progressText3 = (TextView) page1View.findViewById(R.id.progresstext3);
		activeTimeText = (TextView) page1View.findViewById(R.id.actv);
		dataShow1 = (TextView) page1View.findViewById(R.id.datashow1);
		exerciseData1 = (TextView) page1View.findViewById(R.id.cal_ex_data1);
		lastRefreshText = (TextView) page1View.findViewById(R.id.lastrefreshtime);
		previousButton1 = (ImageView) page1View.findViewById(R.id.previousiv);
		nextButton1 = (ImageView) page1View.findViewById(R.id.nextiv);
		batteryIcon = (TextView) page1View.findViewById(R.id.lastbatteryiv);
		spaceRow = (RelativeLayout) page1View.findViewById(R.id.srspacerl);
		kmRow = (RelativeLayout) page1View.findViewById(R.id.srkmrl);
		calRow = (RelativeLayout) page1View.findViewById(R.id.srcalrl);
		spaceRow.setOnClickListener(this);
		kmRow.setOnClickListener(this);
		calRow.setOnClickListener(this);
		// Needs both prefs and batteryIcon, which are ready by this point.
		refreshBatteryStatus();

		calendarText2 = (TextView) page2View.findViewById(R.id.trip2_cal);
		nextButton2 = (ImageView) page2View.findViewById(R.id.trip2_nextiv);
		previousButton2 = (ImageView) page2View
				.findViewById(R.id.trip2_previousiv);
		stepsText2 = (TextView) page2View.findViewById(R.id.stepdate2);
		distanceText2 = (TextView) page2View.findViewById(R.id.distancedate2);
		unitText2 = (TextView) page2View.findViewById(R.id.cal_page2_km_unit);
		caloriesText2 = (TextView) page2View.findViewById(R.id.caloriesdate2);
		activeTimeText2 = (TextView) page2View.findViewById(R.id.activitytimedate2);
		exerciseData2 = (TextView) page2View.findViewById(R.id.cal_ex_data2);

		totalTab2 = (TextView) page2View.findViewById(R.id.trip2_total);
		dailyTab2 = (TextView) page2View.findViewById(R.id.trip2_daliy);
		weeklyTab2 = (TextView) page2View.findViewById(R.id.trip2_weekly);
		monthlyTab2 = (TextView) page2View.findViewById(R.id.trip2_monthy);
		yearlyTab2 = (TextView) page2View.findViewById(R.id.trip2_yearly);
		totalTab2.setOnClickListener(this);
		dailyTab2.setOnClickListener(this);
		weeklyTab2.setOnClickListener(this);
		monthlyTab2.setOnClickListener(this);
		yearlyTab2.setOnClickListener(this);

		weeklyTab3 = (TextView) page3View.findViewById(R.id.trip3_weekly);
		monthlyTab3 = (TextView) page3View.findViewById(R.id.trip3_monthy);
		yearlyTab3 = (TextView) page3View.findViewById(R.id.trip3_yearly);
		calendarText3 = (TextView) page3View.findViewById(R.id.trippage3cal);
		previousButton3 = (ImageView) page3View
				.findViewById(R.id.stpreviousiv3);
		nextButton3 = (ImageView) page3View.findViewById(R.id.stnextiv3);
		// Page 3's chart container stays local; it is only used below to host chartView1.
		LinearLayout chartLayout1 = (LinearLayout) page3View
				.findViewById(R.id.chartgraphpage3);
		weeklyTab3.setOnClickListener(this);
		monthlyTab3.setOnClickListener(this);
		yearlyTab3.setOnClickListener(this);
		calendarText3.setOnClickListener(this);
		previousButton3.setOnClickListener(this);
		nextButton3.setOnClickListener(this);

		unitText4 = (TextView) page4View.findViewById(R.id.cal_page4_km_unit);
		weeklyTab4 = (TextView) page4View.findViewById(R.id.trip4_weekly);
		monthlyTab4 = (TextView) page4View.findViewById(R.id.trip4_monthy);
		yearlyTab4 = (TextView) page4View.findViewById(R.id.trip4_yearly);
		calendarText4 = (TextView) page4View.findViewById(R.id.trippage4cal);
		previousButton4 = (ImageView) page4View
				.findViewById(R.id.stpreviousiv4);
		nextButton4 = (ImageView) page4View.findViewById(R.id.stnextiv4);
		chartContainer4 = (LinearLayout) page4View
				.findViewById(R.id.chartgraphpage4);
		weeklyTab4.setOnClickListener(this);
		monthlyTab4.setOnClickListener(this);
		yearlyTab4.setOnClickListener(this);
		calendarText4.setOnClickListener(this);
		previousButton4.setOnClickListener(this);
		nextButton4.setOnClickListener(this);

		weeklyTab5 = (TextView) page5View.findViewById(R.id.trip5_weekly);
		monthlyTab5 = (TextView) page5View.findViewById(R.id.trip5_monthy);
		yearlyTab5 = (TextView) page5View.findViewById(R.id.trip5_yearly);
		calendarText5 = (TextView) page5View.findViewById(R.id.trippage5cal);
		previousButton5 = (ImageView) page5View
				.findViewById(R.id.stpreviousiv5);
		nextButton5 = (ImageView) page5View.findViewById(R.id.stnextiv5);
		chartContainer5 = (LinearLayout) page5View
				.findViewById(R.id.chartgraphpage5);
		weeklyTab5.setOnClickListener(this);
		monthlyTab5.setOnClickListener(this);
		yearlyTab5.setOnClickListener(this);
		calendarText5.setOnClickListener(this);
		previousButton5.setOnClickListener(this);
		nextButton5.setOnClickListener(this);

		// Called after all three goal fields are found.
		setEditListeners();
		// Insertion order is the pager order. onActivityResult maps items 0 to 4 to dayDate,
		// page2Date, page3Date, page4Date and page5Date.
		pageViews.add(page1View);
		pageViews.add(page2View);
		pageViews.add(page3View);
		pageViews.add(page4View);
		pageViews.add(page5View);
		// The adapter is set only after pageViews is full.
		viewPager.setAdapter(pagerAdapter);
		// Binds the page 1 and page 2 navigation views; the page 3 to 5 ones were bound above.
		bindClickListeners();
		int[] arrayOfInt2 = { -65536, -16776961 };
		// Each chart builds its view once here with two colours; the draw methods only update data
		// and invalidate it afterwards.
		chartView1 = chart1.getView(getApplicationContext(), arrayOfInt2);
		chartLayout1.setBackgroundColor(Color.rgb(230, 230, 230));
		chartLayout1.addView(chartView1, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		int[] arrayOfInt = { Color.rgb(110, 185, 43), Color.rgb(133, 82, 161) };
		chartView4 = chart4.getView(getApplicationContext(), arrayOfInt);
		chartContainer4.setBackgroundColor(Color.rgb(230, 230, 230));
		chartContainer4.addView(chartView4, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Page 5's second colour has alpha 0, matching its always-zero second series.
		int[] arrayOfInt1 = { Color.rgb(128, 64, 0), Color.argb(0, 0, 0, 0) };
		chartView5 = chart5.getView(getApplicationContext(), arrayOfInt1);
		chartContainer5.setBackgroundColor(Color.rgb(230, 230, 230));
		chartContainer5.addView(chartView5, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public void bindClickListeners()
	{
		previousButton1.setOnClickListener(this);
		nextButton1.setOnClickListener(this);
		pickDateText.setOnClickListener(this);
		nextButton2.setOnClickListener(this);
		previousButton2.setOnClickListener(this);
		calendarText2.setOnClickListener(this);
	}
	
	/**
	 * Sets progressView's width to viewWidth times progressValue and its height to viewHeight, and
	 * writes the percentage truncated to an int, so 0.456 shows 45%. Above 1 the text is capped at
	 * 100% but the width is not.
	 */
	public void setProgressBar(TextView progressText,TextView progressView,float viewWidth, float viewHeight, double progressValue)
	{
		progressView
		.setLayoutParams(new RelativeLayout.LayoutParams(
				(int) (viewWidth * progressValue),
				(int) (viewHeight)));
		if(progressValue>1){
			progressText.setText("100%");			
		}else
		{
			progressText.setText((int) (progressValue * 100) + "%");
		}
	}

	/**
	 * Redraws page 2 for rangeMode2; an unknown mode draws nothing.
	 */
	public void loadDataByMode(String date) {
		switch (rangeMode2) {
		case 1:
			loadAllData(date);
			break;
		case 2:
			loadDayData(date);
			break;
		case 3:
			loadWeekData(date);
			break;
		case 4:
			loadMonthData(date);
			break;
		case 5:
			loadYearData(date);
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the title-layout views, wires the refresh button and the dialog cancel listener,
	 * and registers stateReceiver; onDestroy's unregister depends on this call.
	 */
	void initViews() {
		progressDialog = new ProgressDialog(this);
		alertBuilder = new AlertDialog.Builder(this);
		viewPager = (ViewPager) findViewById(R.id.tripviewpager);
		pageIndicator1 = (ImageView) findViewById(R.id.tripviewpage1);
		pageIndicator2 = (ImageView) findViewById(R.id.tripviewpage2);
		pageIndicator3 = (ImageView) findViewById(R.id.tripviewpage3);
		pageIndicator4 = (ImageView) findViewById(R.id.tripviewpage4);
		pageIndicator5 = (ImageView) findViewById(R.id.tripviewpage5);

		refreshButton = (ImageView) findViewById(R.id.cal_triprefreshiv);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		progressDialog.setOnCancelListener(new DateDialogCancelListener(this));

		// The five actions stateReceiver listens for; broadcasts with other actions are not
		// delivered to it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evveza.myway.calconn_state");
		filter.addAction("com.evveza.myway.caltabtrip.getdate");
		filter.addAction("com.evveza.myway.caltabtrip.numberdate");
		filter.addAction("com.evveza.myway.calstephasfinish");
		filter.addAction("com.evveza.myway.calsleephasfinish");
		registerReceiver(stateReceiver, filter);
	
	}

	/**
	 * Fills page 1 for one date. Deep sleep is compared with the spaceEdit goal, the stride
	 * distance with the kmEdit goal and the awake count with the calorieEdit goal. All three
	 * fields must parse, so empty text throws NumberFormatException.
	 */
	public void showDayStats(String paramString) {
		int a = 0;
		int b = 0;
		int c = 0;
		int i = 0;
		StepDaoImpl localStepDaoImpl = new StepDaoImpl(getApplicationContext());
		SleepDayRecord localSleepDayRecord1 = new SleepDayRecord();
		String[] arrayOfString = new String[1];
		arrayOfString[0] = paramString;
		SleepDayRecord localSleepDayRecord2 = localStepDaoImpl.findOne(
				"date = ?", arrayOfString);
		// As in loadDayData, a record whose awake count is 0 is reset to zeros.
		if (localSleepDayRecord2.getAwakeCount() == 0) {
			localSleepDayRecord2.setDate(paramString);
			localSleepDayRecord2.setLabel("--");
			localSleepDayRecord2.setLightSleep(0);
			localSleepDayRecord2.setDeepSleep(0);
			localSleepDayRecord2.setAwakeCount(0);
			localSleepDayRecord2.setWakeTime(0);
		}
		// a is light sleep, b deep sleep, c awake count and i wake time; the letters differ from
		// loadDayData's.
		a = localSleepDayRecord2.getLightSleep();
		b = localSleepDayRecord2.getDeepSleep();
		c = localSleepDayRecord2.getAwakeCount();
		i = localSleepDayRecord2.getWakeTime();
		pickDateText.setText(formatDateWithWeekday(removeDashes(paramString)));
		stride_cm = prefs.getInt("profileuserstride", 80);
		stride_inch = prefs.getInt("profileuserstride_1", 31);
		stepProgressText.setText(formatThousands(b + ""));
		Log.i("Cal_TabActivity",
				new StringBuilder(String.valueOf(b * 1.0D)).append("-")
						.append(
								1.0D
										* Integer
												.parseInt(stripCommas(spaceEdit
														.getText().toString())))
						.toString());
		// Ratio of deep sleep to the goal. A goal of 0 makes it infinite for a non-zero value, or
		// NaN for zero, which setProgressBar shows as 100% or 0%.
		setProgressBar(progressPercentText1, (progressText1),
				progressBar1.getLayoutParams().width,
				progressBar1.getLayoutParams().height, b * 1.0D
						/ (1.0D * Integer.parseInt(stripCommas(spaceEdit
								.getText().toString()))));
		if (prefs.getString("profileunit", "meytic")
				.equalsIgnoreCase("meytic")) {// 公制
			kmUnitText1.setText(R.string.trippage1_km);
			unitText1.setText(R.string.trippage1_kmhr);
			DecimalFormat localDecimalFormat1 = new DecimalFormat("#0.0");
			distanceProgressText.setText(localDecimalFormat1.format(stride_cm
					* b * 1.0D / 100000D));
			System.out.println(new StringBuilder(String.valueOf(stride_cm * b
					* 1.0D)).append("-")
					.append(100000 * Double.parseDouble(kmEdit.getText().toString()))
					.toString());
			// The metric goal in km is scaled to cm by 100,000 so both sides are in cm: stride 80,
			// value 5,000 and goal 8 give 400,000 over 800,000, half the bar.
			setProgressBar(progressPercentText2, (progressText2),
					progressBar2.getLayoutParams().width,
					progressBar2.getLayoutParams().height, stride_cm * b
							* 1.0D
							/ (100000 * Double.parseDouble(kmEdit.getText()
									.toString())));
			if (a == 0) {
				dataShow1.setText("0");
				// 分母为0则不进行计算！
			} else // 公制
			{
				DecimalFormat localDecimalFormat2 = new DecimalFormat("#0.0");
				// Distance in metres (cm over 100) times 0.06 divided by a: 0.06 turns metres per
				// minute into km per hour, so 4,800 m with a = 60 gives 4.8.
				dataShow1.setText(localDecimalFormat2.format(stride_cm * b
						* 1.0D / 100.0D * 0.06D / a));
			}
		}else// 英制
		{
			kmUnitText1.setText(R.string.trip_page1_mile);
			unitText1.setText(R.string.trippage1_mihr);
			DecimalFormat localDecimalFormat1 = new DecimalFormat("#0.0");
			distanceProgressText.setText(localDecimalFormat1.format(stride_inch
					* b * 1.0D / 63360D));
			System.out.println(new StringBuilder(String.valueOf(stride_inch * b
					* 1.0D / 63360D)).append("-")
					.append(Double.parseDouble(kmEdit.getText().toString()))
					.toString());
			setProgressBar(progressPercentText2, (progressText2),
					progressBar2.getLayoutParams().width,
					progressBar2.getLayoutParams().height, stride_inch
							* b
							* 1.0D
							/ 63360D
							/ Double.parseDouble(kmEdit.getText().toString()));
			if (a == 0) {
				dataShow1.setText("0");
				// 分母为0则不进行计算！
			} else // 英制
			{
				DecimalFormat localDecimalFormat2 = new DecimalFormat("#0.0");
				// 6 over 6,336 equals 60 over 63,360, turning inches per minute into miles per
				// hour: 31 times 10,000 with a = 60 gives 4.9.
				dataShow1.setText(localDecimalFormat2.format(stride_inch * b
						* 1.0D / 6336.0D * 6.0D / a));
			}
		}
		calorieProgressText.setText(formatThousands(c + ""));
		// The awake count over the calorieEdit goal, with commas stripped.
		setProgressBar(progressPercentText3, (progressText3),
				progressBar3.getLayoutParams().width,
				progressBar3.getLayoutParams().height, c
						* 1.0D
						/ Integer.parseInt(stripCommas(calorieEdit.getText()
								.toString())));
		DecimalFormat localDecimalFormat1 = new DecimalFormat("#0.0");
		exerciseData1.setText(localDecimalFormat1.format(0.1D * i));
		today_step = b;
		today_km = stride_cm * b * 1.0D / 100000.0D;
		today_cal = c;
		activeTimeText.setText(formatMinutes(a+""));
	}


	/**
	 * Turns a minute-count string into HH:MM, with hours padded to two digits below 10: 5 gives
	 * 00:05, 75 gives 01:15 and 600 gives 10:00. Zero gives 00:00; text that is not an integer
	 * throws NumberFormatException.
	 */
	public String formatMinutes(String paramString) {
		int k=Integer.parseInt(paramString);
		String str = "";
		if (k <= 0 )   // 分钟为 0则显示0分钟；
			str = "00:00";
		if (k > 0 && k < 10) // 分钟为1~9时，记作 00:0* ;
			str = "00:0" + k;
		else if ( k>= 10 && k < 60 )  //分钟为10~59时，记作 00:**；
			str = "00:" + k;
		else if ( k== 60 )  //分钟为整60时,记作 01:00;
			str = "01:00";
		else if ( k/60 < 10 && k%60 <10 )  
			str = "0" + k / 60 + ":" + "0" + k % 60;
		// These later tests cover 10 to 59 minutes past a whole hour and hours of 10 or more,
		// which the chain above leaves unset; where both match they give the same text.
		if(k/60 <10 && k % 60 >=10)
			str = "0" + k / 60 + ":" +  k % 60;
		if(k/60 >=10 && k % 60 <10)
			str =  k / 60 + ":" + "0" + k % 60;
		if(k/60 >=10 && k % 60 >=10)
			str =  k / 60 + ":" +  k % 60;
		return str;
	}

	/**
	 * Style 0 is the spinner. The dialog can be cancelled with back but not by touching outside,
	 * and any cancel runs the DateDialogCancelListener set in initViews.
	 */
	public void showSyncDialog() {

		progressDialog.setProgressStyle(0);
		progressDialog.setTitle(R.string.tab_trip_activity_sync_synchronizing);
		progressDialog.setMessage(getString(R.string.tab_trip_activity_sync_wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Reads the level from index 2 of AppUtil.calDataList, so the list needs at least three
	 * entries; the guard only skips null or empty lists. The level and today's date are stored
	 * before the icon changes, so refreshBatteryStatus shows the same after a restart.
	 */
	public void updateBatteryIcon() {
		if ((AppUtil.calDataList == null) || (AppUtil.calDataList.size() == 0)
				|| (AppUtil.calDataList.isEmpty()))
			return;
		prefs.edit()
				.putInt("calsrstep1lastpower",
						AppUtil.calDataList.get(2).intValue())
				.commit();
		prefs.edit()
				.putString(
						"calsrstep1lastupdate",
						new StringBuilder(String.valueOf(currentYear)).append("-")
								.append(currentMonth).append("-").append(currentDay)
								.toString()).commit();

		// A level outside the six listed returns without touching the icon, although prefs already
		// hold it.
		switch (AppUtil.calDataList.get(2).intValue()) {
		default:
			return;
		case 0:
		case 10:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power0));
			break;
		case 25:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power1));
			break;
		case 50:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power2));
			break;
		case 75:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power3));
			break;
		case 100:
			batteryIcon.setBackground(getResources().getDrawable(
					R.drawable.power4));
			break;
		}
	}

	/**
	 * The title is the stored last-update text shown in lastRefreshText.
	 */
	public void showTargetReached() {
		alertBuilder.setTitle(lastRefreshText.getText().toString());
		alertBuilder.setMessage(R.string.trippage1_reach_target);
		alertBuilder.setNegativeButton(
				R.string.trip_page1_target_dialog_OK,
				new EmptyDialogClickListener(this));
		alertBuilder.show();
	}

	public void showTargetNotReached() {
		alertBuilder.setTitle(lastRefreshText.getText().toString());
		alertBuilder.setMessage(R.string.trippage1_not_reach_target);
		alertBuilder.setNegativeButton(
				R.string.trip_page1_target_dialog_OK,
				new EmptyDialogConfirmListener(this));
		alertBuilder.show();
	}

	/**
	 * Needs exactly ten characters; otherwise it logs and returns null. Else it drops the dashes,
	 * turning yyyy-MM-dd into the yyyyMMdd form that formatDateWithWeekday parses.
	 */
	public String removeDashes(String paramString) {
		if (paramString.length() != 10) {
			Log.i("Cal_TabActivity", "removeDateFormat():参数格式错误");
			return null;
		}
		String str = "-";
		String[] arrayOfString = paramString.split(str);
		int j = arrayOfString.length;
		String str1 = "";
		for (int a = 0; a < j; a++) {
			String str2 = arrayOfString[a];
			str1 = str1 + str2;
		}
		return str1;
	}


	/**
	 * Starts StepDataSync on a new thread only while AppUtil.calStepIdRegistered is set; otherwise it closes
	 * the progress dialog. listAll must return at least two entries, used as the earliest and
	 * latest stored dates. Results come back through handler.
	 */
	public void syncData() {
		if (AppUtil.calStepIdRegistered)
		{
			List dateList = new StepDaoImpl(getApplicationContext()).listAll();
			Log.v("Cal_TabActivity", "phone database earlist date:" + dateList.get(0) + "   last date:" + 
			          dateList.get(1));
			String commodityId = this.prefs.getString("com_spark_cal_trip_commondity_id", "");
			String commodityPassword = this.prefs.getString("com_spark_cal_trip_commondity_password", "");
			Thread localThread = new Thread(new StepDataSync(commodityId, commodityPassword, (String)dateList.get(0), (String)dateList.get(1), this.handler, getApplicationContext()));
			localThread.start();
		}
		else {
			progressDialog.cancel();
		}
	}

	/**
	 * Returns the length of the month named by date's yyyy-MM part. Day 1 is set before year and
	 * month so that today's day cannot overflow into the next month, such as day 31 moved into a
	 * 30-day month. Month 02 of a leap year gives 29.
	 */
	public int daysInMonth(String date) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR,Integer.parseInt(date.substring(0,4)));
		c.set(Calendar.MONTH,Integer.parseInt(date.substring(5,7))-1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * super.onBackPressed finishes this activity; the home page is then started explicitly.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this,HomePageActivity.class));
		finish();

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initViews.
		unregisterReceiver(stateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Redraws every page from its stored date and mode each time the activity starts, then sets
	 * the refresh button from AppUtil.calStepConnected.
	 */
	@Override
	protected void onStart() {

		super.onStart();
		showDayStats(dayDate);
		loadDataByMode(page2Date);
		refreshTab3(page3Date);
		refreshTab4(page4Date);
		refreshTab5(page5Date);
		if (AppUtil.calStepConnected == true) {
			refreshState = 20;
		} else {
			refreshState = 21;
		}
		updateRefreshState(refreshState);
	}
	
	

}
