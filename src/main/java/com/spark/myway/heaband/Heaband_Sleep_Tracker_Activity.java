/*
 * Shows headband sleep data on a three-page ViewPager: page 1 gives one day's detail with a
 * doughnut chart, page 2 a list of sleep records for a day, week or month, and page 3 a weekly or
 * monthly chart. Each page keeps its own yyyy-MM-dd date string. The previous/next buttons, period
 * tabs and the DateWidget picker change that string and then call refreshDay, refreshPage2 or
 * refreshPage3, and onResume refreshes all three. The page 2 and page 3 refreshes start new
 * threads, and the load methods here read sessions through the sleep DAOs and hand results to
 * uiHandler as Messages told apart by their what codes. A broadcast receiver, a refresh broadcast
 * with a progress dialog and a six-minute timeout tie the screen to the headband connection.
 */
package com.spark.myway.heaband;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.calendar.DateWidget;
import com.evveza.myway.chart.BudgetDoughnutChart;
import com.evveza.myway.chart.CalendarRingChart;
import com.evveza.myway.chart.StepChart2;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDaoImpl;
import com.evveza.myway.dao.SleepFragmentDaoImpl;
import com.evveza.myway.dao2.RowDao;
import com.evveza.myway.dao2.NamedDao;
import com.evveza.myway.model.SleepFragment2;
import com.evveza.myway.model.SleepSession;
import com.evveza.myway.os43.heaband.HB_ConnectActivity;
import com.spark.tapcheck.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

public class Heaband_Sleep_Tracker_Activity extends Activity implements View.OnClickListener{
	static final String TAG = Heaband_Sleep_Tracker_Activity.class.getSimpleName();
	/**
	 * Current date of each page plus today, all yyyy-MM-dd; todayDate is set once in initState, so
	 * the next-button limits keep using the day the activity was created.
	 */
	String page1Date, page2Date, page3Date,todayDate;

	TextView page1DateText, page2DateText, page3DateText;
	TextView page3WeeklyTab, page3MonthlyTab, weeklyTab, monthlyTab, yearlyTab;

	ImageView hbSleepImg1, hbSleepImg2, hbSleepImg3;
	ImageView page1PreviousButton, page1NextButton, refreshButton;
	ImageView page2PreviousButton, page2NextButton;
	ImageView page3PreviousButton, page3NextButton;

	/**
	 * Raw list of the three inflated page roots, added in page1, page2, page3 order.
	 */
	ArrayList pageViews;
	ViewPager viewPager;
	/**
	 * Created in initState, shown by the refresh button with a cancel listener attached in
	 * initPagerViews, and dismissed in onDestroy.
	 */
	ProgressDialog syncDialog;

	/**
	 * Builds page 1's doughnut chart; chartWidget holds the chart view currently inside
	 * sleepDetailLayout and is swapped out by updateChart.
	 */
	private BudgetDoughnutChart sleepChartHelper;
	private GraphicalView chartWidget;
	ImageView youSleptImage, clockBgImage, peopleBgImage;
	// widget references for page1-------------------------------------
	TextView lastRefreshText, lastBatteryIcon;
	TextView bluetoothText;
	TextView startTimeText,startDateText, endTimeText, endDateText, youSleptLabel, youSleptValueText,
	inBedText, deepTimeText, lightTimeText, disruptTimeText;
	RelativeLayout sleepDetailLayout,sleepDetailAllLayout;

	
	ListView page2ListView;
	SleepRecordAdapter sleepRecordsAdapter;

	LinearLayout chartContainer;
	View chartView;
	
	/**
	 * Produces page 3's chart view, built once in initPagerViews with green and blue series
	 * colours.
	 */
	StepChart2 chartFactory = new StepChart2();
	
	

	/**
	 * Message what codes for the week and month chart results; together with 0xDE, 0xDF and 0xE0
	 * sent by the list loaders, all five codes are distinct so uiHandler can tell the replies
	 * apart.
	 */
	private final int weekMsgWhat = 0xE1;
	private final int monthMsgWhat = 0xE2;

	/**
	 * Copied from AppUtil.headbandConnected in onResume; while it is false the refresh button does
	 * nothing.
	 */
	boolean isConnected = false;
	/**
	 * Preferences file "mywaydate", read for the last battery level and the last refresh time.
	 */
	SharedPreferences prefs = null;

	/**
	 * Page 2 period code: 1 daily, 2 weekly, 3 monthly, the same codes that formatPeriodLabel,
	 * shiftDateBack, shiftDateForward and isPeriodValid switch on.
	 */
	int weekPeriod = 1;
	/**
	 * Page 3 period code, set by its tabs to 2 (weekly) or 3 (monthly); it starts weekly.
	 */
	int monthPeriod = 2;
	
	/**
	 * Updates page 2's period label on the calling thread, then hands the load to a
	 * SleepTrackerTask on a new thread. Each call starts another thread, and nothing here waits
	 * for or cancels an earlier one.
	 */
	final void refreshPage2(String dateString){
		// In weekly mode the label shows the Sunday that starts the week containing dateString,
		// while page2Date itself is left unchanged.
		if(weekPeriod == 2){
			String firstDayOfWeekString = firstDayOfWeek(dateString);
			page2DateText.setText(formatPeriodLabel(firstDayOfWeekString, weekPeriod));
		}else{
			page2DateText.setText(formatPeriodLabel(dateString, weekPeriod));
		}
		Runnable sleepTrackerTask = new SleepTrackerTask(this, weekPeriod, dateString);
		Thread sleepTrackerThread = new Thread(sleepTrackerTask);
		sleepTrackerThread.start();
	}
	
	/**
	 * Same pattern as refreshPage2 for page 3, labelled by monthPeriod and loaded by a
	 * SleepModeTask on a new thread.
	 */
	final void refreshPage3(String dateString){
		if(monthPeriod == 2){
			String firstDayOfWeekString = firstDayOfWeek(dateString);
			page3DateText.setText(formatPeriodLabel(firstDayOfWeekString, monthPeriod));
		}else{
			page3DateText.setText(formatPeriodLabel(dateString, monthPeriod));
		}
		Runnable sleepModeTask = new SleepModeTask(this, dateString);
		Thread modeThread = new Thread(sleepModeTask);
		modeThread.start();
	}
	
	/**
	 * Inflates the three pages, attaches them to the pager and caches every widget the refresh
	 * methods later write to. It must run after initState, because it formats page1Date, page2Date
	 * and page3Date and sets a listener on syncDialog, all of which initState creates.
	 */
	private void initPagerViews(){
		viewPager = (ViewPager)findViewById(R.id.hb__sleep_pager);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Inflated with a null root, so the page views are not attached to any parent here.
		View pageView1 = mInflater.inflate(R.layout.hb_sleep_page1, null);
		View pageView2 = mInflater.inflate(R.layout.hb_sleep_page2, null);
		View pageView3 = mInflater.inflate(R.layout.hb_sleep_page3, null);
		
		pageViews = new ArrayList();
		pageViews.add(pageView1);
		pageViews.add(pageView2);
		pageViews.add(pageView3);
		
		SleepPagerAdapter pagerAdapter = new SleepPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageIndicatorListener2(this));
		
		// page1 references----------------------------------------------
		page1PreviousButton  = (ImageView)pageView1.findViewById(R.id.hb_sleep_page1_previousiv);
		page1PreviousButton.setOnClickListener(this);
		page1NextButton = (ImageView)pageView1.findViewById(R.id.hb_sleep_page1_nextiv);
		page1NextButton.setOnClickListener(this);
		page1DateText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_pickcalendardate);
		// formatDateLabel parses yyyyMMdd, so the dashes of the stored date have to be removed
		// before formatting.
		page1DateText.setText(formatDateLabel(AppUtil.removeDateSeparators(page1Date)));
		page1DateText.setOnClickListener(this);
		
		lastBatteryIcon = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_lastbatteryiv);
		lastRefreshText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_lastrefreshtime);
		
		// syncDialog already exists only because initState ran first; a null dialog here would
		// throw.
		syncDialog.setOnCancelListener(new SleepRefreshCancelListener(this));
		
		bluetoothText = (TextView)pageView1.findViewById(R.id.hb_sleep_bluetooth);		
		
		// details----------------------------------------------------------
		startDateText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_startdate);
		startTimeText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_starttime);
		inBedText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_inbed);
		endDateText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_enddate);
		endTimeText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_endtime);
		deepTimeText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_deep_time);
		lightTimeText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_light_time);
		disruptTimeText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_disrupt_time);
		youSleptLabel = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_you_slept_tv);
		youSleptValueText = (TextView)pageView1.findViewById(R.id.hb_sleep_page1_you_slept_value_tv);
		youSleptImage = (ImageView)pageView1.findViewById(R.id.hb_sleep_page1_you_slept_img);
		clockBgImage = (ImageView)pageView1.findViewById(R.id.hb_clock_bg);
		peopleBgImage = (ImageView)pageView1.findViewById(R.id.hb_people_bg);
		
		sleepDetailLayout = (RelativeLayout)pageView1.findViewById(R.id.hb_sleep_detail_rl);
		sleepDetailAllLayout = (RelativeLayout)pageView1.findViewById(R.id.hb_sleep_detail_all_rl);
		// chart
		sleepChartHelper = new BudgetDoughnutChart();
		chartWidget = sleepChartHelper.refreshChart(this);
		
		// page2 references----------------------------------------------
		page2PreviousButton  = (ImageView)pageView2.findViewById(R.id.hb_sleep_page2_previousiv);
		page2PreviousButton.setOnClickListener(this);
		page2NextButton = (ImageView)pageView2.findViewById(R.id.hb_sleep_page2_nextiv);
		page2NextButton.setOnClickListener(this);
		page2DateText = (TextView)pageView2.findViewById(R.id.hb_sleep_page2_pickcalendardate);
		page2DateText.setText(formatDateLabel(AppUtil.removeDateSeparators(page2Date)));
		page2DateText.setOnClickListener(this);
		page2ListView = (ListView)pageView2.findViewById(R.id.hb_sleep_page2_lv);

		weeklyTab = (TextView)pageView2.findViewById(R.id.hb_sleep_page2_weekly);
		weeklyTab.setOnClickListener(this);
		monthlyTab = (TextView)pageView2.findViewById(R.id.hb_sleep_page2_monthly);
		monthlyTab.setOnClickListener(this);
		yearlyTab = (TextView)pageView2.findViewById(R.id.hb_sleep_page2_yearly);
		yearlyTab.setOnClickListener(this);
		
		// page3 references----------------------------------------------
		page3PreviousButton  = (ImageView)pageView3.findViewById(R.id.hb_sleep_page3_previousiv);
		page3PreviousButton.setOnClickListener(this);
		page3NextButton = (ImageView)pageView3.findViewById(R.id.hb_sleep_page3_nextiv);
		page3NextButton.setOnClickListener(this);
		page3DateText = (TextView)pageView3.findViewById(R.id.hb_sleep_page3_pickcalendardate);
		page3DateText.setText(formatDateLabel(AppUtil.removeDateSeparators(page3Date)));
		page3DateText.setOnClickListener(this);
		
		page3WeeklyTab = (TextView)pageView3.findViewById(R.id.hb_sleep_page3_weekly);
		page3WeeklyTab.setOnClickListener(this);
		page3MonthlyTab = (TextView)pageView3.findViewById(R.id.hb_sleep_page3_monthly);
		page3MonthlyTab.setOnClickListener(this);
		
		chartContainer = (LinearLayout)pageView3.findViewById(R.id.hb_sleepchartpage3);
		chartView = chartFactory.getView(getApplicationContext(), new int[]{Color.GREEN, Color.BLUE});
		// Light grey background (RGB 230, 230, 230) behind the page 3 chart.
		chartContainer.setBackgroundColor(Color.rgb(230, 230, 230));
		chartContainer.addView(chartView, new ActionBar.LayoutParams(
				  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
	}
	
	/**
	 * Fills page 1 for one day. Sessions are read synchronously on the calling thread. An empty
	 * result resets every field to blank or zero minutes and draws an empty chart; otherwise the
	 * analysis runs on a BestSleepAnalysisThread.
	 */
	public void refreshDay(String dateString){
		// update date text label
		page1DateText.setText(formatDateLabel(stripDashes(page1Date)));
		// read sleep record
		List recordList = new ArrayList();
		SleepDaoImpl sleepRecordDao = new SleepDaoImpl(getApplicationContext());
		recordList = sleepRecordDao.loadList(dateString);
		
		if(recordList.isEmpty() || recordList.size() == 0){
			// display none
			startDateText.setText("");
			endDateText.setText("");
			startTimeText.setText("");
			endTimeText.setText("");
			inBedText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
			disruptTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
			lightTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
			deepTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
			youSleptValueText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
			
			// Shared AppUtil state is reset along with the widgets, so a day without records
			// leaves pendingMessage empty and pendingList cleared.
			AppUtil.pendingMessage = "";
			AppUtil.pendingList.clear();
			
			// Zero target and zero actual take updateChart's both-zero branch, which sets the pie
			// values to {100, 0.01}.
			updateChart(0,0);
			Log.i(TAG, "cal_sleep_为空或为零");
		} else {
			// analyze the records in the background
			new BestSleepAnalysisThread(this, recordList).start();
		}
	}
	
	/**
	 * Posts the state change through runOnUiThread, so this may be called from a receiver or
	 * worker thread; on the UI thread it runs at once.
	 */
	public void setBluetoothConnected(boolean isConnected){
		Runnable updater = new SleepBleStateUpdater(this, isConnected);
		runOnUiThread(updater);
	}
	
	/**
	 * Binds the refresh button and three images that live in the activity layout itself rather
	 * than in a pager page.
	 */
	private void bindRefreshViews(){
		refreshButton = (ImageView) findViewById(R.id.hb_sleep_refresh);
		refreshButton.setOnClickListener(this);
		hbSleepImg1 = (ImageView) findViewById(R.id.hb_sleep_img1);
		hbSleepImg2 = (ImageView) findViewById(R.id.hb_sleep_img2);
		hbSleepImg3 = (ImageView) findViewById(R.id.hb_sleep_img3);
	}
	    
	/**
	 * Returns the Sunday on or before the given yyyy-MM-dd date. weekdayIndex gives 1 for Sunday
	 * through 7 for Saturday, and the loop ends with originalDateString stepped back index minus
	 * one days. A Wednesday has index 4 and moves back three days, while a Sunday has index 1 and
	 * is returned unchanged.
	 */
	public String firstDayOfWeek(String originalDateString){
		int currentDayOfWeekIndex = weekdayIndex(originalDateString);
		List dateStringList = new ArrayList();
		dateStringList.add(originalDateString);
		String tempDateString = originalDateString;
		// steps back one day less than the weekday index, so Sunday is the first day
		while(currentDayOfWeekIndex > 0){
			dateStringList.add(tempDateString);
			String previousDateString = previousDay(tempDateString);
			currentDayOfWeekIndex = currentDayOfWeekIndex - 1;
			originalDateString = tempDateString;
			tempDateString = previousDateString;
		}
		return originalDateString;
	}
	/**
	 * Returns the length of the month named by characters 0-3 (year) and 5-6 (month) of a
	 * yyyy-MM-dd string, e.g. 29 for February of a leap year.
	 */
	public int daysInMonth(String dateStr){
		Calendar cal = Calendar.getInstance();
		// The day is set to 1 first so that switching the month while the calendar holds a late
		// day such as the 31st cannot roll it into the following month before getActualMaximum
		// reads it.
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.YEAR, Integer.parseInt(dateStr.substring(0, 4)));
		cal.set(Calendar.MONTH, Integer.parseInt(dateStr.substring(5, 7)) - 1);
		int maxDate = cal.getActualMaximum(Calendar.DATE); 
		return maxDate;
	}

	/**
	 * Rebuilds page 1's doughnut from a target and an actual value, written into the shared
	 * AppUtil.sleepPieValues array that buildChart reads.
	 */
	void updateChart(double target, double actual){
		// disable current chart
		sleepDetailLayout.removeView(chartWidget);
		// These overlay views are detached now so they can be re-added after the new chart;
		// addView on a view that still has a parent throws IllegalStateException.
		sleepDetailAllLayout.removeView(youSleptLabel);
		sleepDetailAllLayout.removeView(youSleptValueText);
		sleepDetailAllLayout.removeView(youSleptImage);
		sleepDetailAllLayout.removeView(clockBgImage);
		sleepDetailAllLayout.removeView(peopleBgImage);
		chartWidget = null;
		// Zero values become 0.01 so no slice is exactly zero. Target 0 with actual 90 gives
		// {0.01, 100}, a zero actual gives {100, 0.01}, and both zero also give {100, 0.01}. The
		// raw values are used only when both are nonzero.
		if(target ==0 && actual !=0){
			AppUtil.sleepPieValues[0] = 0.01;
			AppUtil.sleepPieValues[1] = 100;
		}else if(target !=0 && actual ==0){
			AppUtil.sleepPieValues[0] = 100;
			AppUtil.sleepPieValues[1] = 0.01;
		}else if(target ==0 && actual ==0){
			AppUtil.sleepPieValues[0] = 100;
			AppUtil.sleepPieValues[1] = 0.01;
		}else{
			AppUtil.sleepPieValues[0] = target;
			AppUtil.sleepPieValues[1] = actual;
		}
		// sleepPieValues must be set above before this builds the new chart.
		chartWidget = sleepChartHelper.buildChart(getApplicationContext());				
		sleepDetailLayout.addView(chartWidget, new ActionBar.LayoutParams(
				  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Re-adding puts these views at the end of sleepDetailAllLayout's child list, in this
		// order, so they draw after the children added before them.
		sleepDetailAllLayout.addView(peopleBgImage);
		sleepDetailAllLayout.addView(clockBgImage);
		sleepDetailAllLayout.addView(youSleptImage);
		sleepDetailAllLayout.addView(youSleptValueText);
		sleepDetailAllLayout.addView(youSleptLabel);
	}
	
	
	/**
	 * Creates the sync dialog, opens the preferences, registers sleepReceiver and sets all three
	 * page dates to today. The receiver registered here is unregistered in onDestroy.
	 */
	private void initState(){
		syncDialog = new ProgressDialog(this);
		prefs = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		
		registerReceiver(sleepReceiver, bleIntentFilter());
		
		todayDate = todayString();
	
		page1Date = todayDate;
		page2Date = todayDate;
		page3Date = todayDate;
		
	}
	
	/**
	 * sleepReceiver hears only these three action strings, so a sender must use exactly the same
	 * text.
	 */
	private IntentFilter bleIntentFilter(){
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.evveza.myway.os43.heaband.finish.sleep.dialog.action");
		return intentFilter;
	}

	
	/**
	 * Picks the battery icon from the stored level and shows the last refresh time. Only the exact
	 * levels 0, 10, 25, 50, 75 and 100 change the icon, and 0 and 10 share power0. Any other value
	 * leaves the previous background in place, and a missing key counts as 100.
	 */
	final void updateBatteryInfo(){
		int batteryLevel = prefs.getInt("hbLastPower", 100);
		Log.i(TAG, "battery:"+batteryLevel);
		switch(batteryLevel){
		case 0:
			lastBatteryIcon.setBackground(getResources().getDrawable(R.drawable.power0));
			break;
		case 10:
			lastBatteryIcon.setBackground(getResources().getDrawable(R.drawable.power0));
			break;
		case 25:
			lastBatteryIcon.setBackground(getResources().getDrawable(R.drawable.power1));
			break;
		case 50:
			lastBatteryIcon.setBackground(getResources().getDrawable(R.drawable.power2));
			break;
		case 75:
			lastBatteryIcon.setBackground(getResources().getDrawable(R.drawable.power3));
			break;
		case 100:
			lastBatteryIcon.setBackground(getResources().getDrawable(R.drawable.power4));
			break;
		default: break;
		}
		// get last refresh time
		String lastRefresh = prefs.getString("hbSleepLastRefresh", "N/A");
		// Shows N/A until a refresh time has been stored under hbSleepLastRefresh.
		lastRefreshText.setText(lastRefresh);
	}
	
	private void showSyncDialog(){
		syncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		syncDialog.setTitle(R.string.tab_trip_activity_sync_synchronizing);
		syncDialog.setMessage(this.getString(R.string.tab_trip_activity_sync_wait));
		syncDialog.setIndeterminate(false);
		// The back key cancels the dialog and so fires the cancel listener set in initPagerViews,
		// but touching outside the dialog does not dismiss it.
		syncDialog.setCancelable(true);
		syncDialog.setCanceledOnTouchOutside(false);
		syncDialog.show();
	 }
	
	/**
	 * Starts HomePageActivity and finishes this activity, so back leads to the home page.
	 */
	@Override
	public void onBackPressed(){
		Intent home = new Intent(this, HomePageActivity.class);
		startActivity(home);
		finish();
	}
		
	/**
	 * Routes each click by view id. Page 1 moves a day at a time, page 2 moves by weekPeriod and
	 * page 3 by monthPeriod. Next buttons are gated by a check against todayDate and previous
	 * buttons are not. Date labels open DateWidget, and the refresh button starts a device sync.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.hb_sleep_page1_previousiv:
			// refresh view for previous day/date
			page1Date = AppUtil.getPreviousDate(page1Date);
			refreshDay(page1Date);
			break;
		case R.id.hb_sleep_page1_nextiv:
			// Next moves page 1 forward only while AppUtil.isDateBefore(page1Date, todayDate)
			// holds; otherwise the click is ignored.
			if(AppUtil.isDateBefore(page1Date, todayDate)){
				// refresh view for next day/date
				page1Date = AppUtil.getNextDate(page1Date);
				refreshDay(page1Date);
			}
			break;
		case R.id.hb_sleep_page1_pickcalendardate:
			Intent dateIntent = new Intent(Heaband_Sleep_Tracker_Activity.this, DateWidget.class);
			// All three pages use request code 100; onActivityResult chooses the page to update
			// from the pager's current item, not from the code.
			startActivityForResult(dateIntent, 100);
			break;
		case R.id.hb_sleep_page2_weekly:
			// Each period tab sets the code, restyles the tabs and reloads page 2 for the same
			// page2Date.
			weekPeriod = 1;
			setPeriodTab(weekPeriod);
			refreshPage2(page2Date);
			break;
		case R.id.hb_sleep_page2_monthly:
			weekPeriod = 2;
			setPeriodTab(weekPeriod);
			refreshPage2(page2Date);
			break;
		case R.id.hb_sleep_page2_yearly:
			weekPeriod = 3;
			setPeriodTab(weekPeriod);
			refreshPage2(page2Date);
			break;
		case R.id.hb_sleep_page2_previousiv:
			// Previous steps back one day, seven days, or to the first of the previous month,
			// depending on weekPeriod.
			page2Date = shiftDateBack(page2Date, weekPeriod);
			refreshPage2(page2Date);
			break;
		case R.id.hb_sleep_page2_nextiv:
			// refresh view for next period
			if(isPeriodValid(page2Date, todayDate, weekPeriod)){
				// isPeriodValid has already compared the page date with today: day mode needs a
				// strictly earlier date, week mode at least seven days of gap, month mode an
				// earlier calendar month.
				page2Date = shiftDateForward(page2Date, weekPeriod);
				refreshPage2(page2Date);
			}
			break;
		case R.id.hb_sleep_page2_pickcalendardate:
			Intent date2Intent = new Intent(Heaband_Sleep_Tracker_Activity.this, DateWidget.class);
			startActivityForResult(date2Intent, 100);
			break;
		case R.id.hb_sleep_page3_weekly:
			// Choosing the weekly tab also snaps page3Date back to its Sunday inside
			// setWeekPageTab, before refreshPage3 runs.
			monthPeriod = 2;
			setWeekPageTab(monthPeriod);
			refreshPage3(page3Date);
			break;
		case R.id.hb_sleep_page3_monthly:
			monthPeriod = 3;
			setWeekPageTab(monthPeriod);
			refreshPage3(page3Date);
			break;
		case R.id.hb_sleep_page3_previousiv:
			// Page 3 uses the same shift helpers with monthPeriod, so weekly steps are seven days
			// and monthly steps land on the first of a month.
			page3Date = shiftDateBack(page3Date, monthPeriod);
			refreshPage3(page3Date);
			break;
		case R.id.hb_sleep_page3_nextiv:
			// refresh view for next period
			if(isPeriodValid(page3Date, todayDate, monthPeriod)){
				page3Date = shiftDateForward(page3Date, monthPeriod);
				refreshPage3(page3Date);
			}
			break;
		case R.id.hb_sleep_page3_pickcalendardate:
			Intent date3Intent = new Intent(Heaband_Sleep_Tracker_Activity.this, DateWidget.class);
			startActivityForResult(date3Intent, 100);
			break;
		case R.id.hb_sleep_refresh:
			// Refresh asks the headband side by broadcast only when connected and
			// HB_ConnectActivity reports sleep fragments waiting; when disconnected neither branch
			// runs and the click does nothing.
			if(isConnected && HB_ConnectActivity.sleepFragmentCount >0){
				Intent intent = new Intent();
				intent.setAction("com.spark.myway.heaband.update.sleep.data");
				sendBroadcast(intent);
				showSyncDialog();
				// refreshTimeout runs after 360000 ms (six minutes) unless removed, and onDestroy
				// removes it. Each press posts another copy.
				timeoutHandler.postDelayed(refreshTimeout, 360000);
			}else if(isConnected && HB_ConnectActivity.sleepFragmentCount ==0){
     		   showInfoDialog(getResources().getString(R.string.refresh_no_data));
     	    }
			break;
		}
	}
	/**
	 * Shows a dialog with the message as its title and a single OK button that only closes it.
	 */
	private void showInfoDialog(String message){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle(message);
		builder1.setNegativeButton(this.getResources().getString(R.string.trip_page1_target_dialog_OK), null);
		builder1.show();
	}
	
	/**
	 * Restyles page 3's two tabs for code 2 (weekly) or 3 (monthly); any other code changes
	 * nothing. Weekly also moves page3Date to the Sunday of its week, so seven-day steps stay
	 * aligned on Sundays.
	 */
	private void setWeekPageTab(int currentTab){
		switch(currentTab){
		case 2:
			page3Date = firstDayOfWeek(page3Date);
			page3WeeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			page3MonthlyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			page3WeeklyTab.setTextColor(getResources().getColor(R.color.white));
			page3MonthlyTab.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			break;
		case 3:
			page3WeeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			page3MonthlyTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			page3WeeklyTab.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			page3MonthlyTab.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
	
	/**
	 * Restyles page 2's three tabs so the tab for code 1, 2 or 3 is highlighted with white text;
	 * any other code changes nothing.
	 */
	private void setPeriodTab(int currentTab){
		switch(currentTab){
		case 1:
			weeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			monthlyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			yearlyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			
			weeklyTab.setTextColor(getResources().getColor(R.color.white));
			monthlyTab.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			yearlyTab.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			break;
		case 2:
			weeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			monthlyTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			yearlyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			
			weeklyTab.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			monthlyTab.setTextColor(getResources().getColor(R.color.white));
			yearlyTab.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			break;
		case 3:
			weeklyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			monthlyTab.setBackgroundResource(R.drawable.hb_selectbutton_off);
			yearlyTab.setBackgroundResource(R.drawable.hb_selectbutton_on);
			
			weeklyTab.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			monthlyTab.setTextColor(getResources().getColor(R.color.hb_sleep_tv));
			yearlyTab.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
	
	

	 /**
	  * A first back press with no key repeat goes to HomePageActivity and is consumed. Repeated
	  * back events and every other key return false without calling the superclass handler.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			 Intent home = new Intent(this, HomePageActivity.class);
			 startActivity(home);
			 finish();
	    	 return true;
	     }else{
	    	 return false;
	     }
	 }
	
	
	/**
	 * A picked date comes back with result code 10 in the "gdate" extra and becomes the date of
	 * whichever page is showing. Other result codes, including a cancelled picker, leave the pages
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 10){
			String dateString = intent.getStringExtra("gdate");
			
			// Items 0, 1 and 2 are treated as pages 1, 2 and 3.
			int currentPage = viewPager.getCurrentItem(); 
			if(currentPage ==0){
				page1Date = dateString;
				refreshDay(page1Date);
			}else if(currentPage ==1){
				page2Date = dateString;
				refreshPage2(page2Date);
			}else if(currentPage ==2){
				page3Date = dateString;
				refreshPage3(page3Date);
			}
		}
	}
	
	/**
	 * Created as a field, so it already exists when onCreate reaches registerReceiver in
	 * initState.
	 */
	BroadcastReceiver sleepReceiver = new BleBroadcastReceiver(this);
	
	/**
	 * Counts the minutes of stage 0 in a list of packed sleep values, five minutes per slot,
	 * across at most 288 slots: one 24-hour day at five minutes each, 1440 minutes at most. For a
	 * list of 3 entries only slots 0 to 11 are read, and if 7 of them decode to stage 0 the result
	 * is 35.
	 */
	int sumSleepMinutes(ArrayList dataArrayList){
		long sleepDurationValue = 0;
		// each entry holds four five-minute slots; count the slots whose stage is 0
		for(int i = 0; i < 288; i ++){
			// Slots past size*4 have no data and are skipped, so a short list just yields fewer
			// minutes.
			if(i < dataArrayList.size()*4){
				// i % 4 picks which of CalendarRingChart's four decoders reads the slot, and
				// CalendarRingChart.toIndex(i) picks the list entry it comes from.
				if(i % 4 == 0){
					int sleepType1 = CalendarRingChart.decodeFirstStage(((Integer)dataArrayList.get(CalendarRingChart.toIndex(i))).intValue());
					switch(sleepType1){
					case 0:{sleepDurationValue = sleepDurationValue + 5;
						break;
					}
					default:
						break;
					}
				}
				if(i % 4 == 1){
					int sleepType1 = CalendarRingChart.decodeSecondStage(((Integer)dataArrayList.get(CalendarRingChart.toIndex(i))).intValue());
					switch(sleepType1){
					case 0:{sleepDurationValue = sleepDurationValue + 5;
						break;
					}
					default:
						break;
					}          	            		
				}
				if(i % 4 == 2){
					int sleepType1 = CalendarRingChart.decodeThirdStage(((Integer)dataArrayList.get(CalendarRingChart.toIndex(i))).intValue());
					switch(sleepType1){
					case 0:{sleepDurationValue = sleepDurationValue + 5;
						break;
					}
					default:
						break;
					}
				}
				if(i % 4 == 3){
					int sleepType1 = CalendarRingChart.decodeFourthStage(((Integer)dataArrayList.get(CalendarRingChart.toIndex(i))).intValue());
					switch(sleepType1){
					case 0:{sleepDurationValue = sleepDurationValue + 5;
						break;
					}
					default:
						break;
					}
				}
			}
		}
		// The sum is kept in a long and narrowed at the end; it cannot exceed 1440.
		return (int)sleepDurationValue;
	}
	
	/**
	 * Whole minutes from start to end, both "yyyy-MM-dd HH:mm" strings. A start of 23:30 and an
	 * end of 07:00 the next day give 450. The result is negative if the end is earlier, and a
	 * ParseException propagates to the caller.
	 */
	long minutesBetween(String startTime, String endTime) throws ParseException{
		Date startDate = null;
		Date endDate = null;		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");		
		startDate = sdf.parse(startTime);		
		endDate = sdf.parse(endTime);		
		
		long diff = endDate.getTime() - startDate.getTime();
		// Integer division truncates toward zero, dropping leftover seconds.
		long minuteDiff = diff / (1000 * 60);
		return minuteDiff;
	}
	
	/**
	 * Zero-pads to at least two digits: 7 becomes "07", 12 stays "12".
	 */
	private String twoDigits(int originalInt){
		DecimalFormat numberFormatter = new DecimalFormat("00");
	    String displayFormatter = numberFormatter.format(originalInt);
	    return displayFormatter;
	}

	/**
	 * Turns a minute count string into hours and minutes split by a CRLF line break. "75" becomes
	 * 1 with the hour unit, a line break, then 15 with the minute unit; under 60 only minutes are
	 * shown. A non-numeric string throws NumberFormatException.
	 */
	final String formatMinutesShort(String minutesString){
		String formattedString = "";
		if(Integer.parseInt(minutesString) < 60){
			formattedString = Integer.parseInt(minutesString) + getString(R.string.tabsleep_tracker_activity_m);
		}else{
			int homeHour = Integer.parseInt(minutesString)/60 ;
			int homeMinutes = Integer.parseInt(minutesString)%60;
			formattedString = homeHour + getString(R.string.tabsleep_tracker_activity_h) + "\r\n" + homeMinutes + getString(R.string.tabsleep_tracker_activity_m);
		}
		return formattedString;
	}
	
	/**
	 * Same as formatMinutesShort, but it joins hours and minutes with a space on one line.
	 */
	final String formatMinutesLong(String minutesString){
		String formattedString = "";
		if(Integer.parseInt(minutesString) < 60){
			formattedString = Integer.parseInt(minutesString) + getString(R.string.tabsleep_tracker_activity_m);
		}else{
			int homeHour = Integer.parseInt(minutesString)/60 ;
			int homeMinutes = Integer.parseInt(minutesString)%60;
			formattedString = homeHour + getString(R.string.tabsleep_tracker_activity_h) + " " + homeMinutes + getString(R.string.tabsleep_tracker_activity_m);
		}
		return formattedString;
	}
	
	/**
	 * Today's date as yyyy-MM-dd from the device clock and default time zone.
	 */
	private String todayString(){
		String todayString = "";
		Calendar todayCalendar = Calendar.getInstance();
		int year = todayCalendar.get(Calendar.YEAR);
		int month = todayCalendar.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so one is added before padding.
		month = month +1;
		int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
		String yearString = year + "";
		String monthString = twoDigits(month);
		String dayString = twoDigits(day);
		todayString = yearString + "-" + monthString + "-" + dayString;
		return todayString;
	}
	
	/**
	 * Gathers all stored sleep values of a session. quality is used as the number of values, read
	 * in fragments numbered from 1 and keyed by the session's start time. The fragment count is
	 * rounded up, so quality 40 needs 2 full fragments plus one partial, 3 in all. Quality 0 reads
	 * nothing and returns an empty list.
	 */
	ArrayList loadSleepRecords(SleepSession selectedSleep){
		SleepFragment2 sf = new SleepFragment2();
		RowDao sdf = new SleepFragmentDaoImpl(this.getApplicationContext());
		int quality = selectedSleep.getQuality();
		// fragments hold 16 values each
		int moreCount = quality / 16;
		if(quality%16 != 0){
			moreCount = moreCount + 1;
		}
		ArrayList<Integer> allData = new ArrayList<Integer>();
		for(int i = 1; i <= moreCount; i++){
			// Fragment numbers are passed as the strings "1", "2" and so on, and each fragment's
			// values are appended in that order.
			sf = sdf.findOne(selectedSleep.getStartTime(), String.valueOf(i));
			List dataArraylist = sf.collectData(sf.getFragmentLength());
			allData.addAll(dataArraylist);
		}
		return allData;
	}
	
	/**
	 * Moves the year and month of a yyyy-MM-dd date by monthShift and returns the first of that
	 * month; the day part is ignored. Shifting a January date by -1 gives the 1st of December of
	 * the previous year, since Calendar.add carries across the year.
	 */
	private String shiftToMonthStart(String currentDate, int monthShift) throws Exception{
		try{
			String currentMonth = currentDate.substring(0, 7);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			Date yearMonth = sdf.parse(currentMonth);
			Calendar cal = Calendar.getInstance();
			cal.setTime(yearMonth);
			cal.add(Calendar.YEAR, 0);
			cal.add(Calendar.MONTH, monthShift);
			cal.add(Calendar.DATE, 0);
			SimpleDateFormat bsdf = new SimpleDateFormat("yyyy-MM");
			String shiftedDate = bsdf.format(cal.getTime()) + "-01";
			return shiftedDate;
		}catch(Exception ex){
			ex.printStackTrace();
			// Any failure, such as a string shorter than seven characters, is printed and rethrown
			// as a plain Exception with the same message.
			throw new Exception(ex.getMessage());
		}
	}
	
	/**
	 * Reads the sessions stored for one date, reverses the DAO's order and sends the list to
	 * uiHandler with what 0xDE. The database work happens on the calling thread; only the Message
	 * reaches uiHandler.
	 */
	final void loadSleepList(final String startTime){
		List<SleepSession> sessionList = new ArrayList<SleepSession>();
		SleepDaoImpl dao = new SleepDaoImpl(this.getApplicationContext());
		sessionList = dao.loadList(startTime);
		Collections.reverse(sessionList);
		Message listResponse = new Message();
		listResponse.what = 0xDE;
		listResponse.obj = sessionList;
		uiHandler.sendMessage(listResponse);
		
	}
	/**
	 * Collects every session of the Sunday-to-Saturday week containing date, sorts them with
	 * RecordDateComparator and reverses the result. It then sends the list to uiHandler with what
	 * 0xDF and an empty Bundle.
	 */
	final void loadWeekData(String date){
		List<SleepSession> sessionList = new ArrayList<SleepSession>();
		NamedDao dao = new SleepDaoImpl(this.getApplicationContext());
		int dayOfWeekIndex = weekdayIndex(date);
		List<String> weekDays = new ArrayList<String>();

		String fDay = date;
		// The first loop adds date and the days before it down to Sunday (weekdayIndex entries).
		// The second adds the days after it up to Saturday (7 minus the index), so there are seven
		// days in all. For a Tuesday (index 3) the order is Tue, Mon, Sun, Wed, Thu, Fri, Sat.
		for(int i = dayOfWeekIndex; i > 0; i--){
			weekDays.add(fDay);
			fDay = previousDay(fDay);
		}
		// This loop advances the date parameter itself, so date no longer holds the caller's value
		// afterwards.
		for(int i = dayOfWeekIndex+1; i < 8; i++){
			date = nextDay(date);
			weekDays.add(date);
		}
		for(String startTime : weekDays){
			List<SleepSession> tempList = new ArrayList<SleepSession>();
			tempList = dao.loadList(startTime);
			for(SleepSession session : tempList){
				sessionList.add(session);
			}	
		}
		Collections.sort(sessionList, new RecordDateComparator(this));
		Collections.reverse(sessionList);//使按时间从晚到早排列
		Message listResponse = new Message();
		listResponse.what = 0xDF;
		Bundle weekData = new Bundle();
		listResponse.setData(weekData);
		// this is the sleep record list
		listResponse.obj = sessionList;
		uiHandler.sendMessage(listResponse);
	}
	/**
	 * Loads the sessions the DAO lists under date via listByKey, reverses their order and sends
	 * them to uiHandler with what 0xE0.
	 */
	final void loadDailySleep(final String date){
		List<SleepSession> sessionList = new ArrayList<SleepSession>();
		SleepDaoImpl dao = new SleepDaoImpl(this.getApplicationContext());
		sessionList = dao.listByKey(date);
		Collections.reverse(sessionList);
		Message listResponse = new Message();
		listResponse.what = 0xE0;
		listResponse.obj = sessionList;
		uiHandler.sendMessage(listResponse);
		
		
	}
	
	/**
	 * Builds page 3's weekly chart data for the Sunday-to-Saturday week containing date. For each
	 * day it keeps only the longest session and turns it into hours slept and an awake percentage.
	 * It then sends to uiHandler, with what 0xE1, a map from day position (0 = Sunday) to that
	 * pair, the sorted day strings and the largest whole hour count.
	 */
	final void loadWeekChart(String date){
		List<SleepSession> allSleepSessions = new ArrayList<SleepSession>();
		NamedDao dao = new SleepDaoImpl(this.getApplicationContext());
		int dayOfWeekIndex = weekdayIndex(date);
		List<String> weekDays = new ArrayList<String>();
		String fDay = date;
		for(int i = dayOfWeekIndex; i > 0; i--){
			weekDays.add(fDay);
			fDay = previousDay(fDay);
		}
		for(int i = dayOfWeekIndex+1; i < 8; i++){
			date = nextDay(date);
			weekDays.add(date);
		}
		// weekDaysString starts in the unsorted order of weekDays. The exchange sort below puts it
		// in ascending date order, Sunday first, and that index is the chart's x position.
		String[] weekDaysString = weekDays.toArray(new String[7]);
		// sort the days in ascending order
		for(int i =0; i < weekDaysString.length; i++){
			for(int j = i+1; j < weekDaysString.length; j++){
				if(!isBeforeDate(weekDaysString[i],weekDaysString[j])){
					String temp = weekDaysString[i];
					weekDaysString[i] = weekDaysString[j];
					weekDaysString[j] = temp;
				}
			}
		}
		for(String startTime : weekDays){
			List<SleepSession> tempList = new ArrayList<SleepSession>();
			tempList = dao.loadList(startTime);
			// A day with no sessions gets a zero-length placeholder starting at 00:00, so every
			// day still produces a candidate.
			if(tempList.size() == 0){
				SleepSession defaultSession = new SleepSession();
				defaultSession.setStartTime(startTime + " 00:00");
				defaultSession.setEndTime(startTime + " 00:00");
				defaultSession.setQuality(0);
				tempList.add(defaultSession);
			}
			// Sessions are keyed by start time, so two sessions with the same start collapse to
			// one entry; a session whose times do not parse is left out of the map.
			Map<String, Long> timeMap = new HashMap<String, Long>();
			for(SleepSession session : tempList){
				try {
					timeMap.put(session.getStartTime(), minutesBetween(session.getStartTime(),session.getEndTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			long maxMinutes = 0;
			String maxMinutesStartTime = "";
			for(Map.Entry<String, Long> entry : timeMap.entrySet()){
				// The >= test keeps the later of equal lengths in HashMap iteration order and lets
				// a zero-length placeholder be picked, since maxMinutes starts at 0. If every
				// session has a negative length, maxMinutesStartTime stays empty and nothing is
				// kept for that day.
				if(entry.getValue() >= maxMinutes){
					maxMinutes = entry.getValue();
					maxMinutesStartTime = entry.getKey();
				}
			}
			
			// Every session whose start time equals the chosen key is kept, so all sessions
			// sharing that start time pass.
			for(SleepSession session : tempList){
				if(session.getStartTime().equals(maxMinutesStartTime)){
					allSleepSessions.add(session);
				}
			}
		}

		Map<Integer, ArrayList<Double>> dayValuesMap = new HashMap<Integer, ArrayList<Double>>();
		
		int xInt = 0;
		for(int i = 0; i < weekDaysString.length; i++){
			ArrayList<Double> dayValue = new ArrayList<Double>();
			for(SleepSession s : allSleepSessions){
				//得到时长和awakesession数据合成数据
				if(s.getDurationMinutes() <= 0){
					if(isBeforeDate(weekDaysString[i], todayDate)){
						if(weekDaysString[i].equalsIgnoreCase(s.getStartTime().substring(0, 10))){
							dayValue.add(Double.valueOf(0));
							dayValue.add(Double.valueOf(0));
							dayValuesMap.put(i, dayValue);
						}
					}
					continue;
				}
				long awakeTimes = 0 ;
				long deepAndLightTimes = 0;
				// Fragment loading and summing happen before the date check below, for every kept
				// session at every day position.
				ArrayList<Integer> allData = loadSleepRecords(s);
				int totalSleepValue = sumSleepMinutes(allData);
				try {
					deepAndLightTimes = minutesBetween(s.getStartTime(), s.getEndTime());
					awakeTimes = deepAndLightTimes - totalSleepValue;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The awake percent is elapsed minutes minus stage-0 minutes, over elapsed
				// minutes. Elapsed 480 with 420 summed gives awake 60 and 12.5%, and with
				// getDurationMinutes 450 the pair is {7.5, 12.5}. An elapsed time of 0 yields NaN
				// or an infinity, since the division is done on doubles.
				double awakeValue = awakeTimes * 1.0 / deepAndLightTimes * 100;//计算真正的awake值
				if(s.getStartTime().substring(0, 10).equals(weekDaysString[i])){
					dayValue.add(Double.valueOf(s.getDurationMinutes() * 1.0 / 60));
					dayValue.add(Double.valueOf(awakeValue));
					xInt = i;
					dayValuesMap.put(xInt, dayValue);
				}
			}
		}
		// Largest duration in whole hours, truncated: 450 minutes gives 7.
		int maxValue = 0;
		for(SleepSession sleepSession : allSleepSessions){
			int valueY = (int) (sleepSession.getDurationMinutes() * 1.0 / 60);
			if(valueY > maxValue){
				maxValue = valueY;
			}
		}
		Message sessionFragmentResponse = new Message();
		sessionFragmentResponse.what = weekMsgWhat;
		Bundle weekData = new Bundle();
		// The keys "weekarray" and "maxY1", plus the map in obj, are what the handler receives for
		// this what code.
		weekData.putStringArray("weekarray", weekDaysString);
		weekData.putInt("maxY1", maxValue);
		sessionFragmentResponse.setData(weekData);
		sessionFragmentResponse.obj = dayValuesMap;
		uiHandler.sendMessage(sessionFragmentResponse);
	}
	
	/**
	 * Month version of loadWeekChart. It covers every day of start's month and keeps each day's
	 * longest session. It then sends, with what 0xE2, a map from day position (0 = the 1st) to
	 * {hours slept, awake percent}, the sorted day strings and the largest whole hour count.
	 */
	final void loadMonthChart(String start){
		List<SleepSession> sessionList = new ArrayList<SleepSession>();
		NamedDao dao = new SleepDaoImpl(this.getApplicationContext());
		int dayOfMonthIndex = dayOfMonthIndex(start);
		List<String> startTimeList = new ArrayList<String>();
		
		String fDay = start;
		// Adds start and the earlier days back to the 1st, then the later days up to daysInMonth.
		// The list then holds one entry per day of the month, and the array built from it below is
		// exactly full.
		for(int i = dayOfMonthIndex; i > 0; i--){
			startTimeList.add(fDay);
			fDay = previousDay(fDay);
		}
		
		String nextD = start;
		int maxDays = daysInMonth(start);
		for(int i = dayOfMonthIndex+1; i<maxDays+1; i++){
			nextD = nextDay(nextD);
			startTimeList.add(nextD);
		}
		for(String startTime : startTimeList){
			List<SleepSession> tempList = new ArrayList<SleepSession>();
			tempList = dao.loadList(startTime);
			if(tempList.size() == 0){
				SleepSession defaultSession = new SleepSession();
				defaultSession.setStartTime(startTime + " 00:00");
				defaultSession.setEndTime(startTime + " 00:00");
				defaultSession.setQuality(0);
				tempList.add(defaultSession);
			}
			Map<String, Long> timeMap = new HashMap<String, Long>();
			for(SleepSession session : tempList){
				try {
					timeMap.put(session.getStartTime(), minutesBetween(session.getStartTime(),session.getEndTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			long maxMinutes = 0;
			String maxMinutesStartTime = "";
			for(Map.Entry<String, Long> entry : timeMap.entrySet()){
				if(entry.getValue() >= maxMinutes){
					maxMinutes = entry.getValue();
					maxMinutesStartTime = entry.getKey();
				}
			}
			
			for(SleepSession session : tempList){
				if(session.getStartTime().equals(maxMinutesStartTime)){
					sessionList.add(session);
				}
			}
		}

		Map<Integer, ArrayList<Double>> dayValuesMap = new HashMap<Integer, ArrayList<Double>>();
		
		int xInt = 0;
		int maxDay = daysInMonth(start);
		String[] monthDaysString = startTimeList.toArray(new String[maxDay]);
		for(int i = 0; i < monthDaysString.length; i++){
			for(int j = i+1; j < monthDaysString.length; j++){
				if(!isBeforeDate(monthDaysString[i],monthDaysString[j])){
					String temp = monthDaysString[i];
					monthDaysString[i] = monthDaysString[j];
					monthDaysString[j] = temp;
				}
			}
		}
		for(int i = 0; i < monthDaysString.length; i++){
			ArrayList<Double> dayValue = new ArrayList<Double>();
			for(SleepSession s : sessionList){
				//得到时长和awakesession数据合成数据
				if(s.getDurationMinutes() <= 0){
					if(isBeforeDate(monthDaysString[i], todayDate)){
						if(monthDaysString[i].equalsIgnoreCase(s.getStartTime().substring(0, 10))){
							dayValue.add(Double.valueOf(0));
							dayValue.add(Double.valueOf(0)); 
							dayValuesMap.put(i, dayValue);
						}
					}
					continue;
				}
				long awakeTimes = 0 ;
				long deepAndLightTimes = 0;
				ArrayList<Integer> allData = loadSleepRecords(s);
				int totalSleepValue = sumSleepMinutes(allData);
				try {
					deepAndLightTimes = minutesBetween(s.getStartTime(), s.getEndTime());
					awakeTimes = deepAndLightTimes - totalSleepValue;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				double awakeValue = awakeTimes * 1.0 / deepAndLightTimes * 100;//计算真正的awake值
				if(s.getStartTime().substring(0, 10).equals(monthDaysString[i])){
					dayValue.add(Double.valueOf(s.getDurationMinutes() * 1.0 / 60));
					dayValue.add(Double.valueOf(awakeValue));
					xInt = i;
					dayValuesMap.put(xInt, dayValue);
				}
			}
		}
		int maxValue = 0;
		for(SleepSession sleepSession : sessionList){
			int valueY = (int) (sleepSession.getDurationMinutes() * 1.0 / 60);
			if(valueY > maxValue){
				maxValue = valueY;
			}
		}
		Message sessionFragmentResponse = new Message();
		sessionFragmentResponse.what = monthMsgWhat;
		Bundle weekData = new Bundle();
		// The month array travels under the same "weekarray" key that the weekly chart uses.
		weekData.putStringArray("weekarray", monthDaysString);
		weekData.putInt("maxY1", maxValue);
		sessionFragmentResponse.setData(weekData);
		sessionFragmentResponse.obj = dayValuesMap;
		uiHandler.sendMessage(sessionFragmentResponse);
	}
	
	
	/**
	 * Maps the date to Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday. If parsing
	 * fails, the Calendar keeps its initial current time, so today's weekday is returned.
	 */
	private int weekdayIndex(String date){
		int dayIndex = 0;
		SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar1 = Calendar.getInstance();
		try {
			calendar1.setTime(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    if(calendar1.get(Calendar.DAY_OF_WEEK) == 1){
	    	dayIndex = 1;
	    }else if(calendar1.get(Calendar.DAY_OF_WEEK) == 2){
	    	dayIndex = 2;
	    }else if(calendar1.get(Calendar.DAY_OF_WEEK) == 3){
	    	dayIndex = 3;
	    }else if(calendar1.get(Calendar.DAY_OF_WEEK) == 4){
	    	dayIndex = 4;
	    }else if(calendar1.get(Calendar.DAY_OF_WEEK) == 5){
	    	dayIndex = 5;
	    }else if(calendar1.get(Calendar.DAY_OF_WEEK) == 6){
	    	dayIndex = 6;
	    }else if(calendar1.get(Calendar.DAY_OF_WEEK) == 7){
	    	dayIndex = 7;
	    }
	    return dayIndex;
	}
	
	/**
	 * Returns the day of the month, 1 to 31; an unparseable date falls back to today's day, as in
	 * weekdayIndex.
	 */
	private int dayOfMonthIndex(String date){
		int dayIndex = 0;
		SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar1 = Calendar.getInstance();
		try {
			calendar1.setTime(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    if(calendar1.get(Calendar.DAY_OF_MONTH) == 1){
	    	dayIndex = 1;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 2){
	    	dayIndex = 2;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 3){
	    	dayIndex = 3;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 4){
	    	dayIndex = 4;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 5){
	    	dayIndex = 5;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 6){
	    	dayIndex = 6;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 7){
	    	dayIndex = 7;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 8){
	    	dayIndex = 8;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 9){
	    	dayIndex = 9;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 10){
	    	dayIndex = 10;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 11){
	    	dayIndex = 11;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 12){
	    	dayIndex = 12;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 13){
	    	dayIndex = 13;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 14){
	    	dayIndex = 14;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 15){
	    	dayIndex = 15;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 16){
	    	dayIndex = 16;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 17){
	    	dayIndex = 17;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 18){
	    	dayIndex = 18;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 19){
	    	dayIndex = 19;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 20){
	    	dayIndex = 20;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 21){
	    	dayIndex = 21;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 22){
	    	dayIndex = 22;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 23){
	    	dayIndex = 23;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 24){
	    	dayIndex = 24;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 25){
	    	dayIndex = 25;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 26){
	    	dayIndex = 26;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 27){
	    	dayIndex = 27;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 28){
	    	dayIndex = 28;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 29){
	    	dayIndex = 29;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 30){
	    	dayIndex = 30;
	    }else if(calendar1.get(Calendar.DAY_OF_MONTH) == 31){
	    	dayIndex = 31;
	    }
	    return dayIndex;
	}
	
	/**
	 * 静态方法 -- 得到指定日期的下一天
	 */
	public static String nextDay(String startTime){
		Calendar cal = Calendar.getInstance();
		Date strDate = null;
		try {
			strDate = new SimpleDateFormat("yyyy-MM-dd").parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If the input does not parse, strDate stays null and setTime throws NullPointerException.
		cal.setTime(strDate);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// The default lenient Calendar carries an out-of-range day into the next month, so the
		// last day of a month plus one becomes the 1st of the following month.
		cal.set(Calendar.DAY_OF_MONTH, day+1);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}
	/**
	 * 静态方法-- 得到指定日期的上一天
	 */
	public static String previousDay(String startTime){
		Calendar cal = Calendar.getInstance();
		Date strDate = null;
		try {
			strDate = new SimpleDateFormat("yyyy-MM-dd").parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.setTime(strDate);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Day 1 minus one is day 0, which the lenient Calendar resolves to the last day of the
		// previous month.
		cal.set(Calendar.DAY_OF_MONTH, day-1);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}
	
	/**
	 * Builds the period label for pages 2 and 3 from a yyyy-MM-dd date. Codes 1 and 2 give
	 * year/month/day for ja and zh and day/month/year otherwise, followed by the daily or weekly
	 * string. Code 3 shows only year and month with the monthly string, and any other code yields
	 * an empty string.
	 */
	private String formatPeriodLabel(String dateString, int period){
		String formattedDateString = "";
		switch(period){
		case 1:
			String[] dayArray = dateString.split("-");
			if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")){
				formattedDateString = dayArray[0]+ "/" + dayArray[1]+ "/"+ dayArray[2] +
				 " " + getResources().getString(R.string.dateWidget_daliy);
			}else{
				formattedDateString = dayArray[2]+ "/" + dayArray[1]+ "/"+ dayArray[0] +
				 " " + getResources().getString(R.string.dateWidget_daliy);
			}
			break;
		case 2:
			String[] weekArray = dateString.split("-");
			if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")){
				formattedDateString = weekArray[0]+ "/" + weekArray[1]+ "/"+ weekArray[2] +
				 " " + getResources().getString(R.string.dateWidget_weekly);
			}else{
				formattedDateString = weekArray[2]+ "/" + weekArray[1]+ "/"+ weekArray[0] +
				 " " + getResources().getString(R.string.dateWidget_weekly);
			}
			break;
		case 3:
			String[] yearArray = dateString.split("-");
			if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")){
				formattedDateString = yearArray[0]+ "/" + yearArray[1]
				 + " " + getResources().getString(R.string.dateWidget_monthly);
			}else{
				formattedDateString = yearArray[1]+ "/" + yearArray[0]
				 + " " + getResources().getString(R.string.dateWidget_monthly);
			}
			
			break;
		}
		return formattedDateString;
	}
	
	/**
	 * Formats a yyyyMMdd date as unpadded numbers plus a localised weekday in parentheses, year
	 * first for ja and zh and day first otherwise. An unparseable input falls back to the current
	 * date.
	 */
	private String formatDateLabel(String startDate){
		String dayOfWeek = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar startCalendar = Calendar.getInstance();
		try {
			startCalendar.setTime(sdf.parse(startDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if( startCalendar.get(Calendar.DAY_OF_WEEK) == 1){
			dayOfWeek = getResources().getString(R.string.WeekNames_sunday);
	    }
	    if( startCalendar.get(Calendar.DAY_OF_WEEK) == 2){
	    	dayOfWeek = getResources().getString(R.string.WeekNames_monday);
	    }
	    if( startCalendar.get(Calendar.DAY_OF_WEEK) == 3){
	    	dayOfWeek = getResources().getString(R.string.WeekNames_tuesday);
	    }
	    if( startCalendar.get(Calendar.DAY_OF_WEEK) == 4){
	    	dayOfWeek = getResources().getString(R.string.WeekNames_wed);
	    }
	    if( startCalendar.get(Calendar.DAY_OF_WEEK) == 5){
	    	dayOfWeek = getResources().getString(R.string.WeekNames_thu);
	    }
	    if( startCalendar.get(Calendar.DAY_OF_WEEK) == 6){
	    	dayOfWeek = getResources().getString(R.string.WeekNames_fri);
	    }
	    if( startCalendar.get(Calendar.DAY_OF_WEEK) == 7){
	    	dayOfWeek = getResources().getString(R.string.WeekNames_sat);
	    }
		
		String formattedDateString;
		if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")){
			formattedDateString = startCalendar.get(Calendar.YEAR) + "/" + (startCalendar.get(Calendar.MONTH) + 1) + "/"
					+ startCalendar.get(Calendar.DAY_OF_MONTH) + "(" + dayOfWeek + ")";
		}else{
			formattedDateString = startCalendar.get(Calendar.DAY_OF_MONTH) + "/" + (startCalendar.get(Calendar.MONTH) + 1) + "/"
					+ startCalendar.get(Calendar.YEAR) + "(" + dayOfWeek + ")";
		}
		return formattedDateString;
	}

	
		
	/**
	 * True only when the first yyyy-MM-dd date is strictly earlier than the second; equal dates
	 * give false. A string that fails to parse leaves its Calendar at the current time, so the
	 * comparison is made against now.
	 */
	private boolean isBeforeDate(String fromDateString, String toDateString){
		boolean result = false;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar d1 = Calendar.getInstance();
		Calendar d2 = Calendar.getInstance();
		
		try {
			d1.setTime(df.parse(fromDateString));
			d2.setTime(df.parse(toDateString));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}
		
		int diff = d1.compareTo(d2);
		if(diff == 0){
			result = false;
		}else{
			if ( diff < 0 ) { 
			    result = true;
			}else  { 
			    result = false;
			} 
		}
		return result;
	}
	
	/**
	 * True when the second date is at least seven days after the first; a parse failure counts as
	 * zero days and gives false.
	 */
	private boolean isSevenDaysOrMore(String fromDateString, String toDateString){
		boolean result = false;
		
		int daysDifference = 0;
		try {
			daysDifference = daysBetween(fromDateString, toDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if(daysDifference >= 7){
			result = true;
		}else{
			result = false;
		}
		return result;
	}
	
	
	/**
	 * Compares calendar months by joining the year and month digits into one number, so a December
	 * (YYYY12) sorts below the following January ((YYYY+1)01). The day parts are ignored, and both
	 * strings must split on "-" into at least two numeric parts.
	 */
	private boolean isMonthBefore(String fromDateString, String toDateString){
		boolean result = false;
		String[] subFromString = fromDateString.split("-");
		String fromString = subFromString[0] + subFromString[1];
		int fromInt = Integer.parseInt(fromString);
		
		String[] subToString = toDateString.split("-");
		String toString = subToString[0] + subToString[1];
		int toInt = Integer.parseInt(toString);
		
		if(fromInt < toInt){
			result = true;
		}else{
			result = false;
		}
		return result;
	}
	
	/**
	 * Decides whether a next button may move a page forward from fromDateString toward
	 * toDateString under the given period code; unknown codes return false.
	 */
	private boolean isPeriodValid(String fromDateString, String toDateString, int period){
		boolean result = false;
		switch(period){
		case 1:
			result = isBeforeDate(fromDateString, toDateString);
			break;
		case 2:
			result = isSevenDaysOrMore(fromDateString, toDateString);
			break;
		case 3:
			result = isMonthBefore(fromDateString, toDateString);
			break;
		}
		return result;
	}
	
	/**
	 * Whole days from the first date to the second, rounded, and negative if the second is
	 * earlier.
	 */
	private int daysBetween(String fromDateString,String toDateString) throws ParseException{    
		SimpleDateFormat cfd = new SimpleDateFormat("yyyy-MM-dd"); 
		Date begin = cfd.parse(fromDateString); 
		Date end = cfd.parse(toDateString); 
		// Rounding absorbs the hour gained or lost at a daylight-saving change, where a span of 7
		// calendar days may measure 6 days 23 hours and would otherwise truncate to 6.
		long between_days = Math.round((end.getTime() - begin.getTime()) /( 1000D * 3600 * 24));
		return (int) between_days;  
	}
	
	/**
	 * Steps a yyyy-MM-dd date back by the period: code 1 one day, 2 seven days, 3 to the 1st of
	 * the previous month. An empty input returns null, and an unknown code or a failed month shift
	 * returns an empty string.
	 */
	private String shiftDateBack(String currentDate, int period){
		String previousDate = "";
		if(currentDate.equals("")){
			previousDate = null;
		}else{
			switch(period){
			case 1:
				previousDate = previousDay(currentDate);
				break;
			case 2:
				previousDate = currentDate;
				for(int i = 0; i < 7; i++){
					previousDate = previousDay(previousDate);
				}
				break;
			case 3:
				try {
					previousDate = shiftToMonthStart(currentDate, -1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		return previousDate;
	}
	
	
	/**
	 * Forward counterpart of shiftDateBack, with the same codes and the same null and empty-string
	 * results.
	 */
	private String shiftDateForward(String currentDate, int period){
		String forwardDate = "";
		if(currentDate.equals("")){
			forwardDate = null;
		}else{
			switch(period){
			case 1:
				forwardDate = nextDay(currentDate);
				break;
			case 2:
				forwardDate = currentDate;
				for(int i = 0; i < 7; i++){
					forwardDate = nextDay(forwardDate);
				}
				break;
			case 3:
				try {
					forwardDate = shiftToMonthStart(currentDate, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		return forwardDate;
	}
	
	/**
	 * Joins the parts of a 10-character yyyy-MM-dd string, giving yyyyMMdd; any other length
	 * prints a message and returns null.
	 */
	public String stripDashes(String fullDate){
		String dateWithoutSeparators = null;
		if(fullDate.length() != 10){
			System.out.println("removeDateFormat():参数格式错误");
		}else{
			String[] subDateArray = fullDate.split("-");
			dateWithoutSeparators = "";
			for(String s : subDateArray){
				dateWithoutSeparators = dateWithoutSeparators + s;
			}
		}
		return dateWithoutSeparators;
		
	}
	
	// UI constructing helper class
	Handler uiHandler = new SleepTrackerHandler(this);

   
	/**
	 * Views outside the pager are bound first, then initState creates the dialog, preferences,
	 * receiver registration and dates, and only then does initPagerViews run, since it depends on
	 * all of those. Data is first loaded in onResume, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heaband_sleep__tracker_activity);
		
		// Registers this activity with the shared ActivityRegistry.
		ActivityRegistry.getInstance().addActivity(this);
		
		bindRefreshViews();
		
		// init all states of the activity
		initState();
		initPagerViews();		
	}
	
	
	/**
	 * Posted by the refresh button with a six-minute delay and removed in onDestroy.
	 */
	Runnable refreshTimeout = new DismissSleepDialogTask(this);

	/**
	 * Created during construction, so it is bound to the UI thread's looper and refreshTimeout
	 * runs on that thread.
	 */
	private final Handler timeoutHandler = new Handler();
	
	/**
	 * Unregisters the receiver registered in initState, drops any pending refresh timeout and
	 * dismisses the sync dialog.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		unregisterReceiver(sleepReceiver);
		timeoutHandler.removeCallbacks(refreshTimeout);
		syncDialog.dismiss();
		
	}

	
	

	/**
	 * Reloads the connection state, battery icon and all three pages each time the activity comes
	 * to the front, including right after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		isConnected = AppUtil.headbandConnected;
		setBluetoothConnected(isConnected);
		updateBatteryInfo();
		refreshDay(page1Date);
		refreshPage2(page2Date);
		refreshPage3(page3Date);
	}
	

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	

}
