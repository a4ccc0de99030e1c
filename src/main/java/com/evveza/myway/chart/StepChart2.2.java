package com.evveza.myway.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Two-series chart: stepSeries is created with index 0 and calorieSeries with index 1, and the
 * renderer is built with 2 to match. The three lists are kept in step: entry i of each describes
 * point i.
 */
public class StepChart2 {

	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(2);

	XYSeries stepSeries = new XYSeries("Step", 0);
	XYSeries calorieSeries = new XYSeries("Calories", 1);

	/**
	 * xIndices, stepValues and calorieValues must always be the same length, because the replay
	 * loops size themselves on stepValues and then index all three.
	 */
	List xIndices = new ArrayList();
	List stepValues = new ArrayList();
	List calorieValues = new ArrayList();

	/**
	 * Seeds one point at x=1 with value 0, so configure() has something to replay before any
	 * updateData call.
	 */
	public StepChart2() {
		xIndices.add(1);
		stepValues.add(0d);
		calorieValues.add(0d);
	}
	
	// month/day for Japanese and Chinese, day/month otherwise
	private String[] formatDates(String[] dates){
		// Expects yyyy-MM-dd strings: characters 5-6 are the month and 8-9 the day. A shorter
		// string throws StringIndexOutOfBoundsException.
		String[] formatted = new String[dates.length];		
		String[] mmdd = new String[dates.length];		
		
		for(int i=0;i<dates.length;i++){
			mmdd[i] = dates[i].substring(5, 7) + "/" + dates[i].substring(8, 10);
			formatted[i] = dates[i].substring(8, 10) + "/" + dates[i].substring(5, 7);
		}
		
		
		// Both orders are built on every call and only one is returned. equalsIgnoreCase lets "JA"
		// or "ZH" match too.
		if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
			return mmdd;
			
		return formatted;
	}
	

	private void setXLabels2(String[] days, int daysCount) {

		// Only a count of 30 does anything. Every fifth entry (i = 0, 5, 10, ...) is written at x
		// = 1, 6, 11, ... and the rest get "", so 30 points show 6 labels.
		if (daysCount == 30) {
			for (int i = 0; i < days.length; i++) {
				if (i % 5 == 0)
					renderer.a(i + 1, days[i]);
				else
					renderer.a(i + 1, "");
			}

			renderer.p(0);
		}

	}
	
	/**
	 * A count of 7 takes case 1, 12 takes case 3 and anything else takes case 2. Every case reads
	 * days[0..6], so days needs at least 7 entries whatever the count is.
	 */
	public void setXLabels(String[] days, int daysCount) {
		int ren;

		if (daysCount == 7)
			ren = 1;
		else if (daysCount == 12) {

			ren = 3;

		} else {

					ren = 2;
		}

		switch (ren) {
		case 1:
			renderer.a(1, days[0]);
			renderer.a(2, days[1]);
			renderer.a(3, days[2]);
			renderer.a(4, days[3]);
			renderer.a(5, days[4]);
			renderer.a(6, days[5]);
			renderer.a(7, days[6]);
			renderer.p(0);
			break;
		case 2:
			
			// Only case 2 prefixes each label with a space.
			renderer.a(1, " " + days[0]);
			renderer.a(2, " " + days[1]);
			renderer.a(3, " " + days[2]);
			renderer.a(4, " " + days[3]);
			renderer.a(5, " " + days[4]);
			renderer.a(6, " " + days[5]);
			renderer.a(7, " " + days[6]);
			renderer.p(8);
			break;
		case 3:
			renderer.a(1, days[0]);
			renderer.a(2, days[1]);
			renderer.a(3, days[2]);
			renderer.a(4, days[3]);
			renderer.a(5, days[4]);
			renderer.a(6, days[5]);
			renderer.a(7, days[6]);
			// Case 3 passes the count itself (12) where case 1 passes 0 and case 2 passes 8.
			renderer.p(daysCount);
			break;

		}

	}

	/**
	 * Needs at least 8 entries: 0-3 go to index 0 and 4-7 to index 1. Entries 1 and 5 are passed
	 * plus one, so 10 becomes 11.
	 */
	public void setRanges(int[] ranges) {
		renderer.a((double) ranges[0], 0);
		renderer.b(ranges[1] + 1, 0);
		renderer.c(ranges[2], 0);
		renderer.d(ranges[3], 0);
		renderer.a((double) ranges[4], 1);
		renderer.b(ranges[5] + 1, 1);
		renderer.c(ranges[6], 1);
		renderer.d(ranges[7], 1);
	}

	public GraphicalView getView(Context context) {
		// One "Line" per series, in the order the series were put into the dataset: steps, then
		// calories.
		String[] types = new String[] { "Line", "Line" };

		return ChartFactory.getCombinedXYChartView(context,	dataset, renderer, types);

	}

	/**
	 * configure() must run before the view is built. The ranges array also serves configure() as
	 * the per-series colour list.
	 */
	public GraphicalView getView(Context context, int[] ranges) {
		configure(ranges);
		return getView(context);
	}

	/**
	 * Map keys must run 1..n (get(count + 1)), and each list needs index 0 (steps) and index 1
	 * (calories). A zero reading is stored as -3.
	 */
	public void updateData(Map<Integer, ArrayList<Double>> result, int[] ranges) {

		// Both series are cleared before the lists, then refilled from the lists, so the lists and
		// the series hold the same points.
		stepSeries.d();
		calorieSeries.d();

		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		int count = 0;

		if (result != null) {
			while (count + 1 <= result.size()) {
				xIndices.add(count + 1);
				if (result.get(count + 1).get(0) != 0)
					stepValues.add(result.get(count + 1).get(0));
				else
					stepValues.add(-3d);

				if (result.get(count + 1).get(1) != 0)
					calorieValues.add(result.get(count + 1).get(1));
				else
					calorieValues.add(-3d);

				++count;
			}
		}

		for (int i = 0; i < stepValues.size(); i++) {
			stepSeries.a((Integer) xIndices.get(i),	(Double) stepValues.get(i));
			calorieSeries.a((Integer) xIndices.get(i),
					(Double) calorieValues.get(i));
		}

		String[] days = { "","","","","","","" };

		setRanges(ranges);
		// The map size picks the label case, e.g. 7 entries takes case 1 and 12 takes case 3.
		setXLabels(days, result.size());
	}

	/**
	 * Map keys must run 0..n-1 (get(count)). A zero reading becomes -2, and labels always take the
	 * 7-day path.
	 */
	public void updateData(Map<Integer, ArrayList<Double>> result, int[] ranges, String[] days) {

		stepSeries.d();
		calorieSeries.d();

		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		int count = 0;

		if (result != null) {
			while (count + 1 <= result.size()) {
				xIndices.add(count + 1);
				if (result.get(count).get(0) != 0)
					stepValues.add(result.get(count).get(0));
				else
					stepValues.add(-2d);

				if (result.get(count).get(1) != 0)
					calorieValues.add(result.get(count).get(1));
				else
					calorieValues.add(-2d);

				++count;
			}
		}

		for (int i = 0; i < stepValues.size(); i++) {
			stepSeries.a((Integer) xIndices.get(i),	(Double) stepValues.get(i));
			calorieSeries.a((Integer) xIndices.get(i),
					(Double) calorieValues.get(i));
		}


		setRanges(ranges);
		setXLabels(formatDates(days), 7);
	}
	
	/**
	 * Same as the first updateData (keys 1..n), except a zero reading becomes -511.
	 */
	public void updateData2(Map<Integer, ArrayList<Double>> result, int[] ranges) {

		stepSeries.d();
		calorieSeries.d();

		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		int count = 0;

		if (result != null) {
			while (count + 1 <= result.size()) {
				xIndices.add(count + 1);
				if (result.get(count + 1).get(0) != 0)
					stepValues.add(result.get(count + 1).get(0));
				else
					stepValues.add(-511d);

				if (result.get(count + 1).get(1) != 0)
					calorieValues.add(result.get(count + 1).get(1));
				else
					calorieValues.add(-511d);

				++count;
			}
		}

		for (int i = 0; i < stepValues.size(); i++) {
			stepSeries.a((Integer) xIndices.get(i),	(Double) stepValues.get(i));
			calorieSeries.a((Integer) xIndices.get(i),
					(Double) calorieValues.get(i));
		}

		String[] days = { "","","","","","","" };

		setRanges(ranges);
		setXLabels(days, result.size());
	}
	
	/**
	 * Keys 0..n-1, and a zero reading becomes -1. Labels go through setXLabels2 with 30, so every
	 * fifth date shows.
	 */
	public void updateData3(Map<Integer, ArrayList<Double>> result, int[] ranges, String[] days) {

		stepSeries.d();
		calorieSeries.d();

		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		int count = 0;

		if (result != null) {
			while (count + 1 <= result.size()) {
				xIndices.add(count + 1);
				if (result.get(count).get(0) != 0)
					stepValues.add(result.get(count).get(0));
				else
					stepValues.add(-1d);

				if (result.get(count).get(1) != 0)
					calorieValues.add(result.get(count).get(1));
				else
					calorieValues.add(-1d);

				++count;
			}
		}

		for (int i = 0; i < stepValues.size(); i++) {
			stepSeries.a((Integer) xIndices.get(i),	(Double) stepValues.get(i));
			calorieSeries.a((Integer) xIndices.get(i),
					(Double) calorieValues.get(i));
		}


		setRanges(ranges);
		setXLabels2(formatDates(days), 30);
	}

	/**
	 * Keys 0..n-1, and a zero reading becomes -115. Labels take the 7-day path.
	 */
	public void updateData2(Map<Integer, ArrayList<Double>> result, int[] ranges, String[] days) {

		stepSeries.d();
		calorieSeries.d();

		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		int count = 0;

		if (result != null) {
			while (count + 1 <= result.size()) {
				xIndices.add(count + 1);
				if (result.get(count).get(0) != 0)
					stepValues.add(result.get(count).get(0));
				else
					stepValues.add(-115d);

				if (result.get(count).get(1) != 0)
					calorieValues.add(result.get(count).get(1));
				else
					calorieValues.add(-115d);

				++count;
			}
		}

		for (int i = 0; i < stepValues.size(); i++) {
			stepSeries.a((Integer) xIndices.get(i),	(Double) stepValues.get(i));
			calorieSeries.a((Integer) xIndices.get(i),
					(Double) calorieValues.get(i));
		}


		setRanges(ranges);
		setXLabels(formatDates(days), 7);
	}
	
	
	/**
	 * colors and styles are parallel: each colour gets the style at the same index. styles must
	 * have at least colors.length entries.
	 */
	protected void configureRenderer(XYMultipleSeriesRenderer renderer,	int[] colors, PointStyle[] styles) {
		renderer.f(16.0F);
		renderer.a(40.0F);
		renderer.b(20.0F);
		renderer.c(20.0F);
		renderer.g(9.0F);
		renderer.a(new int[] { 35, 30,	15, 20 });

		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.a(colors[i]);
			seriesRenderer.a(styles[i]);
			seriesRenderer.a(3f);
			
			renderer.a(seriesRenderer);
		}
	}

	public void configure(int[] ranges) {

		String[] titles = new String[] { "steps" };

		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE };
		// The ranges array is used as the colour list here, so it may hold at most 4 entries, the
		// length of styles.
		configureRenderer(renderer, ranges, styles);

		int length = renderer.d();
		Log.i("StepChart", String.valueOf(length));
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.a(i);
			r.a(true);
		}

		// setRanges later calls these same methods for indices 0 and 1 with caller values.
		renderer.a(0.0, 0);
		renderer.b(11.0, 0);
		renderer.c(0.0, 0);
		renderer.d(10.0, 0);
		
		renderer.a(0.0, 1);
		renderer.b(10.0, 1);
		renderer.c(0.0, 1);
		renderer.d(7.0, 1);
		

		 renderer.p(7);
		 renderer.r(10);
		
		renderer.f(true);
		renderer.a(Align.CENTER);
		renderer.b(Align.RIGHT);
		renderer.a(Align.RIGHT, 1);
		renderer.b(Align.LEFT, 1);
		renderer.w(Color.BLACK);
		renderer.d(Color.BLACK);
		renderer.a(0, Color.BLACK);
		renderer.a(1, Color.BLACK);
		renderer.c(Color.BLACK);
		
			// This four-value array comes after the one passed in configureRenderer.
			renderer.a(new int[] { AppUtil.sleepCount, 100,	10, 100 });
		
		renderer.s(-1);
		renderer.g(false);
		renderer.a(true);
		renderer.e(.5);
		renderer.b(false, false);
		renderer.h(5.0F);
		renderer.i(false);

		renderer.b((float) AppUtil.minHeartRate);

		// Replays whatever the lists hold: the seed point, or data from an earlier updateData
		// call.
		int stepsCount = stepValues.size();
		for (int i = 0; i < stepsCount; i++)
			stepSeries.a((Integer) xIndices.get(i), (Double) stepValues.get(i));
		// stepSeries goes into the dataset before calorieSeries, matching the order of types in
		// getView.
		dataset.a(stepSeries);

		int caloriesCount = calorieValues.size();
		for (int i = 0; i < caloriesCount; i++)
			calorieSeries.a((Integer) xIndices.get(i),
					(Double) calorieValues.get(i));
		dataset.a(calorieSeries);

		System.out.println((dataset == null) + "-" + (renderer == null));
	}


}
