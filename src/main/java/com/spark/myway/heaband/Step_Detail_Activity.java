/*
 * Shows a chart of stored activity values for one day, week, month or year, with tabs to pick the
 * period and arrows to step between periods. showPeriod runs from onResume and from the tab and
 * arrow clicks: it writes the period label and starts a StepDetailTask on a new thread. The load
 * methods read DAO rows for the chosen range, the two dispatch methods pick a send method by
 * chartType, and each send method packs the values, their labels and their maximum into a Message
 * for the handler. currentDate, period and chartType are the shared state that clicks and activity
 * results change before the next load.
 */
package com.spark.myway.heaband;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.calendar.DateWidget;
import com.evveza.myway.chart.TrendChart;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.StepCountDaoImpl;
import com.evveza.myway.dao.StepDetailDao;
import com.evveza.myway.dao2.ItemDao;
import com.evveza.myway.dao2.PairDao;
import com.evveza.myway.model.SleepDetail;
import com.evveza.myway.model.SleepSummary;
import com.spark.tapcheck.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the click listener for every button and tab in initViews, so all taps arrive
 * in onClick.
 */
public class Step_Detail_Activity extends Activity implements View.OnClickListener {
	private static final String TAG = Step_Detail_Activity.class.getSimpleName();
	ImageView previousButton, nextButton;
	/**
	 * Both hold dates as four-digit year, month and day joined by dashes, the form that isBefore
	 * parses and that formatLabel and daysInMonth split by position.
	 */
	String currentDate, todayDate;
	TextView dateText, captionView, captionTitleView;
	Button updateButton, backButton;
	Calendar today;
	String todayYear, todayMonth, todayDay;
	RelativeLayout chartLayout;
	TrendChart chart;
	View chartView;
	TextView dailyButton, weeklyButton, monthlyButton, yearlyButton;
	/**
	 * Opened in onCreate under PREF_FOR_STEP_TRACKER; only the stride value is read from it here.
	 */
	SharedPreferences prefs;
	/**
	 * Read once in onCreate from "profileuserstride" with a default of 80, and used only by
	 * sendDayDistance.
	 */
	int stride;
	
	/**
	 * Builds the caption above the chart from a dash-separated date and the current period (1
	 * total, 2 day, 3 week, 4 month, 5 year). For "ja" and "zh" the year comes first, otherwise
	 * the day does. Any other period value returns an empty string.
	 */
	private String formatLabel(String date,int period){
		String labelV="";
		switch(period){
		case 1:
			labelV=this.getResources().getString(R.string.dateWidget_total); 
			break;
		case 2:
			// For "2024-03-05" and a language other than "ja" or "zh", the parts are 2024, 03 and
			// 05, giving "05/03/2024" followed by the daily suffix.
			String[] dayV=date.split("-");
		    if(com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("ja")||com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("zh"))
		    {
		    	labelV=dayV[0]+"/"+dayV[1]+"/"+dayV[2]+" "+this.getResources().getString(R.string.dateWidget_daliy);
		    }
		    else
		    {
		    	labelV=dayV[2]+"/"+dayV[1]+"/"+dayV[0]+" "+this.getResources().getString(R.string.dateWidget_daliy);
		    }
			break;
		case 3:
			String[] weekS=date.split("-");
			if(com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("ja")||com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("zh"))
		    {
		    	labelV=weekS[0]+"/"+weekS[1]+"/"+weekS[2]+" "+this.getResources().getString(R.string.dateWidget_weekly);
		    }
		    else
		    {
		    	labelV=weekS[2]+"/"+weekS[1]+"/"+weekS[0]+" "+this.getResources().getString(R.string.dateWidget_weekly);
		    }
			break;
		case 4:
			// Only the year and month parts are used, so "2024-03-05" becomes "2024/03" for "ja"
			// or "zh" and "03/2024" otherwise.
			String[] monthS=date.split("-");
			
			if(com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("ja")||com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("zh"))
		    {
		    	labelV=monthS[0]+"/"+monthS[1]+" "+this.getResources().getString(R.string.dateWidget_monthly);
		    }
		    else
		    {
		    	labelV=monthS[1]+"/"+monthS[0]+" "+this.getResources().getString(R.string.dateWidget_monthly);
		    }
			break;
		case 5:
			// Takes the first four characters, so the date must start with a four-digit year.
			String yearS=date.substring(0, 4);
			labelV=yearS+" "+this.getResources().getString(R.string.dateWidget_yearly);
			break;
		}
		return labelV;
	}

	/**
	 * The daily tab stops taking clicks while the device name is "BT-008", in any letter case, and
	 * takes them again for any other name. It runs on every onResume, so a name change takes
	 * effect on return to this screen.
	 */
	private void updateClickable() {
		if (Heaband_Activity.deviceName.equalsIgnoreCase("BT-008"))
			dailyButton.setClickable(false);
		else
			dailyButton.setClickable(true);
	}
	
	/**
	 * Highlights the tab for the given period with white text and the "on" background and dims the
	 * other three. Values outside 2 to 5 change nothing.
	 */
	private void updateTabs(int type) {
		Resources resources = getResources();
		
		switch (type) {
		case 2:
			dailyButton.setTextColor(resources.getColor(R.color.white));			
			weeklyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));			
			monthlyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));			
			yearlyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));
			dailyButton.setBackgroundResource(R.drawable.hb_selectbutton_on);
			weeklyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			monthlyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			yearlyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			break;
		case 3:
			// The weekly tab also moves currentDate to the start of its week. Later arrow clicks
			// then shift from that day, and onClick calls this before showPeriod so the load uses
			// the moved date.
			currentDate = Heaband_Activity.startOfWeek(currentDate);
			dailyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));			
			weeklyButton.setTextColor(resources.getColor(R.color.white));			
			monthlyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));			
			yearlyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));
			dailyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			weeklyButton.setBackgroundResource(R.drawable.hb_selectbutton_on);
			monthlyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			yearlyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			break;
		case 4:
			dailyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));			
			weeklyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));			
			monthlyButton.setTextColor(resources.getColor(R.color.white));			
			yearlyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));
			dailyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			weeklyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			monthlyButton.setBackgroundResource(R.drawable.hb_selectbutton_on);
			yearlyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			break;
		case 5:
			dailyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));			
			weeklyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));			
			monthlyButton.setTextColor(resources.getColor(R.color.hb_sleep_tv));			
			yearlyButton.setTextColor(resources.getColor(R.color.white));			
			dailyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			weeklyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			monthlyButton.setBackgroundResource(R.drawable.hb_selectbutton_off);
			yearlyButton.setBackgroundResource(R.drawable.hb_selectbutton_on);
			break;
		}
	}

	// Shows the period label and loads the chart data on a worker thread
	private void showPeriod(String date) {
		// In the week view the label shows the start of the week even when date lies inside it, so
		// the caption stays the same for every day of one week.
		if(period==3){
			dateText.setText(formatLabel(Heaband_Activity.startOfWeek(date), period));
		}else{
			dateText.setText(formatLabel( date, period));
		}
		
		
		// Each call starts a new thread with the period and date as they are now. Several quick
		// clicks can leave several tasks running at once.
		StepDetailTask st=new StepDetailTask(this, period,date);
		new Thread(st).start();
	}
	void handleList(ArrayList dataList){
		
	}
	// Sends the week, month or year series for the selected chart type
	private void dispatchSeries(String[] datesX, List dataY) {
		// A chartType outside PEDOMETER_TOTAL to PEDOMETER_FLOORS matches no case, so no message
		// is sent.
		switch (chartType) {
		case PEDOMETER_TOTAL:
			sendSummaryMessage(datesX, dataY);
			break;
		case PEDOMETER_CALORIES:
			sendWeekTotal(datesX, dataY);
			break;
		case PEDOMETER_DISTANCE:
			sendAverageMessage(datesX,dataY);
			break;
		case PEDOMETER_EXERCISE:
			sendWeekExercise(datesX,dataY);
			break;
		case PEDOMETER_TIME:
			sendWeekTime(datesX,dataY);
			break;
		case PEDOMETER_FLOORS:
			sendWeekExtra(datesX,dataY);
			break;
		}
	}
	/**
	 * Returns true only when day1 is strictly earlier than day2. Equal days return false. If
	 * parsing fails, the error is printed and the unparsed side keeps the current time from
	 * Calendar.getInstance, so the result then compares against now.
	 */
	private boolean isBefore(String day1, String day2) {
		boolean isBefore = false;
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try
        {
            c1.setTime(sdf.parse(day1));
            c2.setTime(sdf.parse(day2));
        }
        catch(ParseException e)
        {
        		System.err.println("\u683c\u5f0f\u4e0d\u6b63\u786e");
        }
        // compareTo also compares time of day, but both strings parse to midnight, so only the
        // dates decide.
        int result = c1.compareTo(c2);
        if(result != 0) {
            if(result < 0) {
                isBefore = true;
            } else {
                isBefore = false;
            }
        }
		return isBefore;
    }                    	
	/**
	 * Chart types 11 to 16. They arrive through the "skipType" intent extra and the "type" result
	 * extra, and both dispatch methods switch on them.
	 */
	private static final int PEDOMETER_TOTAL=11;
	private static final int PEDOMETER_CALORIES=12;
	private static final int PEDOMETER_DISTANCE=13;
	private static final int PEDOMETER_EXERCISE=14;
	private static final int PEDOMETER_TIME=15;
	private static final int PEDOMETER_FLOORS=16;
	
	/**
	 * Builds today's date string, makes it the starting currentDate and wires every view. It needs
	 * the layout set by onCreate first, since each findViewById looks up that layout.
	 */
	private void initViews() {
		today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR) + "";
		// Calendar.MONTH counts from 0, so one is added before formatting. March is 2 there and
		// ends up as the month part 03.
		todayMonth = AppUtil.formatWithLeadingZero(today.get(Calendar.MONTH) + 1 + "");
		todayDay = AppUtil.formatWithLeadingZero(today.get(Calendar.DATE) + "");
		todayDate = todayYear + "-" + todayMonth + "-" + todayDay;
		currentDate = todayDate;
		previousButton = (ImageView) findViewById(R.id.hb_activity_detail_previousiv);
		previousButton.setOnClickListener(this);
		nextButton = (ImageView) findViewById(R.id.hb_activity_detail_nextiv);
		nextButton.setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.hb_activity_detail_pickcalendardate);
		dateText.setOnClickListener(this);
		captionView=(TextView) findViewById(R.id.hb_activity_detail_caption);
		captionTitleView=(TextView) findViewById(R.id.hb_activity_detail_caption_title);
		updateButton =(Button)findViewById(R.id.hb_step_detail_update);
		updateButton.setOnClickListener(this);
		backButton=(Button)findViewById(R.id.hb_step_detail_back);
		backButton.setOnClickListener(this);
		chartLayout = (RelativeLayout) findViewById(R.id.hb_activity_detail_chart);
		chartLayout.setBackgroundColor(Color.rgb(230, 230, 230));
		chart = new TrendChart();
		// The TrendChart builds its own view, which is placed inside the grey chart layout.
		chartView = chart.buildView(this,Color.rgb(46, 175, 230));
		chartLayout.addView(chartView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dailyButton = (TextView) findViewById(R.id.hb_step_detail_daily);
		dailyButton.setOnClickListener(this);
		weeklyButton = (TextView) findViewById(R.id.hb_step_detail_weekly);
		weeklyButton.setOnClickListener(this);
		monthlyButton = (TextView) findViewById(R.id.hb_step_detail_monthly);
		monthlyButton.setOnClickListener(this);
		yearlyButton = (TextView) findViewById(R.id.hb_step_detail_yearly);
		yearlyButton.setOnClickListener(this);
	}	
	// Loads the 96 time slots of one day
	final void loadDayData(String date) {
		List<SleepDetail> DayDataXy = new ArrayList<SleepDetail>();
		SleepDetail StepCountData = null;
		PairDao sleepDao = new StepDetailDao(getApplicationContext());
		// Asks the DAO once per slot, passing the slot index 0 to 95 as a string. The list
		// therefore always holds 96 entries, which is exactly how many each day send method reads.
		for (int i = 0; i < 96; i++) {
			StepCountData=new SleepDetail();
			StepCountData=(SleepDetail) sleepDao.findPair(date, i+"");
			DayDataXy.add(StepCountData);
		}
		// The day view passes a single label instead of one label per slot.
		String[] RecordTime = new String[] {"1"};
		dispatchDaySeries(RecordTime, DayDataXy);
		}
	// Sends the day series for the selected chart type
	private void dispatchDaySeries(String[] datesX, List dataY) {
		switch (chartType) {
		case PEDOMETER_TOTAL:
			sendDaySteps(datesX, dataY);
			break;
		case PEDOMETER_CALORIES:
			sendDayCalories(datesX, dataY);
			break;
		case PEDOMETER_DISTANCE:
			sendDayDistance(datesX, dataY);
			break;
		case PEDOMETER_EXERCISE:
			sendDayCount(datesX, dataY);
			break;
		case PEDOMETER_TIME:
			sendDayActive(datesX, dataY);
			break;
		case PEDOMETER_FLOORS:
			sendDayExtra(datesX, dataY);
			break;
		}
	}
	private final static int MONTH = 12;
	/**
	 * Returns the day of the month, 1 to 31, of a dash-separated date, e.g. 10 for "2024-02-10".
	 * loadMonthData uses it to count back to the 1st.
	 */
	private int dayOfMonth(String date) {
        int day =1 ;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        Calendar cal = Calendar.getInstance();
        try {
			// On a parse failure, cal keeps today's date, so the result is today's day of the
			// month.
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        if(cal.get(Calendar.DAY_OF_MONTH) ==1){
        	day=1;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==2){
			day=2;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==3){
        	day= 3;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==4){
        	day= 4;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==5){
        	day= 5;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==6){
        	day= 6;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==7){
        	day=7;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==8){
        	day= 8;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==9){
        	day= 9;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==10){
        	day= 10;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==11){
        	day= 11;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==12){
        	day= 12;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==13){
        	day= 13;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==14){
        	day= 14;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==15){
        	day= 15;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==16){
        	day= 16;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==17){
        	day= 17;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==18){
        	day= 18;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==19){
        	day= 19;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==20){
        	day= 20;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==21){
        	day= 21;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==22){
        	day= 22;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==23){
        	day= 23;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==24){
        	day= 24;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==25){
        	day= 25;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==26){
        	day= 26;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==27){
        	day= 27;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==28){
        	day= 28;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==29){
        	day= 29;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==30){
        	day= 30;
        }else if(cal.get(Calendar.DAY_OF_MONTH) ==31){
        	day= 31;
        }else{
        	day=0;
        }
        return day;
    }
	/**
	 * Collects the seven days of the week that contains date, sorts them into ascending order and
	 * loads one summary row per day. It then passes short day labels and the rows to
	 * dispatchSeries.
	 */
	final void loadWeekData(String date) {
		List<SleepSummary> WeekDataXy = new ArrayList<SleepSummary>();
		SleepSummary StepCountData = null;
		ItemDao sleepDao = new StepCountDaoImpl(getApplicationContext());
		
		int day = Heaband_Activity.dayOfWeek(date);

		List<String> weekD = new ArrayList<String>();
		
		String date2=date;
		
		// With a dayOfWeek result of 3, the first loop adds date and two earlier days, and the
		// second adds four later days, giving seven in all. The list is then out of order, with
		// date first and the earlier days after it.
		for (int i = day; i > 0; i--) {
			weekD.add(date2);
			date2 = Heaband_Activity.previousDay(date2);
		}
		for (int i = day+1; i < 8; i++) {
			date = Heaband_Activity.nextDay(date);
			weekD.add(date);
		}
		
		String[] dates = weekD.toArray(new String[7]);
		
		// Exchange sort that uses isBefore. Any pair not already in strictly ascending order is
		// swapped, which leaves dates earliest first. Each comparison parses both strings again.
		for (int i = 0; i < dates.length; i++) {
			for (int j = i+1; j < dates.length; j++) {
				if (!isBefore(dates[i], dates[j])) {
					String temp = dates[i];
					dates[i] = dates[j];
					dates[j] = temp;
				}
			}
		}
		for (int i = 0; i < dates.length; i++) {
			StepCountData=new SleepSummary();
			StepCountData=(SleepSummary) sleepDao.findOne("date=?",new String[]{dates[i]});
			WeekDataXy.add(StepCountData);
		}
		// Labels follow the sorted dates, so label i always belongs to row i.
		String[] dayOfWeek = new String[weekD.size()];
		
		for (int i = 0; i < weekD.size(); i++) {
			dayOfWeek[i] = formatShortDate(dates[i]);
		}
		dispatchSeries(dayOfWeek, WeekDataXy);
	}
	/**
	 * Sends one getDeepSleep value per label for the PEDOMETER_TOTAL week, month or year series.
	 * The loop runs over datesX, so dataY must hold at least as many rows. The maximum is tracked
	 * as an int and stored as a double.
	 */
	private void sendSummaryMessage(String[] datesX,List dataY){
		ArrayList DataYforSleepTotal = new ArrayList();
		int max = 0;
		for (int i = 0, dataYLength = datesX.length; i < dataYLength; i++) {
			
			int value = ((SleepSummary) dataY.get(i)).getDeepSleep();
			max = (max < value) ? value : max;
			DataYforSleepTotal.add(1.0*value);
		}		
		Message message;
		message = new Message();
		message.what = MSG_SUMMARY;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		
		message.setData(data);
		message.obj = DataYforSleepTotal;
		handler.sendMessage(message);
	}
	
	/**
	 * Same scheme as loadWeekData but for the whole calendar month. The row list and the labels
	 * are both sized by daysInMonth.
	 */
	final void loadMonthData(String date) {
		List<SleepSummary> MonthDataXy = new ArrayList<SleepSummary>();
		SleepSummary sleepData = null;
		ItemDao sleepDao = new StepCountDaoImpl(getApplicationContext());
		
		int day = dayOfMonth(date);
		int noDay=daysInMonth(date);
		List<String> monthD = new ArrayList<String>();
		String date2=date;
		// For "2024-02-10", day is 10 and noDay is 29. The first loop adds the 10th back to the
		// 1st, and the second adds the 11th to the 29th, so 29 dates are sorted and loaded.
		for (int i = day; i > 0; i--) {
			monthD.add(date2);
			date2 = Heaband_Activity.previousDay(date2);
		}
		for (int i = day+1; i < noDay+1; i++) {
			date = Heaband_Activity.nextDay(date);
			monthD.add(date);
		}
		
		String[] dates = monthD.toArray(new String[noDay]);
		
		for (int i = 0; i < dates.length; i++) {
			for (int j = i+1; j < dates.length; j++) {
				if (!isBefore(dates[i], dates[j])) {
					String temp = dates[i];
					dates[i] = dates[j];
					dates[j] = temp;
				}
			}
		}
		for (int i = 0; i < dates.length; i++) {
			sleepData=new SleepSummary();
			sleepData=(SleepSummary) sleepDao.findOne("date=?", new String[]{dates[i]});
			MonthDataXy.add(sleepData);
		}
		// Month labels are just the day numbers "1" to noDay, so they don't depend on language.
		String[] dayOfMonth = new String[noDay];
		
		for (int i = 0; i < noDay; i++) {
			
			dayOfMonth[i] = (i + 1) + "";
		}
		dispatchSeries(dayOfMonth, MonthDataXy);
	}
	
	/**
	 * Values placed in Message.what by the send methods. Each send method sets its own code, so
	 * the handler tells the series apart by this code.
	 */
	public final int MSG_SUMMARY=321;
	public final int MSG_AVERAGE=322;
	public final int MSG_WEEK_TOTAL=323;
	public final int MSG_DAY_DISTANCE=324;
	public final int MSG_MONTH_EXTRA=329;
	public final int MSG_WEEK_CALORIE=330;
	public final int MSG_DAY_STEPS=325;
	public final int MSG_DAY_CALORIE=326;
	public final int MSG_DAY_HEART=327;
	public final int MSG_DAY_COUNT=328;
	public final int MSG_DAY_EXTRA=331;
	public final int MSG_DAY_ACTIVE=332;
	/**
	 * Reads exactly 96 entries, so dataY must come from loadDayData. Each slot's getAwakeMinutes
	 * value is sent as a double, with the largest in "max".
	 */
	private void sendDaySteps(String[] datesX,List dataY) {
		ArrayList DataYforStepCount = new ArrayList();
		int max = 0;
		for (int i = 0; i < 96; i++) {
			int value = ((SleepDetail) dataY.get(i)).getAwakeMinutes();
			max = (max < value) ? value : max;
			DataYforStepCount.add(1.0*value);
		}	
		Message message;
		message = new Message();
		message.what = MSG_DAY_STEPS;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);		
		message.setData(data);
		message.obj = DataYforStepCount;
		handler.sendMessage(message);
	}
	
	private void sendDayDistance(String[] datesX,List dataY) {
		ArrayList DataYforDistance = new ArrayList();
		double max = 0;
		double value=0;
		for (int i = 0; i < 96; i++) {
			// The int product is divided by 100000 as a double. With the default stride of 80, a
			// slot value of 1000 gives 1000 × 80 / 100000 = 0.8.
			value = ((SleepDetail) dataY.get(i)).getAwakeMinutes()*stride/100000d;
			max = (max < value) ? value : max;
			DataYforDistance.add(value);
		}		
		Message message;
		message = new Message();
		message.what = MSG_DAY_CALORIE;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		
		message.setData(data);
		message.obj = DataYforDistance;
		handler.sendMessage(message);
	}
	
	/**
	 * Sends the getRemMinutes value of each of the 96 slots for the PEDOMETER_CALORIES day chart.
	 */
	private void sendDayCalories(String[] datesX,List dataY) {
		ArrayList DataYforStepCount = new ArrayList();
		int max = 0;
		for (int i = 0; i < 96; i++) {
			int value = ((SleepDetail) dataY.get(i)).getRemMinutes();
			max = (max < value) ? value : max;
			DataYforStepCount.add(1.0*value);
		}		
		Message message;
		message = new Message();
		message.what = MSG_DAY_HEART;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		
		message.setData(data);
		message.obj = DataYforStepCount;
		handler.sendMessage(message);
	}
	/**
	 * Week, month or year series for PEDOMETER_EXERCISE, taken from getAwakeTime. The loop length
	 * comes from datesX, so it also fits the 12 monthly rows of loadYearData.
	 */
	private void sendWeekExercise(String[] datesX,List dataY) {
		ArrayList DataYforStepCount = new ArrayList();
		double max = 0;
		for (int i = 0, dataYLength = datesX.length; i < dataYLength; i++) {
			
			int value = ((SleepSummary) dataY.get(i)).getAwakeTime();
			// Stored exercise is divided by 10 for display, so 123 becomes 12.3. max is kept in
			// the same scaled unit.
			max = (max < value/10d) ? value/10d : max;
			DataYforStepCount.add(1.0*value/10d);
		}		
		Message message;
		message = new Message();
		message.what = MSG_DAY_DISTANCE;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		
		message.setData(data);
		message.obj = DataYforStepCount;
		handler.sendMessage(message);
	}
	/**
	 * Sends the getNapMinutes value of each of the 96 slots unscaled for PEDOMETER_FLOORS.
	 */
	private void sendDayExtra(String[] datesX,List dataY) {
		ArrayList DataYforStepCount = new ArrayList();
		double max = 0;
		for (int i = 0; i < 96; i++) {
			
			int value = ((SleepDetail) dataY.get(i)).getNapMinutes();
			max = (max < value) ? value : max;
			DataYforStepCount.add(1.0*value);
		}		
		Message message;
		message = new Message();
		message.what = MSG_DAY_EXTRA;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		
		message.setData(data);
		message.obj = DataYforStepCount;
		handler.sendMessage(message);
	}
	/**
	 * Sends the getScore value of each slot for PEDOMETER_EXERCISE in the day view.
	 */
	private void sendDayCount(String[] datesX,List dataY) {
		ArrayList DataYforStepCount = new ArrayList();
		double max = 0;
		for (int i = 0; i < 96; i++) {
		
			int value = ((SleepDetail) dataY.get(i)).getScore();
			// Scores are shown in tenths, and max uses the same scale. A stored 45 is drawn as 4.5
			// and can set max to 4.5.
			max = (max < value/10d) ? value/10d : max;
			DataYforStepCount.add(1.0*value/10d);
		}		
		Message message;
		message = new Message();
		message.what = MSG_DAY_COUNT;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		
		message.setData(data);
		message.obj = DataYforStepCount;
		handler.sendMessage(message);
	}
	/**
	 * Sends the getLightMinutes value of each of the 96 slots for PEDOMETER_TIME.
	 */
	private void sendDayActive(String[] datesX,List dataY) {
		ArrayList DataYforStepCount = new ArrayList();
		double max = 0;
		for (int i = 0; i < 96; i++) {
			int value = ((SleepDetail) dataY.get(i)).getLightMinutes();
			max = (max < value) ? value : max;
			DataYforStepCount.add(1.0*value);
		}		
		Message message;
		message = new Message();
		message.what = MSG_DAY_ACTIVE;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		
		message.setData(data);
		message.obj = DataYforStepCount;
		handler.sendMessage(message);
	}
	
	// Sums the stored daily values of each month of the year
	final void loadYearData(String date) {
		String[] monthOfYear = new String[MONTH];
		List<SleepSummary> SleepDataXM = new ArrayList<SleepSummary>();
		for (int i = 0; i < monthOfYear.length; i++) {
			// Indexes 9 to 11 are months 10 to 12 and need no leading zero. The others get "0", so
			// the labels run "01" to "12", the form passed to loadPair with the year.
			if(i>8){
			monthOfYear[i] = "" + (i + 1);}
			else{
				monthOfYear[i] ="0"  + (i + 1);
			}
		}
		
		ItemDao sleepDao = new StepCountDaoImpl(getApplicationContext());
		for (int i = 0; i < monthOfYear.length; i++) {
			List<SleepSummary> sleepData = new ArrayList<SleepSummary>();
			int valueOne=0,valueTwo=0,valueThree=0,valueFour=0,valueFive=0,valueSix=0;
			// Looks up the rows of one month using the first four characters of date as the year.
			// Each of the twelve months is a separate DAO call.
			sleepData= (List<SleepSummary>) sleepDao.loadPair(date.substring(0, 4), monthOfYear[i]);
			for(SleepSummary sleepDatas:sleepData){
				valueOne+=sleepDatas.getSleepHours();
				valueTwo+=sleepDatas.getDeepSleep();
				valueThree+=sleepDatas.getRemSleep();
				valueFour+=sleepDatas.getLightSleep();
				valueFive+=sleepDatas.getAwakeTime();
				valueSix+=sleepDatas.getNapCount();
			}
			// Each month becomes one summary whose six fields are the sums over that month's rows.
			// A month with no rows gives a summary of zeros, so the series always has twelve
			// points.
			SleepSummary sleepData2=new SleepSummary();
			sleepData2.setSleepHours(valueOne);
			sleepData2.setDeepSleep(valueTwo);
			sleepData2.setRemSleep(valueThree);
			sleepData2.setLightSleep(valueFour);
			sleepData2.setAwakeTime(valueFive);
			sleepData2.setNapCount(valueSix);
			SleepDataXM.add(sleepData2);
		}
		dispatchSeries(monthOfYear, SleepDataXM);
	}
	/**
	 * Sends getLightSleep per label for PEDOMETER_CALORIES in the week, month and year views, with
	 * the largest value as "max".
	 */
	private void sendWeekTotal(String[] datesX,List dataY) {
		ArrayList DataYforSleepTotal = new ArrayList();
		int max = 0;
		for (int i = 0, dataYLength = datesX.length; i < dataYLength; i++) {
			
			int value = ((SleepSummary) dataY.get(i)).getLightSleep();
			max = (max < value) ? value : max;
			DataYforSleepTotal.add(1.0*value);
		}		
		Message message;
		message = new Message();
		message.what = MSG_WEEK_TOTAL;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);		
		message.setData(data);
		message.obj = DataYforSleepTotal;
		handler.sendMessage(message);
		
	}
	/**
	 * Sends getRemSleep divided by 10 for PEDOMETER_DISTANCE, so a stored 57 is drawn as 5.7, and
	 * max is kept in that scaled unit.
	 */
	private void sendAverageMessage(String[] datesX,List dataY){
		ArrayList DataYforSleepTotal = new ArrayList();
		double max = 0d;
		for (int i = 0, dataYLength = datesX.length; i < dataYLength; i++) {
			
			int value = ((SleepSummary) dataY.get(i)).getRemSleep();
			max = (max < value/10d) ? value/10d : max;
			DataYforSleepTotal.add(1.0*value/10d);
		}		
		Message message;
		message = new Message();
		message.what = MSG_AVERAGE;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		
		message.setData(data);
		message.obj = DataYforSleepTotal;
		handler.sendMessage(message);
	}
	
	/**
	 * Sends getSleepHours per label unscaled for PEDOMETER_TIME in the week, month and year views.
	 */
	private void sendWeekTime(String[] datesX,List dataY) {
		ArrayList DataYforStepCount = new ArrayList();
		double max = 0d;
		for (int i = 0, dataYLength = datesX.length; i < dataYLength; i++) {
			
			int value = ((SleepSummary) dataY.get(i)).getSleepHours();
			max = (max < value) ? value : max;
			DataYforStepCount.add(1.0*value);
		}		
		Message message;
		message = new Message();
		message.what = MSG_WEEK_CALORIE;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		
		message.setData(data);
		message.obj = DataYforStepCount;
		handler.sendMessage(message);
	}
	/**
	 * Sends getNapCount per label unscaled for PEDOMETER_FLOORS in the week, month and year views.
	 */
	private void sendWeekExtra(String[] datesX,List dataY) {
		ArrayList DataYforStepCount = new ArrayList();
		double max = 0;
		for (int i = 0, dataYLength = datesX.length; i < dataYLength; i++) {
			
			int value = ((SleepSummary) dataY.get(i)).getNapCount();
			max = (max < value) ? value : max;
			DataYforStepCount.add(1.0*value);
		}		
		Message message;
		message = new Message();
		message.what = MSG_MONTH_EXTRA;
		Bundle data = new Bundle();
		data.putStringArray("date", datesX);		
		data.putDouble("max", max);
		message.setData(data);
		message.obj = DataYforStepCount;
		handler.sendMessage(message);
	}
	/**
	 * Turns a dash-separated date into a month/day label for the week view. "2024-03-05" gives
	 * "03/05" for "ja" or "zh" and "05/03" otherwise. A null date gives null.
	 */
	private String formatShortDate(String dateStr) {
		if (dateStr == null)
			return null;
		else {
			String[]day=dateStr.split("-");
		    String date="";
		    if(com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("ja")||com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("zh"))
		    {
		    	date=day[1]+"/"+day[2];
		    }
		    else
		    {
		    	date=day[2]+"/"+day[1];
		    }
				return date;
			}
		}
	/**
	 * Expects "yyyyMMdd" and returns the date with the weekday name in brackets. If parsing fails,
	 * the error is printed and the current date is formatted.
	 */
	private String formatFullDate(String time) {
		String weekString = "", dateString = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Calendar tempTime = Calendar.getInstance();
		try {
			tempTime.setTime(formatter.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar numbers the days of the week from 1 for Sunday to 7 for Saturday, and each
		// value picks the matching string resource.
		if (tempTime.get(Calendar.DAY_OF_WEEK) == 1)
			weekString = this.getResources().getString(R.string.WeekNames_sunday);
			if (tempTime.get(Calendar.DAY_OF_WEEK) == 2)
				weekString = this.getResources().getString(R.string.WeekNames_monday);
			if (tempTime.get(Calendar.DAY_OF_WEEK) == 3)
				weekString = this.getResources().getString(R.string.WeekNames_tuesday);
			if (tempTime.get(Calendar.DAY_OF_WEEK) == 4)
				weekString = this.getResources().getString(R.string.WeekNames_wed);
			if (tempTime.get(Calendar.DAY_OF_WEEK) == 5)
				weekString = this.getResources().getString(R.string.WeekNames_thu);
			if (tempTime.get(Calendar.DAY_OF_WEEK) == 6)
				weekString = this.getResources().getString(R.string.WeekNames_fri);
			if (tempTime.get(Calendar.DAY_OF_WEEK) == 7)
				weekString = this.getResources().getString(R.string.WeekNames_sat);
		    // Fields are printed as plain ints, so 20240305 gives "2024/3/5(...)" for "ja" or "zh"
		    // and "5/3/2024(...)" otherwise, with no leading zeros.
		    if(com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("ja")||com.evveza.myway.connection.AppUtil.language.equalsIgnoreCase("zh"))
			dateString = (tempTime.get(Calendar.YEAR) + "/" + (tempTime.get(Calendar.MONTH) + 1)+ "/" + tempTime.get(Calendar.DATE)) + "("+ weekString + ")";
			else
			dateString = tempTime.get(Calendar.DATE) + "/"+ (tempTime.get(Calendar.MONTH) + 1) + "/"+ tempTime.get(Calendar.YEAR) + "(" + weekString + ")";
			return dateString;
		}
	/**
	 * Returns the number of days in the month of a dash-separated date, reading the year from
	 * characters 0 to 3 and the month from characters 5 and 6, e.g. 29 for "2024-02-10".
	 */
	private int daysInMonth(String date) {
		int day = 1;
		Calendar cal = Calendar.getInstance();
		// The day is set to 1 so the fields resolve to a real date. If today were the 31st and the
		// month were set to February, the date would roll into March and the maximum would be 31.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
		cal.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7)) - 1);

		day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		return day;
	}
	/**
	 * Every send method posts its Message here. The handler receives this activity as its
	 * constructor argument.
	 */
	Handler handler = new StepDetailHandler(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10 moves currentDate to the picked day; onResume then reloads the chart for
		// it. formatFullDate needs "yyyyMMdd", which is why separators are removed first.
		if (resultCode == 10) {
			String gdate = data.getStringExtra("gdate");
			currentDate = gdate;
			dateText.setText(formatFullDate(AppUtil.removeDateSeparators(gdate)));
		}
		else if(resultCode==95){
			this.chartType=data.getIntExtra("type",11);
		}
	}

	
	@Override
	public void onClick(View view) {
		// Every tab first sets period, then calls updateTabs, then calls showPeriod. The weekly
		// tab relies on this order so the load sees the date already moved to the start of the
		// week.
		int id = view.getId();
		switch (id) {
		case R.id.hb_step_detail_back:
			finish();	
			break;
		case R.id.hb_step_detail_update:
			startActivityForResult(new Intent(this,Select_Type_Dialog_Activity.class), 99);			
			break;
		case R.id.hb_step_detail_daily:
			period=2;
			updateTabs(period);
			showPeriod(currentDate);
			break;
		case R.id.hb_step_detail_weekly:
			period=3;
			updateTabs(period);
			showPeriod(currentDate);
			break;
		case R.id.hb_step_detail_monthly:
			period=4;
			updateTabs(period);
			showPeriod(currentDate);
			break;			
		case R.id.hb_step_detail_yearly:
			period=5;
			updateTabs(period);
			showPeriod(currentDate);
			break;
		case R.id.hb_activity_detail_previousiv:
			// Moving back is never blocked; the shift size depends on the current period.
			currentDate=Heaband_Activity.shiftDateBack(currentDate,period);
			showPeriod(currentDate);
			break;
		case R.id.hb_activity_detail_nextiv:
			// Moving forward happens only when isBeforePeriod accepts currentDate against
			// todayDate. Otherwise the click does nothing, and no reload starts.
			if(Heaband_Activity.isBeforePeriod(currentDate,todayDate,period)){
		 		currentDate=Heaband_Activity.shiftDateForward(currentDate,period);
		 		showPeriod(currentDate);
			}
			break;
		case R.id.hb_activity_detail_pickcalendardate:			
			startActivityForResult(new Intent(this,DateWidget.class), 100);
			break;

		}
	}

	/**
	 * Starts at 3, the week view, so the first onResume loads a week.
	 */
	int period=3;
	/**
	 * Overwritten in onCreate from the intent, and later by result code 95.
	 */
	int chartType=PEDOMETER_TOTAL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_step__detail_activity);	
		// A caller can open the screen on a chosen chart type. Without the extra it opens on
		// PEDOMETER_TOTAL.
		chartType=this.getIntent().getIntExtra("skipType", PEDOMETER_TOTAL);
		// MODE_MULTI_PROCESS makes the preferences reload when opened, so a stride saved by
		// another process is picked up here.
		prefs = getSharedPreferences(PREF_FOR_STEP_TRACKER, MODE_MULTI_PROCESS);
		stride=prefs.getInt("profileuserstride", 80);
		initViews();
	
	} 
		@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This is the first load as well as the reload after returning from a dialog, since
		// onCreate itself never calls showPeriod.
		showPeriod(currentDate);
		updateClickable();
	
	}
	private final static String PREF_FOR_STEP_TRACKER="mywaydate";
}
