/*
 * Shows saved heart-rate records for one week or one month around currentDate. reloadRecords picks
 * loadWeekly or loadMonthly by viewMode. Each fetches a map of day to records from HeartRateDao,
 * flattens it into header and detail rows with buildRecords, and installs a new HistoryAdapter.
 * The arrows move currentDate by one period, the date label opens a calendar picker, and onResume
 * reloads every time the screen returns.
 */
package com.spark.myway.hr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.calendar.DateWidget;
import com.evveza.myway.dao.HeartRateDao;
import com.evveza.myway.dao2.MapDao;
import com.evveza.myway.model.DailyRecord;
import com.spark.tapcheck.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class TabHistoryActivity extends Activity implements OnClickListener{

	protected static final String TAG = TabHistoryActivity.class.getSimpleName();
	Button weeklyButton, monthlyButton;
	ImageView prevArrow, nextArrow;
	TextView historyLabel;
	ListView listView;
	/**
	 * 1 means weekly and 2 means monthly; with any other value, formatTitle, previousDate and
	 * reloadRecords leave things unchanged or return defaults.
	 */
	int viewMode = 1;
	/**
	 * Held as yyyy-MM-dd, because every date helper here parses and formats that pattern.
	 */
	String currentDate = "";//当前显示的日期
	HistoryAdapter adapter = null;
	/**
	 * Same list the adapter shows, so HistoryItemClickListener can index it by list position.
	 */
	List records = null;

	private String formatTitle(String date){
		String result = "2013.10.20";
		// Expects a yyyy-MM-dd string split into year, month and day. In monthly mode the day part
		// is dropped; for any other mode the fixed default string is returned.
		String[] fragments = date.split("-");
		switch (viewMode){
		case 1:
			result = fragments[0]+"."+fragments[1]+"."+fragments[2]
					+"  "+getResources().getString(R.string.trippage2_weekly);
			break;
		case 2:
			result = fragments[0]+"."+fragments[1]+"  "+getResources().getString(R.string.trippage2_monthy);
			break;
		}

		return result;
	}
	public static String shiftDate(String currentDate,int day){
		// Adding to DAY_OF_MONTH relies on a lenient Calendar rolling the overflow into the next
		// or previous month. For example, day 30 plus 7 in a 31-day month gives day 6 of the next
		// month.
		Calendar cal = Calendar.getInstance();
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(currentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)+day);
		String dateStr = new SimpleDateFormat("yyyy-MM-dd").
		format(cal.getTime());
		return dateStr;
	}

	private List buildRecords(Map map){
		// Each map entry becomes a header record whose status is the day's record count and whose
		// date is the key, followed by that day's records. Row order follows the map's iteration
		// order. A day with an empty list gets a header with status 0, which the adapter and click
		// listener treat as a detail row.
		List result = new ArrayList();
		Iterator it = map.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			List list = new ArrayList();
			list = (ArrayList)entry.getValue();
			DailyRecord record = new DailyRecord();
			record.setStatus(list.size());//表示当天的item的数量
			record.setDate((String) entry.getKey());
			result.add(record);
			for (int i=0; i<list.size(); i++){//真正的记录item
				result.add((DailyRecord)list.get(i));
			}
		}
		return result;
	}

	private void bindViews(){
		// Must run after setContentView, because findViewById searches the inflated layout. All
		// five widgets send their clicks to onClick.
		weeklyButton = (Button)findViewById(R.id.hr_byweekly);
		monthlyButton = (Button)findViewById(R.id.hr_bymonthly);
		prevArrow = (ImageView)findViewById(R.id.hr_hisprevois);
		nextArrow = (ImageView)findViewById(R.id.hr_hisnext);
		historyLabel = (TextView)findViewById(R.id.hr_historycal);
		listView = (ListView) findViewById(R.id.hr_listview);
		weeklyButton.setOnClickListener(this);
		monthlyButton.setOnClickListener(this);
		prevArrow.setOnClickListener(this);
		nextArrow.setOnClickListener(this);
		historyLabel.setOnClickListener(this);
		bindItemClick();
	}
	private boolean isOneWeekOrMore(String begin, String end){//超过一周的话
		// True when end is at least 7 days after begin. If parsing fails, days stays 0 and the
		// result is false.
		boolean result = false;
		int days = 0;
		try {
			days = daysBetween(begin, end);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (days>=7){
			result = (days>=7);

		}
		return result;
	}
	private boolean isPeriodElapsed(String begin, String end, int mode){
		// Mode 1 asks whether a whole week lies between the dates and mode 2 whether end falls in
		// a later month; any other mode gives false.
		boolean result = false;
		switch (mode){
		case 1:
			result = isOneWeekOrMore(begin, end);
			break;
		case 2:
			result = isMonthBefore(begin, end);
			break;
		}
		return result;
	}
	private int dayOfWeek(String date){
		// Returns 1 for Sunday up to 7 for Saturday, so loadWeekly can find the Sunday that starts
		// the week. If parsing fails, the calendar keeps the current time.
		int i = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			Date parsedDate = formatter.parse(date);
			cal.setTime(parsedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (cal.get(cal.DAY_OF_WEEK) == cal.SUNDAY) {//星期日式第一天
			i = 1;
		} else if (cal.get(cal.DAY_OF_WEEK) == cal.MONDAY) {
			i = 2;
		} else if (cal.get(cal.DAY_OF_WEEK) == cal.TUESDAY) {
			i = 3;
		} else if (cal.get(cal.DAY_OF_WEEK) == cal.WEDNESDAY) {
			i = 4;
		} else if (cal.get(cal.DAY_OF_WEEK) == cal.THURSDAY) {
			i = 5;
		} else if (cal.get(cal.DAY_OF_WEEK) == cal.FRIDAY) {
			i = 6;
		} else if (cal.get(cal.DAY_OF_WEEK) == cal.SATURDAY) {
			i = 7;
		}
		return i;
	}
	/**
	 * Monthly mode steps back one calendar month.
	 */
	private String previousDate(String date, int mode){//点击向左的箭头
		// Weekly mode moves back 7 days, and any other mode returns an empty string. Going back is
		// not limited, unlike nextDate.
		String result = "";
		switch (mode){
		case 1:
			result = shiftDate(date, -7);
			break;
		case 2:
			result = shiftMonth(date, -1);
			break;
		}
		return result;
	}
	private void reloadRecords(){
		switch (viewMode){
		case 1:
			loadWeekly();
			break;
		case 2:
			loadMonthly();
			break;
		}
		// afterLoad has no body, so only the load methods do any work.
		afterLoad();
	}
	private boolean isMonthBefore(String begin, String end){
		String[] fBegin = begin.split("-");
		String[] fEnd = end.split("-");
		// Joins year and month into one number, yyyyMM, and compares those. This works only
		// because the yyyy-MM-dd pattern pads the month to two digits; with "09" and "10", for
		// example, 9 sorts below 10 within the same year.
		String bString = fBegin[0]+fBegin[1];
		String eString = fEnd[0]+fEnd[1];
		return (Integer.parseInt(bString)<Integer.parseInt(eString));
	}
	private int daysBetween( String smdate,String bdate) throws ParseException{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = sdf.parse(smdate);
		Date d2 = sdf.parse(bdate);
		// Works in whole milliseconds. A 7-day span that is one hour short comes to about 6.96
		// days and rounds to 7.
		long l = d2.getTime() - d1.getTime();
		// Rounding to whole days absorbs a daylight-saving hour.
		long days = Math.round(l/(24*60*60*1000.0));
		System.out.println(days+"天");
		return(int) days;
	}

	private String nextDate(String date, int mode){
		// An empty date returns null. Weekly mode adds 7 days with no upper limit. Monthly mode
		// adds a month but stops at today. The string comparison is valid because yyyy-MM-dd sorts
		// the same way as the dates. Any other mode returns "".
		String result="";
		if(date.equals("")){
			result=null;
		}else{
			switch (mode){
			case 1:
				result = shiftDate(date, 7);
				break;
			case 2:
				result = shiftMonth(date, 1);
				if (result.compareTo(today())>0){
					result = today();
				}
				break;
			}
		}


		return result;
	}
	private static String shiftMonth(String date, int months){
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar.add clamps to the end of the month, so day 31 plus one month in a 30-day month
		// gives day 30.
		cal.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}
	private void loadWeekly(){
		MapDao dao = new HeartRateDao(getApplicationContext());
		// The week runs Sunday to Saturday: back week_n-1 days and forward 7-week_n days. For a
		// Wednesday, week_n is 4, so the range is 3 days back to 3 days forward.
		int week_n = dayOfWeek(currentDate);
		String[] ids = new String[]{shiftDate(currentDate, 0-(week_n-1)),
				shiftDate(currentDate, 7-week_n)};
		Map map = dao.getMapByIds(ids);
		records = buildRecords(map);
		// A new adapter is built on every load, so records and the adapter always refer to the
		// same list.
		adapter = new HistoryAdapter(TabHistoryActivity.this, getApplicationContext(), records);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		historyLabel.setText(formatTitle(currentDate));
	}

	private void loadMonthly(){
		HeartRateDao dao = new HeartRateDao(getApplicationContext());
		// The DAO receives the whole date and chooses the month from it; the resulting rows are
		// built the same way as in weekly mode.
		Map map = dao.getMap(currentDate);
        records = buildRecords(map);
		adapter = new HistoryAdapter(TabHistoryActivity.this, getApplicationContext(), records);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		historyLabel.setText(formatTitle(currentDate));


	}

	private void afterLoad(){

	}

	private String today(){
		// Uses the device's default time zone, in the same yyyy-MM-dd form that the comparisons in
		// nextDate rely on.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date nowdate =new Date();
		return formatter.format(nowdate);
	}
	private void bindItemClick(){
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
	}


	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only result code 10 is handled, and the request code is not checked. The gdate extra
		// must be yyyy-MM-dd because every date helper parses that form. onResume follows this
		// call, so a picked date is loaded twice.
		if (arg1==10){
			currentDate = arg2.getStringExtra("gdate");
			reloadRecords();
		}
	}
	@Override
	public void onBackPressed() {
		// Back opens HomePageActivity and finishes this screen instead of returning to the
		// previous activity.
		Intent intent=new Intent(this,HomePageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.hr_byweekly:
			viewMode = 1;
			reloadRecords();

			break;
		case R.id.hr_bymonthly:
			viewMode = 2;
			reloadRecords();
			break;
		case R.id.hr_hisprevois:
			currentDate = previousDate(currentDate, viewMode);
			reloadRecords();
			break;
		case R.id.hr_hisnext:
			// Moves forward only when a full week, or a later month, lies between currentDate and
			// today. With currentDate 3 days before today in weekly mode, daysBetween gives 3 and
			// the date stays put. The list is reloaded either way.
			if (isPeriodElapsed(currentDate, today(), viewMode)){
				currentDate = nextDate(currentDate, viewMode);
			}
			reloadRecords();
			break;
		case R.id.hr_historycal:
			Intent calintent = new Intent(TabHistoryActivity.this,DateWidget.class);
			// The picked date comes back through onActivityResult.
			startActivityForResult(calintent, 105);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_history);
		// Views are bound before the empty list and today's date are set. The real load happens in
		// onResume, which always follows onCreate.
		bindViews();
		records = new ArrayList();
		adapter = new HistoryAdapter(TabHistoryActivity.this, getApplicationContext(), records);
		listView.setAdapter(adapter);
		currentDate = today();

	}
	@Override
	protected void onRestart() {

		super.onRestart();
	}
	@Override
	protected void onResume() {

		super.onResume();
		// Runs each time the screen comes back, so records saved on other screens show up.
		reloadRecords();
	}
}
