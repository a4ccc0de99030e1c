/*
 * A Handler that draws the step detail chart for one metric per message. Every handled code sets
 * the caption and title text in that metric's color and passes the Double list from msg.obj to the
 * chart. The y ceiling is the bundle's max plus a fixed headroom, and each case then invalidates
 * the chart view. Codes 321 to 324, 329 and 330 take a date label array and pick a layout from it.
 * The other handled codes are single-day charts drawn with setValues, and their list also goes to
 * handleList. Unmatched codes change nothing on screen.
 */
package com.spark.myway.heaband;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.spark.tapcheck.R;

import java.util.ArrayList;

class StepDetailHandler extends Handler {

	final Step_Detail_Activity activity;

	StepDetailHandler(Step_Detail_Activity activity) {
		this.activity = activity;
	}

	/**
	 * Every case writes views, so messages must be handled on the UI thread's looper, which the
	 * no-argument Handler constructor takes from the creating thread.
	 */
	public void handleMessage(Message msg) {
		// Every handled case reassigns this from msg.obj through an unchecked cast, so the sender
		// must put a list of Doubles there.
		ArrayList<Double> dList = new ArrayList<Double>();
		// Colors are looked up on every message, handled or not. Each metric keeps one color for
		// its caption, title and series.
		int color1 = activity.getResources().getColor(R.color.hb_step_detail_step);
		int color2 = activity.getResources().getColor(
				R.color.hb_step_detail_distance);
		int color3 = activity.getResources().getColor(R.color.hb_step_detail_calories);
		int color5 = activity.getResources().getColor(R.color.hb_step_detail_exercise);
		int color6 = activity.getResources().getColor(R.color.hb_step_detail_time);
		int color7 = activity.getResources().getColor(R.color.hb_step_detail_floors);
		// The same Resources as the color lookups; case 325 calls getResources again for its
		// caption.
		Resources resources = activity.getResources();
		// The number of date labels selects the chart layout: 7 for a week,
		// 12 for a year, anything else for a month.
		switch (msg.what) {
		// Steps headroom is 500 for a week, 2500 for a year and 700 for a month. With max 4000, 7
		// labels give 4500, 12 give 6500 and 30 give 4700, and setValuesWithMode also receives the
		// label count 30.
		case 321:
			activity.captionView.setText(resources.getString(R.string.trippage2_steps));
			activity.captionView.setTextColor(color1);
			activity.captionTitleView.setText(resources.getString(R.string.trippage2_step));
			activity.captionTitleView.setTextColor(color1);
			dList = (ArrayList<Double>) msg.obj;
			Bundle data = msg.getData();
			String[] dateArray = data.getStringArray("date");
			int day_num = dateArray.length;
			// Bundle.getDouble returns 0.0 when the key is missing, which leaves only the headroom
			// as the ceiling, for example 500 for a week.
			double dmax = data.getDouble("max");

			if (day_num == 7) {
				// Multiplying by 1 leaves the max unchanged.
				activity.chart.setValuesWithLabels(dList, dateArray, 1 * dmax + 500, color1);
			} else if (day_num == 12) {
				activity.chart.setYearValues(dList, 1 * dmax + 2500, color1);
			} else {
				activity.chart.setValuesWithMode(dList, dateArray.length, 1 * dmax + 700, color1);
			}
			activity.chartView.invalidate();
			break;

		case 322:

			// Distance headroom is 30, 70 and 50: a max of 12 gives 42 for a week, 82 for a year
			// and 62 for a month.
			activity.captionView.setText(resources.getString(R.string.trippage1_km));
			activity.captionView.setTextColor(color2);
			activity.captionTitleView.setText(resources.getString(R.string.trippage1_distance));
			activity.captionTitleView.setTextColor(color2);
			dList = (ArrayList<Double>) msg.obj;
			Bundle data1 = msg.getData();
			String[] dateArray1 = data1.getStringArray("date");
			int day_num1 = dateArray1.length;
			double dmax1 = data1.getDouble("max");

			if (day_num1 == 7) {

				activity.chart.setValuesWithLabels(dList, dateArray1, dmax1 + 30, color2);
			} else if (day_num1 == 12) {
				activity.chart.setYearValues(dList, dmax1 + 70, color2);
			} else {
				activity.chart.setValuesWithMode(dList, dateArray1.length, dmax1 + 50, color2);
			}
			activity.chartView.invalidate();
			break;
		case 323:
			// Calories headroom is 200, 500 and 300: a max of 800 gives 1000, 1300 and 1100.
			activity.captionView.setText(resources.getString(R.string.trippage1_kcal));
			activity.captionView.setTextColor(color3);
			activity.captionTitleView.setText(resources.getString(R.string.trippage1_calories));
			activity.captionTitleView.setTextColor(color3);
			dList = (ArrayList<Double>) msg.obj;
			Bundle data2 = msg.getData();
			String[] dateArray2 = data2.getStringArray("date");
			int day_num2 = dateArray2.length;
			double dmax2 = data2.getDouble("max");
			if (day_num2 == 7) {
				activity.chart.setValuesWithLabels(dList, dateArray2, 1 * dmax2 + 200, color3);
			} else if (day_num2 == 12) {
				activity.chart.setYearValues(dList, 1 * dmax2 + 500, color3);
			} else {
				activity.chart.setValuesWithMode(dList, dateArray2.length, 1 * dmax2 + 300, color3);
			}
			activity.chartView.invalidate();
			break;
		case 324:
			// Exercise headroom is 10, 20 or 30; floors (329) and time (330) use the same offsets.
			// A max of 45 gives 55 for a week, 75 for a year and 65 for a month.
			activity.captionView.setText(resources.getString(R.string.cal_exercise_ex));
			activity.captionView.setTextColor(color5);
			activity.captionTitleView.setText(resources.getString(R.string.cal_exercise));
			activity.captionTitleView.setTextColor(color5);
			dList = (ArrayList<Double>) msg.obj;
			Bundle data3 = msg.getData();
			String[] dateArray3 = data3.getStringArray("date");
			int day_num3 = dateArray3.length;
			double dmax3 = data3.getDouble("max");
			if (day_num3 == 7) {
				activity.chart.setValuesWithLabels(dList, dateArray3, dmax3 + 10, color5);
			} else if (day_num3 == 12) {
				activity.chart.setYearValues(dList, dmax3 + 30, color5);
			} else {
				activity.chart.setValuesWithMode(dList, dateArray3.length, dmax3 + 20, color5);
			}
			activity.chartView.invalidate();
			break;
		case 325:
			// Fetches Resources again instead of using resources; the string is the same either
			// way.
			activity.captionView.setText(activity.getResources().getString(R.string.trippage2_steps));
			activity.captionView.setTextColor(color1);
			activity.captionTitleView.setText(resources.getString(R.string.trippage2_step));
			activity.captionTitleView.setTextColor(color1);

			dList = (ArrayList<Double>) msg.obj;
			Bundle data4 = msg.getData();
			double dmax4 = data4.getDouble("max");
			// The day codes read no label array. handleList gets the same series after the
			// chart is set. A max of 900 steps gives a top of 1100.
			activity.chart.setValues(dList, 200 + dmax4, color1);

			activity.chartView.invalidate();
			activity.handleList(dList);
			break;
		case 326:

			activity.captionView.setText(resources.getString(R.string.trippage1_km));
			activity.captionView.setTextColor(color2);
			activity.captionTitleView.setText(resources.getString(R.string.trippage1_distance));
			activity.captionTitleView.setTextColor(color2);

			dList = (ArrayList<Double>) msg.obj;
			Bundle data5 = msg.getData();
			double dmax5 = data5.getDouble("max");
			// The distance day ceiling adds only 1: a max of 3.2 gives 4.2.
			activity.chart.setValues(dList, 1 + dmax5, color2);

			activity.chartView.invalidate();
			activity.handleList(dList);
			break;
		case 327:
			activity.captionView.setText(resources.getString(R.string.trippage1_kcal));
			activity.captionView.setTextColor(color3);
			activity.captionTitleView.setText(resources.getString(R.string.trippage1_calories));
			activity.captionTitleView.setTextColor(color3);

			dList = (ArrayList<Double>) msg.obj;
			Bundle data6 = msg.getData();
			double dmax6 = data6.getDouble("max");
			// A calories max of 150 gives a ceiling of 160.
			activity.chart.setValues(dList, 10 + dmax6, color3);
			activity.chartView.invalidate();
			activity.handleList(dList);
			break;
		case 328:

			activity.captionView.setText(resources.getString(R.string.cal_exercise_ex));
			activity.captionView.setTextColor(color5);
			activity.captionTitleView.setText(resources.getString(R.string.cal_exercise));
			activity.captionTitleView.setTextColor(color5);

			dList = (ArrayList<Double>) msg.obj;
			Bundle data7 = msg.getData();
			double dmax7 = data7.getDouble("max");
			// An exercise max of 40 gives a ceiling of 41.
			activity.chart.setValues(dList, 1 + dmax7, color5);
			activity.chartView.invalidate();
			activity.handleList(dList);
			break;
		case 329:
			// Shares its caption, title and color with 331; only the label array and the layout
			// choice differ.
			activity.captionView.setText(resources.getString(R.string.hb_edit_floors_unit));
			activity.captionView.setTextColor(color7);
			activity.captionTitleView.setText(resources.getString(R.string.hb_edit_floors));
			activity.captionTitleView.setTextColor(color7);
			dList = (ArrayList<Double>) msg.obj;
			Bundle data9 = msg.getData();
			String[] dateArray9 = data9.getStringArray("date");
			int day_num9 = dateArray9.length;
			double dmax9 = data9.getDouble("max");
			// A max of 12 floors gives a ceiling of 22 for 7 labels, 42 for 12 labels and 32
			// otherwise.
			if (day_num9 == 7) {
				activity.chart.setValuesWithLabels(dList, dateArray9, dmax9 + 10, color7);
			} else if (day_num9 == 12) {
				activity.chart.setYearValues(dList, dmax9 + 30, color7);
			} else {
				activity.chart.setValuesWithMode(dList, dateArray9.length, dmax9 + 20, color7);
			}
			activity.chartView.invalidate();

			break;
		case 330:
			activity.captionView.setText(resources.getString(R.string.bm_min));
			activity.captionView.setTextColor(color6);
			activity.captionTitleView.setText(resources.getString(R.string.hrhistory_time));
			activity.captionTitleView.setTextColor(color6);
			dList = (ArrayList<Double>) msg.obj;
			Bundle data10 = msg.getData();
			String[] dateArray10 = data10.getStringArray("date");
			int day_num10 = dateArray10.length;
			double dmax10 = data10.getDouble("max");
			// A max of 90 minutes gives a ceiling of 100 for a week, 120 for a year and 110 for a
			// month.
			if (day_num10 == 7) {
				activity.chart.setValuesWithLabels(dList, dateArray10, dmax10 + 10, color6);
			} else if (day_num10 == 12) {
				activity.chart.setYearValues(dList, dmax10 + 30, color6);
			} else {
				activity.chart.setValuesWithMode(dList, dateArray10.length, dmax10 + 20, color6);
			}
			activity.chartView.invalidate();
			break;
		case 331:
			activity.captionView.setText(resources.getString(R.string.hb_edit_floors_unit));
			activity.captionView.setTextColor(color7);
			activity.captionTitleView.setText(resources.getString(R.string.hb_edit_floors));
			activity.captionTitleView.setTextColor(color7);

			dList = (ArrayList<Double>) msg.obj;
			Bundle data11 = msg.getData();
			double dmax11 = data11.getDouble("max");
			// Floors on a single day get 1 of headroom, like distance, exercise and time.
			activity.chart.setValues(dList, dmax11 + 1, color7);
			activity.chartView.invalidate();
			activity.handleList(dList);
			break;
		case 332:
			activity.captionView.setText(resources.getString(R.string.bm_min));
			activity.captionView.setTextColor(color6);
			activity.captionTitleView.setText(resources.getString(R.string.hrhistory_time));
			activity.captionTitleView.setTextColor(color6);

			dList = (ArrayList<Double>) msg.obj;
			Bundle data12 = msg.getData();
			double dmax12 = data12.getDouble("max");
			// A time max of 59 gives a ceiling of 60.
			activity.chart.setValues(dList, dmax12+1, color6);
			activity.chartView.invalidate();
			activity.handleList(dList);
			break;
		}
	}

}
