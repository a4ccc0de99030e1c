/*
 * Drives a three-page sleep screen. Page one shows one day's sleep totals over a ring chart, page
 * two lists sleep records for a day, week or month, and page three builds per-day hours and
 * efficiency for a week or month. Each page keeps its own yyyy-MM-dd date in dailyDate, page2Date
 * and page3Date, which onClick and onActivityResult move. The page 2 and page 3 loaders run on new
 * threads and hand their results to uiHandler as Messages. The refresh button reads
 * AppUtil.calDataList, stores battery level and date in SharedPreferences and broadcasts a refresh
 * action, while refreshReceiver and dataHandler handle what comes back. onCreate must set up
 * views, prefs and today's date before onStart reloads the pages.
 */
package com.evveza.myway.cal;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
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

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.calendar.DateWidget;
import com.evveza.myway.chart.CalendarRingChart;
import com.evveza.myway.chart.StepChart2;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao;
import com.evveza.myway.dao.SleepFragmentDao;
import com.evveza.myway.dao2.LookupDao;
import com.evveza.myway.dao2.ResultDao;
import com.evveza.myway.japanese.sync.DataSyncTask;
import com.evveza.myway.model.SleepFragment;
import com.evveza.myway.model.SleepRecord;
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

public class Cal_TabSleepTrackerActivity extends Activity implements View.OnClickListener
{
	public static String TAG = "Cal_TabSleepTrackerActivity";
	//连接状态
	static int statusCode = 21;
	//数据适配器
	SleepRecordAdapter sleepSummary;
	/**
	 * Holds the latest page 2 result. Each load method replaces it, reverses it in place and sends
	 * that same list object as msg.obj, so the field and the message share one list.
	 */
	List records;
	
	//第一页控件
	private TextView refreshButton;
	private ViewPager viewPager;
	ImageView page1Image,page2Image,page3Image;
	private CalendarRingChart chartHelper;
	private GraphicalView chartView;
	private TextView  batteryIcon;
	TextView lastUpdateText,asleepTimeText,awakeTimeText,lightSleepTimeText;
	TextView startDateText,endDateText,startTimeText,endTimeText,allTimeText;
	private ImageView prevDayButton,nextDayButton;
	private TextView pickDateText;
	ImageView clockHand,clockBackground,peopleIcon;
	TextView sleptTimeText,sleptWordText;
	//第二页控件
	ListView sleepListView;
	TextView dailyTab,weeklyTab,monthlyTab,calendarText2;
	ImageView prevWeekButton,nextWeekButton;
	//第三页控件
	TextView page3WeeklyTab,page3MonthlyTab,page3CalendarText;
	ImageView page3PrevButton,page3NextButton;
	LinearLayout chartContainer;
	View sleepChartView;
	//今天的日期
	Calendar today;
	String todayYear,todayMonth,todayDay,todayDate;
	//用于弹出框的实例化
	ProgressDialog progressDialog;
	boolean loading = false;
	
	//本类中常量
	private final int weekMessageWhat = 131;
	/**
	 * Page 3 posts these two codes, and page 2 posts the literal codes 793, 846 and 153. All five
	 * what values in this class are distinct.
	 */
	private final int monthMessageWhat = 241;
	/**
	 * Receives the three inflated page layouts in onCreate, in page order 1, 2, 3, before
	 * setupPagerAdapter is called.
	 */
	ArrayList pageViews = new ArrayList();
	private RelativeLayout circleLayout = null;
	private RelativeLayout allLayout = null;
	private int lastPage = 0;
	int receivedPages = 0;
	//数据存储
	SharedPreferences prefs = null;
	//第1,2,3页的日期
	String dailyDate = "", page2Date = "", page3Date = "";
	/**
	 * Page 2 reads page2Date as a day (1), week (2) or month (3). formatDateTitle, previousDate,
	 * nextDate and isBeforeByType all take the same mode codes.
	 */
	int page2Mode = 1;
	/**
	 * Page 3 starts in week mode, and its tabs only ever set 2 or 3.
	 */
	int page3Mode = 2;
	//第三页图表
	StepChart2 chartCreator = new StepChart2();
	//Handler
	Handler uiHandler;
	
	//统计状态为0的时段的分钟数（每段5分钟）
	int sumAwakeMinutes(ArrayList fData)
	{
		// Walks five-minute slots, four per element of fData. Slot i reads element
		// CalendarRingChart.toIndex(i), decodes the first, second, third or fourth stage according
		// to i % 4, and adds 5 minutes when that stage is 0. With three elements the loop covers
		// twelve slots, so the result is at most 60. The 288 bound caps any input at 1440 minutes.
		int fCount = 0;
		for (int i = 0; i < 288; i++)
		{
			// Stops once every element has supplied its four slots. Because size() is called here
			// first, fData has to be non-null on entry.
			if (i >= fData.size() * 4)
			{
				break;
			}
			
			if ((i % 4 == 0) && (fData != null))
			{
				switch (CalendarRingChart.decodeFirstStage((Integer)fData.get(CalendarRingChart.toIndex(i)))) {
				case 0:
					fCount += 5;
					break;
				default:
					break;
				}
	    	}
			if ((i % 4 == 1) && (fData != null)) {
				switch (CalendarRingChart.decodeSecondStage((Integer)fData.get(CalendarRingChart.toIndex(i)))) {
				case 0:
					fCount += 5;
					break;
				default:
					break;
				}
	    	}
			if ((i % 4 == 2) && (fData != null)) {
				switch (CalendarRingChart.decodeThirdStage((Integer)fData.get(CalendarRingChart.toIndex(i)))) {
				case 0:
					fCount += 5;
					break;
				}
	    	}
			if ((i % 4 == 3) && (fData != null)) {
				switch (CalendarRingChart.decodeFourthStage((Integer)fData.get(CalendarRingChart.toIndex(i)))) {
				case 0:
					fCount += 5;
					break;
				}
	    	}
		}
	    return fCount;
	}
	//格式化每一页显示的日期
	private String formatDateTitle(String dateVal, int page)
	{
		// Splits a yyyy-MM-dd string and rejoins it with slashes, followed by the daily, weekly or
		// monthly label from resources. Japanese and Chinese put the year first and other
		// languages the day first. Page 3 keeps only year and month, so month 07 reads yyyy/07 or
		// 07/yyyy. Any page value other than 1 to 3 returns an empty string.
		String _dateVal = "";
		switch (page) {
		case 1:
			String[] daily = dateVal.split("-");
			if( AppUtil.language.equalsIgnoreCase("ja") || 
				AppUtil.language.equalsIgnoreCase("zh")){
				_dateVal = daily[0] + "/" + daily[1] + "/" + daily[2] + " "
							+ getResources().getString(R.string.dateWidget_daliy);
			}else{
				_dateVal = daily[2] + "/" + daily[1] + "/" + daily[0] + " "
						+ getResources().getString(R.string.dateWidget_daliy);
			}
			break;
		case 2:
			String[] weekly = dateVal.split("-");
			if( AppUtil.language.equalsIgnoreCase("ja") || 
				AppUtil.language.equalsIgnoreCase("zh")){
				 _dateVal = weekly[0] + "/" + weekly[1] + "/" + weekly[2] + " " + getResources().getString(R.string.dateWidget_weekly);
			}else{
				 _dateVal = weekly[2] + "/" + weekly[1] + "/" + weekly[0] + " " + getResources().getString(R.string.dateWidget_weekly);
			}
			break;
		case 3:
			String[] monthly = dateVal.split("-");
			if( AppUtil.language.equalsIgnoreCase("ja") || 
				AppUtil.language.equalsIgnoreCase("zh")){
				_dateVal = monthly[0] + "/" + monthly[1] + " " + getResources().getString(R.string.dateWidget_monthly);
			}else{
				_dateVal = monthly[1] + "/" + monthly[0] + " " + getResources().getString(R.string.dateWidget_monthly);
			}
			break;
		}
		return _dateVal;
	}
	// 读取 SleepFragment-数据
	ArrayList loadFragmentData(SleepRecord record)
	{
		// Sets the number of fragments to fetch as the awake minutes divided by 16, rounded up: 33
		// minutes gives 2 remainder 1, so 3. Each fragment is looked up by the record's start
		// string with the keys "1" to "3", and the list from getLeadingData for that fragment's
		// length is appended in order. The combined list feeds sumAwakeMinutes. With 0 awake
		// minutes no lookup runs and the list stays empty.
		SleepFragment fragmentItem = new SleepFragment();
		ResultDao fragmentDao = new SleepFragmentDao(getApplicationContext());
		
		int awakeFragment = record.getAwakeMinutes() / 16;
		if (record.getAwakeMinutes() % 16 != 0)
		{
			awakeFragment = awakeFragment + 1;
		}
		ArrayList fData = new ArrayList();
	    for (int i = 1; i <= awakeFragment; i++)
	    {
	      fragmentItem = fragmentDao.findByKey(record.getStart(), String.valueOf(i));
	      fData.addAll(fragmentItem.getLeadingData(fragmentItem.getFragmentLen()));
	    }
	    return fData;
	}

	/**
	 * Creates uiHandler while the activity object is constructed, so it already exists when
	 * onCreate and onStart start the first loader threads.
	 */
	public Cal_TabSleepTrackerActivity()
	{
		uiHandler = new SleepChartHandler(this);
	}
	//UI更新样式
	void updateChart(double asleepMinutes, double awakeMinutes)
	{
		// Detaches the old ring view and the five overlay views, writes the two values into
		// AppUtil.sleepPieValues, builds a fresh chart with chartHelper.buildView and then adds
		// the overlays back. Re-adding the overlays after the new chart keeps them as the last
		// children of allLayout. Non-zero inputs are written unchanged, so 420 asleep and 60 awake
		// give a 420 to 60 split.
		circleLayout.removeView(chartView);
		allLayout.removeView(sleptTimeText);
		allLayout.removeView(sleptWordText);
		allLayout.removeView(clockHand);
		allLayout.removeView(clockBackground);
		allLayout.removeView(peopleIcon);
		chartView = null;
		// A zero at either end is replaced by the 0.01/100 pair, so sleepPieValues never ends up
		// holding 0.0.
		if ((asleepMinutes == 0.0D) && (awakeMinutes != 0.0D))
		{
			AppUtil.sleepPieValues[0] = 0.01D;
			AppUtil.sleepPieValues[1] = 100.0D;
		}
		else if ((asleepMinutes != 0.0D) && (awakeMinutes == 0.0D))
		{
			AppUtil.sleepPieValues[0] = 100.0D;
			AppUtil.sleepPieValues[1] = 0.01D;
		}
		else if ((asleepMinutes == 0.0D) && (awakeMinutes == 0.0D))
		{
			AppUtil.sleepPieValues[0] = 100.0D;
			AppUtil.sleepPieValues[1] = 0.01D;
		}
		else
		{
			AppUtil.sleepPieValues[0] = asleepMinutes;
			AppUtil.sleepPieValues[1] = awakeMinutes;
		}
		chartView = chartHelper.buildView(getApplicationContext());
		// Both -2 values are wrap_content.
		circleLayout.addView(chartView, new ActionBar.LayoutParams(-2, -2));
		allLayout.addView(peopleIcon);
		allLayout.addView(clockBackground);
		allLayout.addView(clockHand);
		allLayout.addView(sleptTimeText);
		allLayout.addView(sleptWordText);
	}
	// 判断日期大小（日）
	public static boolean isBefore(String preDate,String nextDate)
	{
        // Returns true only when preDate falls on a strictly earlier day than nextDate. Equal
        // dates give false, which is what stops the next buttons on today. A string that fails to
        // parse only prints a message and leaves its Calendar on the current time, so the
        // comparison still runs.
        boolean flag = false;//两个日期做比较
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar preDay = Calendar.getInstance();
		Calendar nextDay = Calendar.getInstance();
		try
		{
			preDay.setTime(df.parse(preDate));
			nextDay.setTime(df.parse(nextDate));
		}
		catch (ParseException e)
		{
			System.err.println("格式不正确");
		}
		int result = preDay.compareTo(nextDay);
		if ((result != 0) && (result < 0))
		{
			flag = true;
		}
		return flag;
	}
	//判断两个日期的大小（周，月）
	private boolean isBeforeByType(String startTime, String endTime, int mode)
	{
		// Chooses the test that allows a forward step for the mode. Day mode needs the date
		// strictly before today, week mode needs it at least 7 days before, and month mode needs
		// an earlier calendar month. In week mode a date 6 days back gives false, so the view
		// stays on the current week. An unknown mode gives false.
		boolean flag = false;
		switch (mode) {
		case 1:
			flag = isBefore(startTime, endTime);
			break;
		case 2:
			flag = isAtLeastWeekApart(startTime, endTime);
			break;
		case 3:
			flag =isMonthEarlier(startTime, endTime);
			break;
		}
		return flag;
	}
	//计算两个日期之间的分钟数
	long minutesBetween(String start,String end) throws ParseException
	{
		// Parses both yyyy-MM-dd HH:mm strings and divides the millisecond gap by 60000,
		// truncating any remainder. From 22:30 to 06:45 on the next day this gives 495. An end
		// before the start gives a negative count, and a parse failure is thrown to the caller.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date startDate = dateformat.parse(start);
		Date endDate = dateformat.parse(end);
		long minutes = (endDate.getTime() - startDate.getTime()) / (60 * 1000);
		return minutes;
	}
	//giving left zero
	public static String padTwoDigits(String value)
	{
		// Parses the string as an integer and formats it with at least two digits, so "7" becomes
		// "07" and "12" stays "12". Non-numeric input throws NumberFormatException.
		Integer val = Integer.parseInt(value);
		return new DecimalFormat("00").format(val);
	}
	//按月偏移日期，返回该月1日
	private String shiftMonth(String dateVal, int amount) throws Exception
	{
		try
		{
          // Keeps only the yyyy-MM prefix and parses it as the 1st of that month. It then moves
          // amount months with Calendar field 2, MONTH, and appends "-01". Month 12 with amount 1
          // rolls over to month 01 of the next year, and the day of the input is always dropped.
          // Any failure is printed and rethrown as a plain Exception carrying the same message.
          String current = dateVal.substring(0, 7);
          Date fstart = new SimpleDateFormat("yyyy-MM").parse(current);
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(fstart);
          calendar.add(1, 0);
          calendar.add(2, amount);
          calendar.add(5, 0);
          SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
          return simpleDateFormat.format(calendar.getTime()) + "-01";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}
	//根据不同的连接状态设置刷新按钮样式
	void updateRefreshButton(int met) 
	{
		// Codes 20 and 10 enable the button with the active drawable. Any other code disables it
		// and shows the disabled drawable, including the 21 that onStart sets when not connected.
		switch (met) {
		case 20:
		case 10:
			//实现刷新按钮样式
			refreshButton.setBackground(getResources().getDrawable(R.drawable.triprefresh));
			System.out.println("cal_fresh按钮可以点击");
			refreshButton.setClickable(true);
			break;
		default:
			refreshButton.setBackground(getResources().getDrawable(R.drawable.triprefreshdisable));
			System.out.println("cal_fresh按钮不能点击");
			refreshButton.setClickable(false);
			break;
		}
	}
	// 获取指定日期的上一天
	public static String previousDay(String day)
	{
        // Subtracts one from the day of month, Calendar field 5, and relies on Calendar's default
        // lenient mode. Day 0 therefore rolls back to the last day of the previous month, so the
        // 1st of March becomes the last day of February.
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try
        {
        	date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        calendar.setTime(date);
        int previousDay = calendar.get(5) - 1;
        calendar.set(5, previousDay);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
	//根据天、周、月返回当前日期的上一天，周，月的日期
	private String previousDate(String dateVal, int mode)
	{
        // Maps the mode to a step back: one day, seven single-day steps, or the 1st of the
        // previous month through shiftMonth. An empty input returns null. An unknown mode, or a
        // shiftMonth failure, leaves the empty string as the result.
        String pDate = "";
        if (dateVal.equals(pDate)) {
          pDate = null;
        }
        else {
          switch (mode) {
          case 1:
            pDate = previousDay(dateVal);
            break;
          case 2:
        	  pDate = dateVal;
        	   for (int i = 0; i < 7; i++) {
        		   pDate = previousDay(pDate);
        	   }
            break;
          case 3:
        	  try {
				pDate = shiftMonth(dateVal,-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	  break;
          default:        } 
        }
        return pDate;
	}
	// 计算当前周和选择的周之间的差值
	private boolean isAtLeastWeekApart(String preDate,String nextDate)
	{
		// Returns true when nextDate is 7 or more days after preDate, as counted by daysBetween. A
		// parse failure leaves the count at 0 and gives false, and a preDate later than nextDate
		// gives a negative count and false.
		boolean flag = false;
		int day = 0;
		try
		{
			day = daysBetween(preDate, nextDate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		if (day >= 7)
		{
			flag = true;
		}
		return flag;
	}
	//时间+1
	 public static String nextDay(String day)
	 {
	      // Adds one to the day of month and lets lenient Calendar carry past the month end. The
	      // 31st of a 31-day month becomes the 1st of the next month, and the 31st of December
	      // becomes the 1st of January of the next year.
	      Calendar calendar = Calendar.getInstance();
	      Date date = null;
	      try
	      {
	    	  date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
	      }
	      catch (ParseException e)
	      {
	    	  e.printStackTrace();
	      }
	      calendar.setTime(date);
	      int previousDay = calendar.get(5) + 1;
	      calendar.set(5, previousDay);
	      return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	 }
	 //日，周，月+1
	 private String nextDate(String dateVal, int mode)
	 {
      // Mirrors previousDate going forward: one day, seven single-day steps, or the 1st of the
      // next month. An empty input returns null and an unknown mode returns the empty string. In
      // onClick it is only reached after isBeforeByType returned true for the same mode.
      String start = "";
      if (dateVal.equals(start)) {
        start = null;
      }
      else {
        switch (mode) {
        case 1:
          start = nextDay(dateVal);
          break;
        case 2:
          start = dateVal;
          for (int i = 0; i < 7; i++) {
            start = nextDay(start);
          }
          break;
        case 3:
        	try {
        		start = shiftMonth(dateVal, 1);
			} catch (Exception e) {

				e.printStackTrace();
			}
        	break;
        }
      }
      return start;
	 }
	 //比较两个月日期的大小
	private boolean isMonthEarlier(String preDate,String nextDate) 
	{
		// Joins the year and month parts into one integer, so yyyy-MM becomes yyyyMM, and compares
		// the two numbers. A month 12 value is still smaller than month 01 of the following year,
		// so year boundaries compare correctly. The days are ignored, so two dates in the same
		// month give false.
		boolean flag = false;
		String date = preDate;
		String[] prms = date.split("-");
		int startMonth = Integer.parseInt(prms[0] + prms[1]);
		String date2 = nextDate;
		String[] prms2 = date2.split("-");
		int endMonth = Integer.parseInt(prms2[0] + prms2[1]);
        if (startMonth < endMonth) {
        flag = true;
      }
		return flag;
	}
	//计算俩个日期之间的天数
	private int daysBetween(String start,String end) throws ParseException
	{
		// Rounding instead of truncating absorbs an hour gained or lost at a daylight-saving
		// change between the two midnights: 6.958 days still counts as 7.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = dateformat.parse(start);
        Date endDate = dateformat.parse(end);
        // The millisecond difference divided by one day, rounded: dates seven days apart give 7.
        long days = Math.round((endDate.getTime() - startDate.getTime()) / (24D * 60 * 60 * 1000));
        Log.i(TAG,"--" + days + "天");
        return (int) days;
	}
	//主要UI-更新电池界面
	private void updateBatteryIcon()
	{
          // Reads the saved power level, or 100 when nothing was stored. Exactly 0 or 10, 25, 50,
          // 75 and 100 map to the five battery drawables, and any other stored value leaves the
          // background as it was. The last-update text falls back to "N/A". onCreate calls this
          // only after prefs and both page 1 text views are set.
          switch (prefs.getInt("calsrstep1lastpower", 100)) {
          case 0:
          case 10:
        	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power0));
            break;
          case 25:
        	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power1));
            break;
          case 50:
        	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power2));
            break;
          case 75:
        	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power3));
            break;
          case 100:
        	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power4));
            break;
          }
          lastUpdateText.setText(prefs.getString("calsleeplastupdate", "N/A"));
	}
	//设置ViewPager适配器
	private void setupPagerAdapter() 
	{
		// The adapter receives the activity itself. onCreate calls this only after all three pages
		// are in pageViews.
		PageListAdapter pagerAdapter = new PageListAdapter(Cal_TabSleepTrackerActivity.this);
	    viewPager.setAdapter(pagerAdapter);
	}
	//更新第二个日，周，月数据的文本（字符串）
	final void refreshPage2(String dateVal)
	{
		// Sets the title on the calling thread and then starts a new thread. The mode is copied
		// into page as an int and passed by value, so a later tab click does not alter the mode of
		// a load already started. In week mode the title shows the Sunday that begins the week
		// instead of page2Date itself.
		int page = page2Mode;
		if(page == 2)
			calendarText2.setText(formatDateTitle(weekStart(dateVal), page));
		else
			calendarText2.setText(formatDateTitle(dateVal, page));
		//匿名创建一个线程
		new Thread(new ActionRunnable(this, page, dateVal)).start();
	}
	//page2.查询某一天的数据存入List
	final void loadDayRecords(String dateVal)
	{
		// Loads the records of one day, stores them in records, reverses that list in place and
		// posts it to uiHandler as message 793.
		List<SleepRecord> list = new ArrayList<SleepRecord>();
		LookupDao lookupDao = new SleepDao(getApplicationContext());
		list = lookupDao.loadList(dateVal);
		records = list;
		Collections.reverse(records);
		Message msg = new Message();
		msg.what = 793;
		msg.obj = records;
		uiHandler.sendMessage(msg);	
	}
	//page2.更新周数据
	final void loadWeekRecords(String dateVal)
	{
		 // Builds the seven dates of the Sunday-to-Saturday week. weekdayIndex gives 1 for Sunday
		 // up to 7 for Saturday. The first loop adds idx dates going back from dateVal, and the
		 // second adds 7 - idx dates going forward. For a Wednesday (idx 4) the order is Wed, Tue,
		 // Mon, Sun, Thu, Fri, Sat, and records are appended in that order before the whole list
		 // is reversed.
		 List<SleepRecord> list = new ArrayList<SleepRecord>();
		 LookupDao sleepLookupDao = new SleepDao(getApplicationContext());
		 int idx = weekdayIndex(dateVal);
	    
		 List<String> dateList = new ArrayList<String>();
	    
		 String date_1 = dateVal;
		 for (int i = idx; i > 0; i--)
		 {
	       dateList.add(date_1);
	       date_1 = previousDay(date_1);
		 }
	     String dateVal2 = dateVal;
		 for (int i = idx + 1; i < 8; i++)
		 {
		    dateVal2 = nextDay(dateVal2);
		    dateList.add(dateVal2);
		 }
	    for (String date : dateList)
	    { 
	    	List<SleepRecord> list2 = new ArrayList<SleepRecord>();
	    	list2 = sleepLookupDao.loadList(date);
	        for (SleepRecord record : list2)
	        {
	        	list.add(record);
	        }
        }
	    records = list;
	    Collections.reverse(records);
		// Sent as message 846 with an empty Bundle attached. The record list travels as msg.obj.
		Message msg = new Message();
		msg.what = 846;
		Bundle data = new Bundle();
		msg.setData(data);
		msg.obj = records;
		uiHandler.sendMessage(msg);
	}
	//page2.更新月数据
	final void loadMonthRecords(String dateVal)
	{
        // Queries once with SleepDao.listByKey(dateVal) instead of day by day, then reverses the
        // result in place and posts it as message 153.
        List<SleepRecord> list = new ArrayList<SleepRecord>();
        SleepDao sleepLookupDao = new SleepDao(getApplicationContext());
	    list = sleepLookupDao.listByKey(dateVal);
	    records = list;
	    Collections.reverse(records);
		Message msg = new Message();
		msg.what = 153;
		msg.obj = records;
		uiHandler.sendMessage(msg);
	}
	//page3.更新月，周数据显示UI
	final void refreshPage3(String dateVal)
	{
		// Page 3 has only week and month modes, so the else branch always formats a month title.
		int page = page3Mode;
		if(page == 2)
			page3CalendarText.setText(formatDateTitle(weekStart(dateVal), page));
		else
			page3CalendarText.setText(formatDateTitle(dateVal, page));
		// Same title rule as page 2, but unlike refreshPage2 the mode is not passed to the
		// runnable.
		new Thread(new ModeRunnable(this, dateVal)).start();
	}
	//page3,显示周柱状图
	final void loadWeekChart(String dateVal)
	{
		// Prepares the page 3 week data in four steps. It lists the seven dates of dateVal's week,
		// sorts them into calendar order, keeps the longest record of each day, and maps each day
		// index to [hours, efficiency]. The map, the sorted dates, the week's Sunday and the
		// largest whole hour value go to uiHandler as weekMessageWhat.
		List<SleepRecord> list = new ArrayList<SleepRecord>();
		LookupDao sleepLookupDao = new SleepDao(getApplicationContext());
		int idx = weekdayIndex(dateVal);
		List<String> date_7List = new ArrayList<String>();
		int count = idx;
		String sunday = dateVal;
		String date_7 = dateVal;
		// Walks back idx times. sunday ends as the last date added, which is the week's Sunday
		// because weekdayIndex is 1 on Sundays. A Wednesday adds Wed, Tue and Mon and stops after
		// Sun.
		while (count > 0)
		{
			date_7List.add(date_7);
			String previous = previousDay(date_7);
			count--;
			sunday = date_7;
			date_7 = previous;
		}
		String date_1 = dateVal;
     	for(int i = idx+1;i<8;i++){
	       date_1 = nextDay(date_1);
	       date_7List.add(date_1);
     	}
     	// The list always has idx + (7 - idx) = 7 entries, so the array is filled completely. The
     	// nested loop swaps every pair that is not strictly increasing, leaving the earliest date
     	// first so that index 0 is the Sunday.
     	String[] date_weekArray = date_7List.toArray(new String[7]);
     	for (int i = 0; i < date_weekArray.length; i++) {
     		for (int j = i + 1; j < date_weekArray.length; j++) {
     			boolean flag0 = isBefore(date_weekArray[i], date_weekArray[j]);
     			if (!flag0) {
     				String tmp = date_weekArray[i];
     				date_weekArray[i] = date_weekArray[j];
     				date_weekArray[j] = tmp;
     			}
     		}
     	}
       	// Walks the unsorted list. Only the choice of record depends on each date, and chart
       	// indexes come later from the sorted array.
       	for(String dateVal2 : date_7List)
	    {
          List<SleepRecord> list2 = new ArrayList<SleepRecord>();
          list2 =  sleepLookupDao.loadList(dateVal2);
          // A day with no records gets a placeholder that starts and ends at midnight. Its span is
          // 0 minutes, and it still passes through the longest-record choice below.
          if (list2.size() == 0) {
              SleepRecord record000 = new SleepRecord();
              record000.setStart(dateVal2 + " 00:00");
              record000.setEnd(dateVal2 + " 00:00");
              record000.setAwakeMinutes(0);
         
              list2.add(record000);
            }
	        Map<String,Long> hm = new HashMap<String,Long>();
	        for (SleepRecord record2 : list2) 
	        {
	        	try {
	        		hm.put(record2.getStart(), minutesBetween(record2.getStart(), record2.getEnd()));
	        	} catch (ParseException e) {
	        		e.printStackTrace();
	        	}
	        }
	        String tmpStart = "";
	        long tmpMin = 0l;
	        
	        // Keeps the start with the longest span. Because of >=, a later entry of equal length
	        // replaces an earlier one, and HashMap iteration order decides which entry is later.
	        // Every record whose start string equals the winning start is then kept.
	        for(Map.Entry<String,Long> entryVal : hm.entrySet())
	        {
	        	if(entryVal.getValue() >= tmpMin)
	        	{
	        		tmpStart = entryVal.getKey();
	        		tmpMin = entryVal.getValue();
	        	}
	        }
	        for (SleepRecord record_ : list2) {
	        	if (record_.getStart().equals(tmpStart)) {
	        		list.add(record_);
	        	}
	        }
       }
       Map<Integer, List<Double>> chartValues = new HashMap<Integer, List<Double>>();
       int maxY = 0;
       int maxEfficiency = 0;
       // Walks each sorted day index i over all kept records. A record with no duration writes [0,
       // 0] only for a day strictly before today, so today and later days without data have no
       // entry in chartValues. A record with a positive duration writes [durationMinutes / 60,
       // efficiency] at the index of its own start date.
       for (int i = 0; i < date_weekArray.length; i++)
       {
 	 	List<Double> duration = new ArrayList<Double>();
			for (SleepRecord item : list) {
				if (item.getDurationMinutes() <= 0) {
					boolean flag1 = isBefore(date_weekArray[i], todayDate);
					if (flag1) {
						if (date_weekArray[i].equalsIgnoreCase(item.getStart().substring(0, 10))) {
							duration.add(Double.valueOf(0.0D));
							duration.add(Double.valueOf(0.0D));
							chartValues.put(Integer.valueOf(i), duration);
						}
					}
				} else {
					ArrayList fragmentData = loadFragmentData(item);
					int awake = sumAwakeMinutes(fragmentData);
					long timerTot = 0L;
					long categorySum = 0L;
					try {
						timerTot = minutesBetween(item.getStart(),
								item.getEnd());
						categorySum = timerTot - awake;
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Efficiency is the share of the start-to-end span not counted as awake. A
					// 480-minute span with 60 awake gives 420 / 480 * 100 = 87.5.
					double efficiencyRatio = (categorySum * 1.0D / timerTot * 100.0D);
					if (item.getStart().substring(0, 10)
							.equals(date_weekArray[i])) {
						duration.add(Double.valueOf(item.getDurationMinutes()
								* 1.0D / 60.0D));
						duration.add(Double.valueOf(efficiencyRatio));
						chartValues.put(Integer.valueOf(i), duration);
					}
					// maxY keeps the largest hours value cut to int, so 7.5 hours gives 7. It is
					// sent under the key maxY1.
					if (item.getDurationMinutes() * 1.0D / 60.0D > maxY) {
						maxY = (int) (item.getDurationMinutes() * 1.0D / 60.0D);
					}
					if (item.getEfficiency() > maxEfficiency) {
						maxEfficiency = item.getEfficiency();
					}
				}
			}
		}
		Log.i(TAG, "MAP:  " + chartValues);
		Message msg = new Message();
		msg.what = weekMessageWhat;
		Bundle data = new Bundle();
		// The month message sends the same weekarray and maxY1 keys but has no sunday entry.
		data.putString("sunday", sunday);
		data.putStringArray("weekarray", date_weekArray);
		data.putInt("maxY1", maxY);
		msg.setData(data);
		msg.obj = chartValues;
		uiHandler.sendMessage(msg);
	}	
	//page3,显示月柱状图
	final void loadMonthChart(String mDate) {
		// Follows the same steps as loadWeekChart over every day of mDate's month. dayOfMonthIndex
		// gives the day number, the first loop adds that many dates back to the 1st, and the
		// second adds the rest up to daysInMonth. For the 10th of a 30-day month this gives the
		// 10th down to the 1st, then the 11th to the 30th.
		List<SleepRecord> list = new ArrayList<SleepRecord>();
		LookupDao sleepLookupDao = new SleepDao(getApplicationContext());
		
		int end = dayOfMonthIndex(mDate);
		List<String> date_30List = new ArrayList<String>();
		String date_30 = "";
		String date_01 = mDate;
		date_30 = date_01;
		for (int i = end; i > 0; i--)
		{
			date_30List.add(date_30);
			date_30 = previousDay(date_30);
		}
		String date_end = mDate;
		for (int i = end + 1; i < daysInMonth(mDate) + 1; i++)
		{
			date_end = nextDay(date_end);
			date_30List.add(date_end);
		}
		for (String date : date_30List)
		{
			List<SleepRecord> list2 = new ArrayList<SleepRecord>();
			list2 = sleepLookupDao.loadList(date);
			if (list2.size() == 0) {
				SleepRecord emptyRecord = new SleepRecord();
				emptyRecord.setStart( date + " 00:00" );
				emptyRecord.setEnd( date + " 00:00");
				emptyRecord.setAwakeMinutes(0);
		         
				list2.add(emptyRecord);
			}
			Map<String,Long> hmMonth = new HashMap<String,Long>();
			for (SleepRecord record : list2) 
			{
	        	try {
	        		hmMonth.put( record.getStart(), minutesBetween(record.getStart(), record.getEnd()) );
	        	} catch (ParseException e) {
	        		e.printStackTrace();
	        	}
	        }
			String tmpStart = "";
			long tmpMin = 0l;
			//遍历获取最大值
			for(Map.Entry<String,Long> entryVal : hmMonth.entrySet())
			{
				if(entryVal.getValue() >= tmpMin)
				{
					tmpStart = entryVal.getKey();
					tmpMin = entryVal.getValue();
				}
			}
			for (SleepRecord record_ : list2) {
				if (record_.getStart().equals(tmpStart)) {
					list.add(record_);
				}
			}
       	  }
       Map<Integer,List<Double>> chartValues = new HashMap<Integer,List<Double>>();
       // date_30List holds exactly daysInMonth entries, so the array is filled. The same pairwise
       // sort then puts the 1st at index 0.
       String[] date_monthArray = date_30List.toArray(new String[daysInMonth(mDate)]);
       for (int i = 0; i < date_monthArray.length; i++) {
			for (int j = i + 1; j < date_monthArray.length; j++) {
				boolean flag = isBefore(date_monthArray[i],
						date_monthArray[j]);
				if (!flag) {
					String tmp = date_monthArray[i];
					date_monthArray[i] = date_monthArray[j];
					date_monthArray[j] = tmp;
				}
			}
		}
		int maxY = 0;
		int maxEfficiency = 0;
		for (int i = 0; i < date_monthArray.length; i++) {
			List<Double> duration = new ArrayList<Double>();
			for (SleepRecord item : list) {
				if (item.getDurationMinutes() <= 0) {
					boolean flag1 = isBefore(date_monthArray[i], todayDate);
					if (flag1) {
						if (date_monthArray[i].equalsIgnoreCase(item.getStart()
								.substring(0, 10))) {
							duration.add(Double.valueOf(0.0D));
							duration.add(Double.valueOf(0.0D));
							chartValues.put(Integer.valueOf(i), duration);
						}
					}
				} else {
					ArrayList fragmentData = loadFragmentData(item);
					int awake = sumAwakeMinutes(fragmentData);
					long timerTot = 0L;
					long categorySum = 0L;
					try {
						timerTot = minutesBetween(item.getStart(),
								item.getEnd());
						categorySum = timerTot - awake;
					} catch (ParseException e) {
						e.printStackTrace();
					}
					double efficiencyRatio = (categorySum * 1.0D / timerTot * 100.0D);
					if (item.getStart().substring(0, 10)
							.equals(date_monthArray[i])) {
						duration.add(Double.valueOf(item.getDurationMinutes()
								* 1.0D / 60.0D));
						duration.add(Double.valueOf(efficiencyRatio));
						chartValues.put(Integer.valueOf(i), duration);
					}

					if (item.getDurationMinutes() * 1.0D / 60.0D > maxY) {
						maxY = (int) (item.getDurationMinutes() * 1.0D / 60.0D);
					}

					if (item.getEfficiency() > maxEfficiency) {
						maxEfficiency = item.getEfficiency();
					}
				}
			}
		}
		// Posted as monthMessageWhat, with the sorted month dates under the weekarray key.
		Message msg = new Message();
		msg.what = monthMessageWhat;
		Bundle data = new Bundle();
		data.putStringArray("weekarray", date_monthArray);
		data.putInt("maxY1", maxY);
		msg.setData(data);
		msg.obj = chartValues;
		uiHandler.sendMessage(msg);
	}
	private int weekdayIndex(String dateVal)
	{
       // Returns Calendar field 7, DAY_OF_WEEK, unchanged: 1 for Sunday through 7 for Saturday. If
       // the string fails to parse, the calendar stays on the current time and today's weekday is
       // returned.
       int idx = 0;
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	   Calendar calendar = Calendar.getInstance();
		try
		{
			calendar.setTime(df.parse(dateVal));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
       if (calendar.get(7) == 1) {
            idx = 1;
       }
       else if (calendar.get(7) == 2) {
         idx = 2;
       }
       else if (calendar.get(7) == 3) {
           idx = 3;
       }
       else if (calendar.get(7) == 4) {
         idx = 4;
       }
       else if (calendar.get(7) == 5) {
         idx = 5;
       }
       else if (calendar.get(7) == 6) {
         idx = 6;
       }
       else if (calendar.get(7) == 7) {
         idx = 7;
       }
       return idx;
	}
	private int dayOfMonthIndex(String mDate)
	{
       // Returns Calendar field 5, the day of the month, unchanged, from 1 to 31. A parse failure
       // gives the current day of the month.
       int idx = 0;
	   DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	   Calendar calendar = Calendar.getInstance();
		try
		{
			calendar.setTime(df.parse(mDate));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
       if (calendar.get(5) == 1) {
         idx = 1;
       }
       else if (calendar.get(5) == 2) {
         idx = 2;
       }
       else if (calendar.get(5) == 3) {
         idx = 3;
       }
       else if (calendar.get(5) == 4) {
         idx = 4;
       }
       else if (calendar.get(5) == 5) {
         idx = 5;
       }
       else if (calendar.get(5) == 6) {
         idx = 6;
       }
       else if (calendar.get(5) == 7) {
         idx = 7;
       }
       else if (calendar.get(5) == 8) {
         idx = 8;
       }
       else if (calendar.get(5) == 9) {
         idx = 9;
       }
       else if (calendar.get(5) == 10) {
         idx = 10;
       }
       else if (calendar.get(5) == 11) {
         idx = 11;
       }
       else if (calendar.get(5) == 12) {
         idx = 12;
       }
       else if (calendar.get(5) == 13) {
         idx = 13;
       }
       else if (calendar.get(5) == 14) {
         idx = 14;
       }
       else if (calendar.get(5) == 15) {
         idx = 15;
       }
       else if (calendar.get(5) == 16) {
         idx = 16;
       }
       else if (calendar.get(5) == 17) {
         idx = 17;
       }
       else if (calendar.get(5) == 18) {
         idx = 18;
       }
       else if (calendar.get(5) == 19) {
         idx = 19;
       }
       else if (calendar.get(5) == 20) {
         idx = 20;
       }
       else if (calendar.get(5) == 21) {
         idx = 21;
       }
       else if (calendar.get(5) == 22) {
         idx = 22;
       }
       else if (calendar.get(5) == 23) {
         idx = 23;
       }
       else if (calendar.get(5) == 24) {
         idx = 24;
       }
       else if (calendar.get(5) == 25) {
         idx = 25;
       }
       else if (calendar.get(5) == 26) {
         idx = 26;
       }
       else if (calendar.get(5) == 27) {
         idx = 27;
       }
       else if (calendar.get(5) == 28) {
         idx = 28;
       }
       else if (calendar.get(5) == 29) {
         idx = 29;
       }
       else if (calendar.get(5) == 30) {
         idx = 30;
       }
       else if (calendar.get(5) == 31) {
         idx = 31;
       }
       return idx;
	}
	//分钟数格式化为小时和分钟（换行分隔）
	final String formatMinutesShort(String argObj)
	{
		// Parses a whole number of minutes. Under 60 only minutes are printed. Otherwise the hours
		// and remaining minutes go on two lines split by \r\n, so "135" gives 2 with the hour
		// label, then 15 with the minute label.
		int minutes = Integer.parseInt(argObj);
		String minutesStr;
		if (minutes < 60) {
			minutesStr = minutes + getString(R.string.tabsleep_tracker_activity_m);
		} else {
			int h = minutes / 60;
			int m = minutes % 60;
			minutesStr = h + getString(R.string.tabsleep_tracker_activity_h) +"\r\n"+ m + getString(R.string.tabsleep_tracker_activity_m);
		}
		return minutesStr;
	}
	//分钟数格式化为小时和分钟（空格分隔）
	final String formatMinutesLong(String argObj)
	{
		// Splits the minutes the same way as formatMinutesShort but keeps one line with a space.
		// "135" gives 2 with the hour label, a space, then 15 with the minute label.
		int minutes = Integer.parseInt(argObj);
		String minutesStr;
		if (minutes < 60) {
			minutesStr = minutes + getString(R.string.tabsleep_tracker_activity_m);
		} else {
			int h = minutes / 60;
			int m = minutes % 60;
			minutesStr = h + getString(R.string.tabsleep_tracker_activity_h) +" "+ m + getString(R.string.tabsleep_tracker_activity_m);
		}
		return minutesStr;
	}
	//根据日期-格式化日期
	private String formatDateWithWeekday(String date)
	{
        // Expects yyyyMMdd without dashes, as removeDateDashes produces, and appends the localized
        // weekday in brackets. The Calendar fields print without padding, so month 03 shows as 3.
        // Japanese and Chinese put the year first and other languages the day first.
        String push = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar c = Calendar.getInstance();
		try
		{
			c.setTime(sdf.parse(date));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
        if (c.get(7) == 1) {
            push = getResources().getString(R.string.WeekNames_sunday);
        }
        if (c.get(7) == 2) {
            push = getResources().getString(R.string.WeekNames_monday);
        }
        if (c.get(7) == 3) {
            push = getResources().getString(R.string.WeekNames_tuesday);
        }
        if (c.get(7) == 4) {
          push = getResources().getString(R.string.WeekNames_wed);
        }
        if (c.get(7) == 5) {
	          push = getResources().getString(R.string.WeekNames_thu);
	    }
        if (c.get(7) == 6) {
	          push = getResources().getString(R.string.WeekNames_fri);
	    }
        if (c.get(7) == 7) {
          push = getResources().getString(R.string.WeekNames_sat);
        }
        if( AppUtil.language.equalsIgnoreCase("ja") || 
    		AppUtil.language.equalsIgnoreCase("zh"))
        	return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "(" + push + ")";	
        else {
			return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + "(" + push + ")";
		}
	}
	//初始化控件-按钮
	public void initViews()
	{
		// Creates progressDialog, so this has to run before the sync dialog is shown or cancelled.
		// The receiver registered here for four actions is unregistered in onDestroy. That pairing
		// relies on initViews running once per activity instance, as onCreate does.
		progressDialog = new ProgressDialog(this);
        refreshButton = (TextView)findViewById(R.id.cal_sleep_strefreshiv);
        refreshButton.setOnClickListener(this);
        progressDialog.setOnCancelListener(new DateDialogCancelListener2(this));
        //注册广播
    	IntentFilter intentFilter = new IntentFilter();
    	//刷新切换第一个界面的数据时
    	intentFilter.addAction("com.evveza.myway.caltabsleep.getdate");
    	//连接状态变化时
    	intentFilter.addAction("com.evveza.myway.calconn_state");
    	//计步刷新时发出广播
    	intentFilter.addAction("com.evveza.myway.calstephasfinish");
    	//睡眠刷新时发出广播
    	intentFilter.addAction("com.evveza.myway.calsleephasfinish");
    	registerReceiver(refreshReceiver, intentFilter);
	}
	public void showDay(String dateVal)
	{
		// The header is built from dailyDate, not from dateVal. Every caller in this class assigns
		// dailyDate and then passes it in, so the two match.
		pickDateText.setText(formatDateWithWeekday(removeDateDashes(dailyDate)));
		List<SleepRecord> dbList = new ArrayList<SleepRecord>();
		LookupDao lookupDao = new SleepDao(getApplicationContext());
		dbList = lookupDao.loadList(dateVal);
		SleepRecord bestRecord = new SleepRecord();
		// With no records, every text resets to 0 minutes, AppUtil.currentDate and historyList are
		// cleared, and the ring is redrawn through updateChart(0, 0). Otherwise the list and an
		// empty SleepRecord go to a BestSleepDateLoader thread.
		if ((dbList.isEmpty()) || (dbList.size() == 0))
		{
			startDateText.setText("");
		    endDateText.setText("");
		    startTimeText.setText("");
		    endTimeText.setText("");
		    allTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
		    awakeTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
		    lightSleepTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
		    asleepTimeText.setText("0" + getString(R.string.tabsleep_tracker_activity_m));
		    sleptTimeText.setText("0"  + getString(R.string.tabsleep_tracker_activity_m));
		    AppUtil.currentDate = "";
		    AppUtil.historyList.clear();
		    Log.i(TAG, "ConstantHelper.Fragment0_72:"+AppUtil.historyList);
		    updateChart(0.0D, 0.0D);
		    Log.i(TAG, "cal_sleep_为空或为零");
		}
		else
		{
			BestSleepDateLoader bestSleepDateWorker;
            bestSleepDateWorker = new BestSleepDateLoader(this, bestRecord, dbList);
            bestSleepDateWorker.start();
        }
	}
	//保存电池信息与更新时间
	public void savePowerAndDate()
	{
	    // Does nothing when calDataList is null or empty, so the stored power level and date keep
	    // their old values.
	    if ((AppUtil.calDataList != null) && (AppUtil.calDataList.size() != 0) && (!AppUtil.calDataList.isEmpty()))
	    {
	    	// Index 2 of calDataList is the value saved as the last power level. The date is
	    	// saved as yyyy-MM-dd, and updateBatteryIcon reads both back. Each of the two edits is
	    	// committed on its own.
	    	int temp = AppUtil.calDataList.get(2);
	    	prefs.edit().putInt("calsrstep1lastpower", temp).commit();
	    	prefs.edit().putString("calsleeplastupdate", todayYear + "-" + todayMonth + "-" + todayDay).commit();
            // Applies the same level-to-drawable mapping as updateBatteryIcon to the new value
            // straight away. Values outside 0, 10, 25, 50, 75 and 100 leave the icon unchanged.
            switch (temp){
            case 0:
            case 10:
        	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power0));
            	break;
            case 25:
          	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power1));
              break;
            case 50:
          	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power2));
              break;
            case 75:
          	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power3));
              break;
            case 100:
          	  batteryIcon.setBackground(getResources().getDrawable(R.drawable.power4));
              break;
            }
	    }
	}
	
	public void showSyncDialog()
	{
	    // Style 0 is the spinner. The dialog can be closed with back but not by touching outside
	    // it, and cancelling runs the DateDialogCancelListener2 set in initViews.
	    progressDialog.setProgressStyle(0);
	    progressDialog.setTitle(R.string.tab_trip_activity_sync_synchronizing);
	    progressDialog.setMessage(getString(R.string.tab_trip_activity_sync_wait));
	    progressDialog.setIndeterminate(false);
	    progressDialog.setCancelable(true);
	    progressDialog.setCanceledOnTouchOutside(false);
	    progressDialog.show();
	}
	
	//在新线程中同步手机数据库中的数据，否则关闭进度框
	public void syncDatabase()
	{
	    // Needs at least two entries from loadAll, which the log line reads as the earliest and
	    // latest date. These are passed, with the stored id and password (empty strings when
	    // unset), to a DataSyncTask thread that reports to dataHandler.
	    if (AppUtil.calStepIdRegistered)
	    {
	      List<String> dateList = new ArrayList();
	      SleepDao lookupDao = new SleepDao(getApplicationContext());
	      dateList = lookupDao.loadAll();
	      Log.v(TAG, "phone database earlist date:" + dateList.get(0) + "   last date:" + dateList.get(1));
	      
	      String comId = prefs.getString("com_spark_cal_trip_commondity_id", "");
	      String comPw = prefs.getString("com_spark_cal_trip_commondity_password", "");
	      new Thread(new DataSyncTask(comId, comPw, dateList.get(0), dateList.get(1), dataHandler, getApplicationContext())).start();
	    }
	    else
	    {
	      // When AppUtil.calStepIdRegistered is false nothing is synced. Closing the dialog with cancel also
	      // runs its cancel listener.
	      progressDialog.cancel();
	    }
	}
	//去掉日期中的“-”
	public String removeDateDashes(String dateVal) 
	{
       // Accepts only a 10-character string, so yyyy-MM-dd becomes yyyyMMdd. Any other length
       // prints a message and returns null.
       String fData = "";
       if (dateVal.length() != 10) {
         System.out.println("removeDateFormat():参数格式错误");
         fData = null;
       }
       else {
    	 String[] ps = dateVal.split("-");
    	 for (String p : ps) {
    		 fData = fData + p;
    	 }
       }
       return fData;
	}
	
	//获取所在周的周日日期
	public String weekStart(String dateVal)
	{
      // Returns the Sunday of dateVal's week. date_0 trails date_1 by one step, so the loop moves
      // back idx - 1 days. For a Wednesday (idx 4) date_0 goes Wed, Tue, Mon, Sun and Sun is
      // returned. A Sunday returns itself.
      int idx = weekdayIndex(dateVal);
      
      List dateList = new ArrayList();
      dateList.add(dateVal);
      String date_0 = dateVal;
      String date_1 = dateVal;
      for (int i = idx; i > 0; i--)
      {
        date_0 = date_1;
        
    	dateList.add(date_1);
    	
        date_1 = previousDay(date_1);
      }
      return date_0;
	}
	//计算某一月有多少天
	public int daysInMonth(String dateVal)
	{
	  Calendar calendar =Calendar.getInstance();
	  
	  //先设为1日，避免当前日期超出目标月天数时跳到下个月
	  calendar.set(5, 1);
	  // Reads year and month from fixed positions of yyyy-MM-dd. The month is stored zero-based,
	  // so "02" sets 1, and getActualMaximum then gives 28 or 29 depending on the year.
	  calendar.set(1, Integer.parseInt(dateVal.substring(0, 4)));
	  calendar.set(2, Integer.parseInt(dateVal.substring(5, 7)) - 1);
	  
	  return calendar.getActualMaximum(5);
	}
	//回到应用后执行(设置完时间，返回时执行)
	@Override
	protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
	{
	    // Handles only result code 10 and does not check the request code. The picked "gdate"
	    // string goes to whichever page is showing. Page 3 uses the date as picked, and
	    // refreshPage3 still titles it by its week's Sunday in week mode.
	    if (paramInt2 == 10)
	    {
	      String sendDate = paramIntent.getStringExtra("gdate");
	      int encryptPage = viewPager.getCurrentItem();
	      
	      switch (encryptPage)
	      {
	      case 0: 
	    	  // 第一页更新
		      dailyDate = sendDate;
		      showDay(dailyDate);
		      break;
		  case 1:
			  // 第二页更新
			  page2Date = sendDate;
			  refreshPage2(page2Date);
			  break;
		  case 2:
			  // 第三页更新
			  page3Date = sendDate;
			  refreshPage3(page3Date);
			  break;
	      }
	    }
	}
	
	// 按下返回键时回到主页
	@Override
	public void onBackPressed()
	{
		// Runs the default back handling first, then starts the home page and finishes this
		// activity.
		super.onBackPressed();
		startActivity(new Intent(this, HomePageActivity.class));
		finish();
	}
	
	//点击事件
	@Override
	public void onClick(View v)
	{
		// Every button on all three pages shares this listener and is told apart by view id. A
		// forward button moves only while the stored date passes isBefore or isBeforeByType
		// against today for the active mode, so a step never lands after today. Backward buttons
		// have no lower limit.
		switch (v.getId())
		{
		case R.id.cal_stpreviousiv:
			dailyDate = previousDay(dailyDate);
			showDay(dailyDate);
			break;
		case R.id.cal_stnextiv:
	        if (isBefore(dailyDate, todayYear + "-" + todayMonth + "-" + todayDay)) {
	          dailyDate = nextDay(dailyDate);
	          showDay(dailyDate);
	        }
	          break;
		case R.id.cal_sleeppickcal:
			Intent intent = new Intent(this, DateWidget.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.cal_sleeppage2_daliy:
			// Switching the page 2 tab keeps page2Date and only changes how it is read.
			page2Mode = 1;
			refreshPage2(page2Date);
			break;
		case R.id.cal_sleeppage2_weekly:
		    page2Mode = 2;
		    refreshPage2(page2Date);
		    break;
		case R.id.cal_sleeppage2_monthy:
		    page2Mode = 3;
		    refreshPage2(page2Date);
		    break;
		case R.id.cal_sleeppreviousiv2: 
		    page2Date = previousDate(page2Date, page2Mode);
		    refreshPage2(page2Date);
		    break;
		case R.id.cal_sleepnextiv2: 
		    if (isBeforeByType(page2Date, todayYear + "-" + todayMonth + "-" + todayDay, page2Mode)){
		      page2Date = nextDate(page2Date, page2Mode);
		      refreshPage2(page2Date);
		    }
		    break;
		case R.id.cal_sleepcalend2:
			Intent intent2 = new Intent(this, DateWidget.class);
			startActivityForResult(intent2, 100);
			break;
		case R.id.cal_sleep3_weekly:
			page3Mode = 2;
			// Switching page 3 to weeks first snaps page3Date to its Sunday, so later seven-day
			// steps keep landing on Sundays.
			page3Date = weekStart(page3Date);
			refreshPage3(page3Date);
			break;
		case R.id.cal_sleep3_monthy:
		    // The monthly tab keeps the date as it is. The first step back or forward moves it to
		    // a 1st through shiftMonth.
		    page3Mode = 3;
		    refreshPage3(page3Date);
		    break;
		case R.id.cal_stpreviousiv3:
		    page3Date = previousDate(page3Date, page3Mode);
		    refreshPage3(page3Date);
		    break;
		case R.id.cal_stnextiv3:
	        if (isBeforeByType(page3Date, todayYear + "-" + todayMonth + "-" + todayDay, page3Mode)){
		          page3Date = nextDate(page3Date, page3Mode);
		          refreshPage3(page3Date);
		    }
		    break;
		case R.id.cal_sleeppage3cal:
			Intent intent3 = new Intent(this, DateWidget.class);
			startActivityForResult(intent3, 100);
			break;
		case R.id.cal_sleep_strefreshiv:
			// An empty calDataList shows the short no-data toast. A negative value at index 1
			// matches neither branch below and does nothing.
			if (!AppUtil.calDataList.isEmpty()&& (AppUtil.calDataList.size() !=0)){
			    // When calDataList index 1 is 0, the no-data toast is shown and only the battery
			    // level and date are updated.
			    if (AppUtil.calDataList.get(1).intValue() == 0) {
			        Toast.makeText(getApplicationContext(), R.string.refresh_no_data, 0).show();
			        //无数据时只更新电池信息与更新时间
			        savePowerAndDate();
                    if( AppUtil.language.equalsIgnoreCase("ja") || 
               		    AppUtil.language.equalsIgnoreCase("zh"))
			        	lastUpdateText.setText(todayYear + "/" + todayMonth + "/" + todayDay);
                    else{
                    	lastUpdateText.setText(todayDay + "/" + todayMonth + "/" + todayYear);//显示 日/月/年
                    }
			    }else{
				    //有数据时请求从设备读取数据
				    if (AppUtil.calDataList.get(1).intValue() > 0){
					    // For a positive value the battery level and date are also stored,
					    // ReadyRunnable is posted to the UI thread, and the refresh action is
					    // broadcast.
					    savePowerAndDate();
					    runOnUiThread(new ReadyRunnable(this));
					    //发送刷新广播
					    Intent intent7 = new Intent();
					    intent7.setAction("com.evveza.myway.caltabsleep.refresh");
					    sendBroadcast(intent7);
					    Log.i(TAG, "cal_sleep页面数据刷新请求发送");
				    }
			    }
		    }else{
			    Toast.makeText(getApplicationContext(), R.string.refresh_no_data, 0).show();
			    Log.i(TAG, "calsleep无效刷新请求，BLE无数据");
		    }
			break;
		}
	}
	//广播接收者
	public BroadcastReceiver refreshReceiver = new SleepBroadcastReceiver(Cal_TabSleepTrackerActivity.this);
	
	//同步结果处理
	public Handler dataHandler = new ConnectErrorHandler(Cal_TabSleepTrackerActivity.this);
	
	//设置布局
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initViews runs right after setContentView because it looks up the refresh button in the
		// activity layout. Every other view is looked up inside the three inflated pages through
		// their own findViewById.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cal_tabsleeptracker);
		initViews();
		
		// Mode 4 is MODE_MULTI_PROCESS. The same file holds the power level, the last-update date
		// and the account id and password read in this class.
		prefs = getSharedPreferences("mywaydate", 4);
	    today = Calendar.getInstance();
		// Builds today as zero-padded yyyy-MM-dd, adding 1 to the month because Calendar.MONTH is
		// zero-based. All three pages start on this date.
		todayYear = today.get(Calendar.YEAR)+"";
		todayMonth = today.get(Calendar.MONTH)+1+"";
		todayMonth = padTwoDigits(todayMonth);
		todayDay = today.get(Calendar.DATE)+"";
		todayDay = padTwoDigits(todayDay);
		todayDate =todayYear+"-"+todayMonth+"-"+todayDay;
		dailyDate = todayDate;
		page2Date = todayDate;
	    page3Date = todayDate;
		
		viewPager = (ViewPager)findViewById(R.id.cal_sleeptrackerviewpager);
		page1Image =(ImageView)findViewById(R.id.cal_sleepviewpage1);
		page2Image =(ImageView)findViewById(R.id.cal_sleepviewpage2);
		page3Image =(ImageView)findViewById(R.id.cal_sleepviewpage3);
		//OnPage滑动监听
		viewPager.setOnPageChangeListener(new ThreePointPageListener(Cal_TabSleepTrackerActivity.this));
		
		//加载三页布局
		LayoutInflater localInflater = LayoutInflater.from(Cal_TabSleepTrackerActivity.this);
		View localView1 = localInflater.inflate(R.layout.cal_sleeptrackerpage1, null);
		View localView2 = localInflater.inflate(R.layout.cal_sleeptrackerpage2, null);
		View localView3 = localInflater.inflate(R.layout.cal_sleeptrackerpage3, null);
		//Page数据区
		pageViews.add(localView1);
		pageViews.add(localView2);
		pageViews.add(localView3);
		//设置ViewPager适配器
		setupPagerAdapter();
		//page1,电池配置
		batteryIcon = (TextView) localView1.findViewById(R.id.cal_lastbatterysleep);
		lastUpdateText =  (TextView) localView1.findViewById(R.id.cal_lastupdatetimesleep);
		//page1,Sleep配置
		asleepTimeText = (TextView) localView1.findViewById(R.id.cal_asleeptime);
		awakeTimeText = (TextView) localView1.findViewById(R.id.cal_awaketime);
		lightSleepTimeText =  (TextView) localView1.findViewById(R.id.cal_lightsleep_time);
		
		startDateText = (TextView) localView1.findViewById(R.id.cal_startdate);
		endDateText = (TextView) localView1.findViewById(R.id.cal_enddate);
		startTimeText = (TextView) localView1.findViewById(R.id.cal_starttime);
		endTimeText = (TextView) localView1.findViewById(R.id.cal_endtime);
	    allTimeText = (TextView) localView1.findViewById(R.id.cal_alltime);
	    //Page1,日期变化
	    prevDayButton = (ImageView)localView1.findViewById(R.id.cal_stpreviousiv); 
	    nextDayButton = (ImageView)localView1.findViewById(R.id.cal_stnextiv); 
	    pickDateText = (TextView)localView1.findViewById(R.id.cal_sleeppickcal); 
	    prevDayButton.setOnClickListener(this);
	    nextDayButton.setOnClickListener(this);
	    pickDateText.setOnClickListener(this);
		//page1,显示电池与更新时间
		updateBatteryIcon();
		//Page1.中间圆
	    circleLayout = (RelativeLayout)localView1.findViewById(R.id.cal_draw_circle);
	    allLayout = (RelativeLayout)localView1.findViewById(R.id.relaAll);
	    //Page1.时间针
		clockBackground = (ImageView)localView1.findViewById(R.id.clock_bg1);
		clockHand = (ImageView)localView1.findViewById(R.id.sleeptrackerOfClock1);
		//Page1.You slept
		peopleIcon = (ImageView)localView1.findViewById(R.id.sleep_people1);
		sleptTimeText = (TextView)localView1.findViewById(R.id.page1_you_slept);
		sleptWordText = (TextView)localView1.findViewById(R.id.page1_you_sleptword);
		//page2.初始化
		sleepListView = (ListView)localView2.findViewById(R.id.cal_spagelist);
		//page2,按钮设置 
		dailyTab = (TextView)localView2.findViewById(R.id.cal_sleeppage2_daliy);
		weeklyTab = (TextView)localView2.findViewById(R.id.cal_sleeppage2_weekly);
		monthlyTab = (TextView)localView2.findViewById(R.id.cal_sleeppage2_monthy);
	    prevWeekButton = (ImageView) localView2.findViewById(R.id.cal_sleeppreviousiv2);
	    nextWeekButton = (ImageView) localView2.findViewById(R.id.cal_sleepnextiv2);	  
	    //page2,日期显示
		calendarText2 = (TextView)localView2.findViewById(R.id.cal_sleepcalend2);
	    //page2,事件
	    dailyTab.setOnClickListener(this);
	    weeklyTab.setOnClickListener(this);
	    monthlyTab.setOnClickListener(this);
	    prevWeekButton.setOnClickListener(this);
	    nextWeekButton.setOnClickListener(this);
	    calendarText2.setOnClickListener(this);
	    //page3,按钮获取
	    page3WeeklyTab = (TextView)localView3.findViewById(R.id.cal_sleep3_weekly);
	    page3MonthlyTab = (TextView)localView3.findViewById(R.id.cal_sleep3_monthy);
	    page3PrevButton = (ImageView) localView3.findViewById(R.id.cal_stpreviousiv3);
	    page3NextButton = (ImageView)localView3.findViewById(R.id.cal_stnextiv3);
	    //page3,日期显示
	    page3CalendarText = (TextView)localView3.findViewById(R.id.cal_sleeppage3cal);
	  	    
	    chartContainer = (LinearLayout)localView3.findViewById(R.id.cal_sleepchartpage3);
	    //page3,事件
	    page3WeeklyTab.setOnClickListener(this);
	    page3MonthlyTab.setOnClickListener(this);
	    page3PrevButton.setOnClickListener(this);
	    page3NextButton.setOnClickListener(this);
	    page3CalendarText.setOnClickListener(this);
	    //第一页图形
	    chartHelper = new CalendarRingChart();
	    // Gives chartView an initial value, which updateChart removes from circleLayout before it
	    // builds a new one.
	    chartView = chartHelper.getView(this);
	    
	    records = new ArrayList();
	    //第三页图表
	    sleepChartView = chartCreator.getView(getApplicationContext(), new int[] { Color.GREEN,Color.BLUE });
	    chartContainer.setBackgroundColor(Color.rgb(230, 230, 230));//背景色
	    chartContainer.addView(sleepChartView, new ActionBar.LayoutParams(-2,-2));
	}
	@Override
	protected void onDestroy()
	{
		// Undoes the registration made by initViews in onCreate.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	//Page 1,2,3更新数据显示
	@Override
	protected void onStart()
	{
		// Reloads all three pages for their stored dates each time the activity starts. It then
		// sets the refresh button from the AppUtil connection flag: connected gives 20, which
		// enables it, and otherwise 21, which disables it. statusCode is static, so the last value
		// is shared by every instance.
		super.onStart();
		showDay(dailyDate);
		refreshPage2(page2Date);
		refreshPage3(page3Date);
		if(AppUtil.calStepConnected){
			statusCode = 20;
		}else{
			statusCode = 21;
		}
		updateRefreshButton(statusCode);
	}
}
