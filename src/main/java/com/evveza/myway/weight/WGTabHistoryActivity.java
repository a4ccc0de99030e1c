/*
 * Shows the user's stored body records either as a list or as five pages of charts, filtered to
 * all records, the last two weeks or the last month. In onClick, the tab clicks set viewMode or
 * timeRange, restyle the tabs and call startDataLoad, which runs a loader on a new thread. The
 * loadDataFor* methods switch on viewMode to pick a loader; each loader queries WeightDao and
 * posts its result to handler as a Message with its own what code. onCreate builds the views and
 * charts, and onResume and onRestart each start a reload.
 */
package com.evveza.myway.weight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.chart.DateLineChart;
import com.evveza.myway.chart.SingleLineChart;
import com.evveza.myway.dao.WeightDao;
import com.evveza.myway.dao2.QueueDao;
import com.evveza.myway.model.BodyRecord;
import com.spark.tapcheck.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * The activity is its own click listener for the five tab views, so one onClick switches on the
 * clicked view's id.
 */
public class WGTabHistoryActivity extends Activity implements
		View.OnClickListener
	{
		private static final String TAG = 
				WGTabHistoryActivity.class.getSimpleName();
		View weightChartView;
		View caloriesChartView;
		View muscleWaterChartView;
		View boneWeightChartView;
		View bmiChartView;
		
		SingleLineChart weightChart;
		SingleLineChart caloriesChart;
		SingleLineChart bmiChart;
		DateLineChart muscleWaterChart;
		DateLineChart boneWeightChart;
		
		/**
		 * Holds the records from the latest list-mode load, in reverse of the DAO's order. Each
		 * list loader replaces it from the loader thread.
		 */
		ArrayList records;
		TextView listDateTab;
		TextView graphDateTab;
		TextView allRangeTab;
		TextView twoWeeksTab;
		TextView oneMonthTab;
		
		RelativeLayout listContainer;
		RelativeLayout graphContainer;
		ListView recordList;
		HistoryAdapter listAdapter;
		ViewPager viewPager;
		
		View page1;
		View page2;
		View page3;
		View page4;
		View page5;
		
		ImageView page1Point;
		ImageView page2Point;
		ImageView page3Point;
		ImageView page4Point;
		ImageView page5Point;
		
		/**
		 * The five inflated page views, in the order the pager shows them.
		 */
		ArrayList pages;
		
		RelativeLayout page1ChartContainer;
		RelativeLayout page2ChartContainer;
		RelativeLayout page3ChartContainer;
		RelativeLayout page4ChartContainer;
		RelativeLayout page5ChartContainer;
		
		int viewMode=1;//1 = List; 2 = Graph;
		int timeRange=2;//1 = All; 2 = 2 Weeks; 3 = 1 Month;
		/**
		 * Set once in onCreate as yyyy-MM-dd. Every date window is computed from it with
		 * shiftDate.
		 */
		String today="";
		
		ArrayList dataList = new ArrayList();
		
		/**
		 * Receives every message the loader methods post. It is built once, when the activity
		 * instance is constructed.
		 */
		private Handler handler = new HistoryDataHandler(this);
		
		/**
		 * Moves a yyyy-MM-dd date by offsets days and returns it in the same format. Negative
		 * offsets go back in time.
		 */
		public static String shiftDate(String dateTo, int offsets)
		{
			//dateTo format: yyyy-MM-dd
			
			Calendar calendar = Calendar.getInstance(); 
			String destDate;
			
			Date date=null;
			try
			{
				// Each call makes a new formatter, so the loader thread and the UI thread never
				// share a formatter instance.
				date = new SimpleDateFormat("yyyy-MM-dd").parse(dateTo);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			
			calendar.setTime(date);   
			
			// This relies on Calendar's lenient default to normalize out-of-range days. For
			// example, the 5th with -13 gives day -8, which becomes the date 13 days earlier in
			// the previous month.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + offsets); 
			
			destDate = new SimpleDateFormat("yyyy-MM-dd").format(
					calendar.getTime());
			
			return destDate;
		}
		
		/**
		 * Looks up views in the content layout, so it must run after setContentView. It ends with
		 * initPages, which in turn calls initCharts.
		 */
		private void initViews()
			{
				listDateTab=(TextView)findViewById(R.id.wg_listdate);
				
				graphDateTab=
						(TextView)findViewById(R.id.wg_graphdate);
				
				allRangeTab=
						(TextView)findViewById(R.id.wg_all);
				
				twoWeeksTab=
						(TextView)findViewById(R.id.wg_2weeks);
				
				oneMonthTab=
						(TextView)findViewById(R.id.wg_1month);
				
				listDateTab.setOnClickListener(this);
				graphDateTab.setOnClickListener(this);
				allRangeTab.setOnClickListener(this);
				twoWeeksTab.setOnClickListener(this);
				oneMonthTab.setOnClickListener(this);
				
				listContainer=
						(RelativeLayout)findViewById(R.id.wglist_view);
				
				graphContainer=
						(RelativeLayout)findViewById(R.id.wglist_graphview);
				
				recordList=(ListView)findViewById(R.id.wg_listview);
				
				// recordList must be assigned before this call, because the listener is attached
				// to it.
				bindListListener();
				
				page1Point=
						(ImageView)findViewById(R.id.wgviewpage1_point);
				page2Point=
						(ImageView)findViewById(R.id.wgviewpage2_point);
				page3Point=
						(ImageView)findViewById(R.id.wgviewpage3_point);
				page4Point=
						(ImageView)findViewById(R.id.wgviewpage4_point);
				page5Point=
						(ImageView)findViewById(R.id.wgviewpage5_point);
				
				// The pager must be found before initPages, which attaches the adapter to it.
				viewPager=
						(ViewPager)findViewById(R.id.wgviewpager);
				
				initPages();
			}
		
		/**
		 * The pages are inflated with a null parent, so they get no layout params from a parent
		 * until the pager adds them.
		 */
		private void initPages()
			{
				pages = new ArrayList();
				
				LayoutInflater inflater=LayoutInflater.from(this);
				
				page1=inflater.inflate(R.layout.wg_history_page1, null);
				page2=inflater.inflate(R.layout.wg_history_page2, null);
				page3=inflater.inflate(R.layout.wg_history_page3, null);
				page4=inflater.inflate(R.layout.wg_history_page4, null);
				page5=inflater.inflate(R.layout.wg_history_page5, null);
				
				pages.add(page1);
				pages.add(page2);
				pages.add(page3);
				pages.add(page4);
				pages.add(page5);
				
				// pagerAdapter is a field initializer, so it was already created when the activity
				// was constructed and is non-null here.
				viewPager.setAdapter(pagerAdapter);
				viewPager.setOnPageChangeListener(
						new HistoryPageChangeListener(this));
				
				// Each chart container is looked up inside its inflated page, not in the activity
				// layout, so the pages must be inflated first.
				page1ChartContainer=(RelativeLayout)
						page1.findViewById(R.id.wghispage1gv);
				
				page2ChartContainer=(RelativeLayout)
						page2.findViewById(R.id.wghispage2gv);
				
				page3ChartContainer=(RelativeLayout)
						page3.findViewById(R.id.wghispage3gv);
				
				page4ChartContainer=(RelativeLayout)
						page4.findViewById(R.id.wghispage4gv);
				
				page5ChartContainer=(RelativeLayout)
						page5.findViewById(R.id.wghispage5gv);
				
				initCharts();
			}
		
		/**
		 * Builds one chart per page, in pager order: weight, calories, muscle with water, weight
		 * with bone, and BMI. Each chart goes into its page's container with wrap-content size on
		 * a grey (230, 230, 230) background. The chart objects stay in fields, apart from their
		 * views.
		 */
		private void initCharts()
			{
				weightChart=new SingleLineChart(
						this.getResources().getString(
								R.string.WGTabHistoryActivity_history_Weight));
				
				weightChartView= weightChart.getView(
						getApplicationContext(), Color.BLUE);
				
				page1ChartContainer.setBackgroundColor(
						Color.rgb(230, 230, 230));
				
				page1ChartContainer.addView(
						weightChartView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				
				caloriesChart=new SingleLineChart(
						this.getResources().getString(
								R.string.WGTabHistoryActivity_history_Calories));
				
				caloriesChartView=caloriesChart.getView(
						getApplicationContext(), Color.DKGRAY);
				
				page2ChartContainer.setBackgroundColor(
						Color.rgb(230, 230, 230));
				
				page2ChartContainer.addView(
						caloriesChartView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				
				// DateLineChart takes series names and colours as arrays paired by index. Here
				// muscle is magenta and water is black.
				muscleWaterChart=new DateLineChart(
						new String[]{this.getResources().getString(
								R.string.WGTabHistoryActivity_history_Muscle),
								this.getResources().getString(
										R.string.
										WGTabHistoryActivity_history_Water)});
				
				muscleWaterChartView=muscleWaterChart.getView(
						getApplicationContext(), 
						new int[]{Color.MAGENTA,Color.BLACK});
				
				page3ChartContainer.setBackgroundColor(
						Color.rgb(230, 230, 230));
				
				page3ChartContainer.addView(
						muscleWaterChartView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				
				// The same pairing applies here: weight is dark grey and bone is red.
				boneWeightChart=new DateLineChart(
						new String[]{this.getResources().getString(
								R.string.WGTabHistoryActivity_history_Weight),
								this.getResources().getString(
										R.string.
										WGTabHistoryActivity_history_bone)});
				
				boneWeightChartView=boneWeightChart.getView(
						getApplicationContext(), 
						new int[]{Color.DKGRAY,Color.RED});
				
				page4ChartContainer.setBackgroundColor(
						Color.rgb(230, 230, 230));
				
				page4ChartContainer.addView(
						boneWeightChartView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				
				bmiChart=new SingleLineChart(
						this.getResources().getString(
								R.string.WGTabHistoryActivity_history_BMI));

				bmiChartView=bmiChart.getView(
						getApplicationContext(), Color.MAGENTA);
				
				page5ChartContainer.setBackgroundColor(
						Color.rgb(230, 230, 230));
				
				page5ChartContainer.addView(
						bmiChartView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		
		/**
		 * Runs on the loader thread. It reverses the DAO's order, stores the list in records, and
		 * posts that same list object as message.obj with what 634.
		 */
		private void loadAllRecords()
			{
				QueueDao newWeightDao=new WeightDao(getApplicationContext());
				ArrayList rawRecords = new ArrayList();
				
				rawRecords=newWeightDao.loadAll();
				
				Collections.reverse(rawRecords);
				
				records=rawRecords;
				
				Message message = new Message();
				
				message.what=634;
				message.obj=rawRecords;
				
				handler.sendMessage(message);
			}
		
		/**
		 * The window runs from 13 days before today through today, 14 calendar days inclusive. It
		 * is passed to loadByIds as a start and end pair, and the result is posted with what 473.
		 */
		private void loadListTwoWeeks()
			{
				QueueDao newWeightDao=new WeightDao(getApplicationContext());
				ArrayList rawRecords = new ArrayList();
				
				rawRecords=newWeightDao.loadByIds(
						new String[] {shiftDate(today, -13),today});
				
				Collections.reverse(rawRecords);
				
				records=rawRecords;
				
				Message message = new Message();
				
				message.what=473;
				message.obj=rawRecords;
				
				handler.sendMessage(message);
			}
		
		/**
		 * Minus 29 days through today gives a 30-day inclusive window. It otherwise works like the
		 * two-week list load, posting with what 843.
		 */
		private void loadListOneMonth()
			{
				QueueDao newWeightDao=new WeightDao(getApplicationContext());
				ArrayList rawRecords = new ArrayList();
				
				rawRecords=newWeightDao.loadByIds(
						new String[] {shiftDate(today, -29),today});

				Collections.reverse(rawRecords);
				
				records=rawRecords;
				
				Message message = new Message();
				
				message.what=843;
				message.obj=rawRecords;
				
				handler.sendMessage(message);
			}
		
		/**
		 * Uses the same 14-day window through queryPending. It splits the records into parallel
		 * lists, so index i in every list belongs to the i-th record. Unlike the list loaders, it
		 * does not reverse the records.
		 */
		private void loadGraphTwoWeeks()
			{
				QueueDao newWeightDao=new WeightDao(getApplicationContext());
				ArrayList rawRecords = new ArrayList();
				ArrayList caloriesList = new ArrayList();
				
				rawRecords=newWeightDao.queryPending(
						new String[] {shiftDate(today, -13),today});

				ArrayList date=new ArrayList();
				ArrayList weightList=new ArrayList();
				ArrayList calories=new ArrayList();
				ArrayList bodyMuscle=new ArrayList();
				ArrayList bodyWater=new ArrayList();
				ArrayList weight=new ArrayList();
				ArrayList boneMass=new ArrayList();
				ArrayList bmi=new ArrayList();
				
				// These maxima are chart ceilings that start at fixed floors and only rise. For
				// example, weights 55 and 72 give maxWeight 72, while weights that are all under
				// 60 leave it at 60. Muscle and bone mass get no maximum.
				double maxBmi=25;
				double maxWater=150;
				double maxWeight=60;
				double maxCalories=1000;
				
				double tempNdouble=0.0;
				
				// An empty result leaves every list empty and each maximum at its floor.
				for(int i=0;i<rawRecords.size(); i++)
					{
						date.add(((BodyRecord)rawRecords.get(i)).getDateText());
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getWeight();
						
						weightList.add(tempNdouble);
						
						if(maxWeight < tempNdouble)
							{
								maxWeight=tempNdouble;
							}
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getCalories();
						
						calories.add(tempNdouble);
						
						if(maxCalories < tempNdouble)
							{
								maxCalories=tempNdouble;
							}
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getMuscle();
						
						bodyMuscle.add(tempNdouble);
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getBodyWater();
						
						bodyWater.add(tempNdouble);
						
						if(maxWater < tempNdouble)
							{
								maxWater=tempNdouble;
							}
						
						// Weight is collected a second time into its own list, so weight appears
						// at both index 1 and index 5 of dataList.
						tempNdouble=((BodyRecord)rawRecords.get(i)).getWeight();
						
						weight.add(tempNdouble);
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getBoneMass();
						
						boneMass.add(tempNdouble);
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getBmi();
						
						bmi.add(tempNdouble);
						
						if(maxBmi < tempNdouble)
							{
								maxBmi=tempNdouble;
							}
						
					}
				
				Message message = new Message();
				
				message.what=420;
				
				Bundle bundle=new Bundle();
				
				// This local list shadows the field. Its order is: 0 dates, 1 weight, 2 calories,
				// 3 muscle, 4 water, 5 weight, 6 bone mass, 7 BMI. Whatever reads the bundle must
				// use these indexes.
				ArrayList dataList = new ArrayList();
				
				dataList.add(date);
				dataList.add(weightList);
				dataList.add(calories);
				dataList.add(bodyMuscle);
				dataList.add(bodyWater);
				dataList.add(weight);
				dataList.add(boneMass);
				dataList.add(bmi);
				
				bundle.putParcelableArrayList("list", dataList);
				bundle.putDouble("maxWeight", maxWeight);
				bundle.putDouble("maxCalories", maxCalories);
				bundle.putDouble("maxWater", maxWater);
				bundle.putDouble("maxBmi", maxBmi);
				
				message.setData(bundle);
				
				// Posted with what 420, which is distinct from the one-month graph's 482.
				handler.sendMessage(message);
			}
		
		/**
		 * Uses queryDone with a window from 30 days before today through today, 31 days inclusive.
		 * Otherwise it builds the same eight lists and maxima as the two-week graph load and posts
		 * them with what 482.
		 */
		private void loadGraphOneMonth()
			{
				QueueDao newWeightDao=new WeightDao(getApplicationContext());
				ArrayList rawRecords = new ArrayList();
				
				rawRecords=newWeightDao.queryDone(
						new String[] {shiftDate(today, -30),today});

				ArrayList date=new ArrayList();
				ArrayList weightList=new ArrayList();
				ArrayList calories=new ArrayList();
				ArrayList bodyMuscle=new ArrayList();
				ArrayList bodyWater=new ArrayList();
				ArrayList weight=new ArrayList();
				ArrayList boneMass=new ArrayList();
				ArrayList bmi=new ArrayList();
				
				double maxBmi=25;
				double maxWater=150;
				double maxWeight=60;
				double maxCalories=1000;
				
				double tempNdouble=0.0;
				
				for(int i=0;i<rawRecords.size(); i++)
					{
						date.add(((BodyRecord)rawRecords.get(i)).getDateText());
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getWeight();
						
						weightList.add(tempNdouble);
						
						if(maxWeight < tempNdouble)
							{
								maxWeight=tempNdouble;
							}
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getCalories();
						
						calories.add(tempNdouble);
						
						if(maxCalories < tempNdouble)
							{
								maxCalories=tempNdouble;
							}
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getMuscle();
						
						bodyMuscle.add(tempNdouble);
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getBodyWater();
						
						bodyWater.add(tempNdouble);
						
						if(maxWater < tempNdouble)
							{
								maxWater=tempNdouble;
							}
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getWeight();
						
						weight.add(tempNdouble);
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getBoneMass();
						
						boneMass.add(tempNdouble);
						
						tempNdouble=((BodyRecord)rawRecords.get(i)).getBmi();
						
						bmi.add(tempNdouble);
						
						if(maxBmi < tempNdouble)
							{
								maxBmi=tempNdouble;
							}
						
					}
				
				Message message = new Message();
				
				message.what=482;
				
				Bundle bundle=new Bundle();
				
				ArrayList dataList = new ArrayList();
				
				dataList.add(date);
				dataList.add(weightList);
				dataList.add(calories);
				dataList.add(bodyMuscle);
				dataList.add(bodyWater);
				dataList.add(weight);
				dataList.add(boneMass);
				dataList.add(bmi);
				
				bundle.putParcelableArrayList("list", dataList);
				bundle.putDouble("maxWeight", maxWeight);
				bundle.putDouble("maxCalories", maxCalories);
				bundle.putDouble("maxWater", maxWater);
				bundle.putDouble("maxBmi", maxBmi);
				
				message.setData(bundle);
				
				handler.sendMessage(message);
			}
		
		/**
		 * Each call starts a new thread, and nothing cancels an earlier one, so several loads can
		 * be running and posting messages at the same time.
		 */
		private void startDataLoad()
			{
				new Thread(new HistoryTabSwitchRunnable(this)).start();
			}
		
		/**
		 * Only list mode loads anything here. Graph mode does nothing, which matches
		 * updateViewModeUi hiding the All tab and moving timeRange to 2 in graph mode. These
		 * dispatchers are not private, so other classes in the package can call them.
		 */
		final void loadDataForAll()
			{
				switch (viewMode)
					{
						case 1:
							loadAllRecords();
							break;
							
						default:
							break;
					}
			}
		
		/**
		 * Picks the list or graph loader for the two-week range by viewMode. Any other mode value
		 * loads nothing.
		 */
		final void loadDataForTwoWeeks()
			{
				switch (viewMode)
					{
						case 1:
							loadListTwoWeeks();
							break;
						
						case 2:
							loadGraphTwoWeeks();
							break;

						default:
							break;
					}
			}
		
		final void loadDataForOneMonth()
			{
				switch (viewMode)
					{
						case 1:
							loadListOneMonth();
							break;
							
						case 2:
							loadGraphOneMonth();
							break;

						default:
							break;
					}
			}
		
		PagerAdapter	pagerAdapter = new HistoryPagerAdapter(this);
		
		/**
		 * Item clicks on the record list go to HistoryItemClickListener, which receives this
		 * activity.
		 */
		private void bindListListener()
			{
				recordList.setOnItemClickListener(
						new HistoryItemClickListener(this));
			}
		
		/**
		 * Shows one container and hides the other. INVISIBLE keeps the hidden container's layout
		 * space, while the All tab uses GONE and frees its space in graph mode.
		 */
		private void updateViewModeUi()
			{
				if(viewMode == 1)
					{
						listDateTab.setBackground(
								this.getResources().getDrawable(
										R.drawable.wg_historytypeoff));
						
						graphDateTab.setBackground(
								this.getResources().getDrawable(
										R.drawable.wg_historytypeon));
						
						listContainer.setVisibility(View.VISIBLE);
						
						graphContainer.setVisibility(View.INVISIBLE);
						
						allRangeTab.setVisibility(View.VISIBLE);
					}
				else
					{
						listDateTab.setBackground(
								this.getResources().getDrawable(
										R.drawable.wg_historytypeon));
						
						graphDateTab.setBackground(
								this.getResources().getDrawable(
										R.drawable.wg_historytypeoff));
						
						listContainer.setVisibility(View.INVISIBLE);
						
						graphContainer.setVisibility(View.VISIBLE);
						
						allRangeTab.setVisibility(View.GONE);
						
						// the graph view has no "all" range, fall back to two weeks
						if (timeRange==1)
							{
								// onClick calls this before startDataLoad, so the graph load that
								// follows already sees timeRange 2.
								timeRange=2;
								updateRangeTabColors();
							}
					}
			}
		
		/**
		 * Colours the selected range tab yellow and the other two white. Any value outside 1 to 3
		 * leaves the colours unchanged.
		 */
		private void updateRangeTabColors()
			{
				switch (timeRange)
					{
						case 1:
							allRangeTab.setTextColor(Color.YELLOW);
							twoWeeksTab.setTextColor(Color.WHITE);
							oneMonthTab.setTextColor(Color.WHITE);
							break;
						case 2:
							allRangeTab.setTextColor(Color.WHITE);
							twoWeeksTab.setTextColor(Color.YELLOW);
							oneMonthTab.setTextColor(Color.WHITE);
							break;
						case 3:
							allRangeTab.setTextColor(Color.WHITE);
							twoWeeksTab.setTextColor(Color.WHITE);
							oneMonthTab.setTextColor(Color.YELLOW);
							break;
						default:
							break;
					}
			}
		
		@Override
		public void onBackPressed()
			{
				super.onBackPressed();
				// After the default back handling, this explicitly opens the home page and
				// finishes this activity.
				this.startActivity(new Intent().setClass(
						WGTabHistoryActivity.this,HomePageActivity.class));
				this.finish();
			}
		
		@Override
		public void onClick(View v)
			{
				// Each case updates viewMode or timeRange and the UI before calling startDataLoad,
				// so the new thread reads the new values.
				switch (v.getId())
					{
						case R.id.wg_listdate:
							viewMode=1;
							updateViewModeUi();
							startDataLoad();
							break;
							
						case R.id.wg_graphdate:
							viewMode=2;
							updateViewModeUi();
							startDataLoad();
							break;
							
						case R.id.wg_all:
							timeRange = 1;
							updateRangeTabColors();
							startDataLoad();
							break;
						case R.id.wg_2weeks:
							timeRange = 2;
							updateRangeTabColors();
							startDataLoad();
							break;
						case R.id.wg_1month:
							timeRange = 3;
							updateRangeTabColors();
							startDataLoad();
							break;
							
						default:
							break;
					}
			}
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				// onCreate starts no load. The first load comes from onResume, which follows
				// onCreate.
				super.onCreate(savedInstanceState);
				
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				setContentView(R.layout.wg_tabhistory_activity);
				
				// Today is formatted once here. Every window for this activity instance is
				// measured from this value.
				today=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				
				records = new ArrayList();
				
				// Must follow setContentView, because initViews looks up views in that layout.
				initViews();
			}
		
		@Override
		protected void onRestart()
			{
				System.out.println("onRestart()");
				
				// When the activity returns from a stop, onRestart, onStart and onResume all run,
				// so both this call and the one in onResume start a load.
				startDataLoad();
				super.onRestart();
			}
		
		@Override
		protected void onResume()
			{
				System.out.println("onResume()");
				super.onResume();
				// Runs after every resume, so the shown data is reloaded each time the activity
				// comes to the front.
				startDataLoad();
			}
		
		@Override
		protected void onStart()
			{
				// Sets the tab colours for the current timeRange before the activity becomes
				// visible; its initial value is 2.
				updateRangeTabColors();
				super.onStart();
			}
}
