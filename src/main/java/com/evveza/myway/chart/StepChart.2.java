package com.evveza.myway.chart;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.evveza.myway.connection.AppUtil;

import org.achartengine.a_2;
import org.achartengine.b_2;

public class StepChart {

	private org.achartengine.c.d renderer;
	private org.achartengine.b.f dataset;
	
	org.achartengine.b.g primarySeries, secondarySeries;
	List xValues, firstValues, secondValues;
	
	/**
	 * Seeds each list with one point (x = 1, value 0.0) so initRenderer has data before the first
	 * update.
	 */
	public StepChart(String primaryTitle, String secondaryTitle)
	{
		dataset = new org.achartengine.b.f();
		renderer = new org.achartengine.c.d(2);
		primarySeries = new org.achartengine.b.g(primaryTitle, 0);
		secondarySeries = new org.achartengine.b.g(secondaryTitle, 1);
		xValues = new ArrayList();
		firstValues = new ArrayList();
		secondValues = new ArrayList();
		xValues.add(1);
		firstValues.add(0.0);
		secondValues.add(0.0);
	}
	
	/**
	 * Leaves every field null; all other methods need the two-argument constructor.
	 */
	public StepChart()
	{
		
	}
	
	/**
	 * Rewrites the array in place. Each string must be at least 10 characters, with the month at
	 * positions 5-6 and the day at 8-9. "ja" and "zh" get month/day; every other language gets
	 * day/month.
	 */
	private String[] formatDates(String[] date)
	{
		for (int idx = 0; idx < date.length; idx ++)
		{
			if (AppUtil.language.equalsIgnoreCase("ja")
					|| AppUtil.language.equalsIgnoreCase("zh"))
				date[idx] = date[idx].substring(5, 7) + "/" + date[idx].substring(8, 10);
			else
				date[idx] = date[idx].substring(8, 10) + "/" + date[idx].substring(5, 7);
		}
		return date;
	}
	
	public b_2 buildChart(Context context)
    {
		// One type per series; initRenderer adds exactly two series to the dataset.
		String[] forDoubleRender = new String[]{"Line", "Line"};
		return (a_2.a(context, dataset, renderer, forDoubleRender));
    }
	
	public b_2 buildChartWithColors(Context context, int[] colors)
	{
		initRenderer(colors);
		return (buildChart(context));
	}
	
	/**
	 * Keys of data must be Integer 0 to size-1. Each value needs at least two Doubles, and x runs
	 * from 1. ranges needs eight entries; ranges[1] picks the label mode.
	 */
	public void updateData(Map data, int[] ranges)
	{
		primarySeries.d();
		secondarySeries.d();
		firstValues.clear();
		secondValues.clear();
		xValues.clear();
		
		if (data != null)
		{
			for (int idx = 0; idx < data.size(); idx ++)
			{
				xValues.add(idx + 1);
				firstValues.add(((ArrayList<Double>)data.get(idx)).get(0));
				secondValues.add(((ArrayList<Double>)data.get(idx)).get(1));
			}
		}
		
		for (int idx = 0; idx < firstValues.size(); idx ++)
		{
			primarySeries.a((Integer)xValues.get(idx), (Double)firstValues.get(idx));
			secondarySeries.a((Integer)xValues.get(idx), (Double)secondValues.get(idx));
		}
		
		// Seven blank labels, because every mode in setXLabels reads indices 0 to 6.
		String[] xAxisLabels = {"", "", "", "", "", "", ""};
		setRanges(ranges);
		setXLabels(xAxisLabels, ranges[1]);
		
	}
	
	/**
	 * Update chart with real date label
	 * @param data
	 * @param ranges
	 * @param dates
	 */
	public void updateDataWithLabels(Map data, int[] ranges, String[] dates)
	{
		primarySeries.d();
		secondarySeries.d();
		firstValues.clear();
		secondValues.clear();
		xValues.clear();
		
		if (data != null)
		{
			for (int idx = 0; idx < data.size(); idx ++)
			{
				xValues.add(idx + 1);
				firstValues.add(((ArrayList<Double>)data.get(idx)).get(0));
				secondValues.add(((ArrayList<Double>)data.get(idx)).get(1));
			}
		}
		
		for (int idx = 0; idx < firstValues.size(); idx ++)
		{
			primarySeries.a((Integer)xValues.get(idx), (Double)firstValues.get(idx));
			secondarySeries.a((Integer)xValues.get(idx), (Double)secondValues.get(idx));
		}
		setRanges(ranges);
		// Always uses the week mode, so dates needs at least seven entries.
		setXLabels(formatDates(dates), 7);
		
	}
	
	/**
	 * styles must be at least as long as colors; one series renderer is added per color.
	 */
	protected void configureSeries(org.achartengine.c.d renderer, int[] colors,
			org.achartengine.a.k[] styles) {
		renderer.f(16f);
		renderer.a(40f);
		renderer.g(9f);
		renderer.a(new int[] { 30, 80, 60, 80 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			org.achartengine.c.f r = new org.achartengine.c.f();
			r.a(colors[i]);
			r.a(styles[i]);
			r.a(3f);
			renderer.a(r);
		}
	}

	/**
	 * Each call adds further series renderers and adds both series to the dataset again, so call
	 * it once per instance. Four styles limit colors to four entries.
	 */
	public void initRenderer(int[] colors)
	{
		boolean l = false;
		String[] colorLabels = new String[] { "" };
		org.achartengine.a.k[] STYLES = new org.achartengine.a.k[] { org.achartengine.a.k.CIRCLE, org.achartengine.a.k.DIAMOND, org.achartengine.a.k.TRIANGLE, org.achartengine.a.k.SQUARE };
		
		configureSeries(renderer, colors, STYLES);
		int length = renderer.d();
		Log.i("StepChart", length+"");
		for (int i = 0; i < length; i++){
			org.achartengine.c.f seriesRenderer = (org.achartengine.c.f) renderer.a(i);
			seriesRenderer.a(true);
		}
			
		
		// axis scaling
		renderer.a(0.0, 0);
		renderer.b(10 + 1, 0);
		renderer.c(0, 0);
		renderer.d(10, 0);
		renderer.a(0.0, 1);
		renderer.b(9 + 1, 1);
		renderer.c(0, 1);
		renderer.d(7, 1);
		
		renderer.r(10);
		renderer.a(Paint.Align.CENTER);
		renderer.b(Paint.Align.RIGHT);
		renderer.a(Paint.Align.RIGHT, 1);
		renderer.b(Paint.Align.LEFT, 1);
	
		renderer.w(android.graphics.Color.BLACK);
		renderer.d(android.graphics.Color.BLACK);
		renderer.a(0, android.graphics.Color.BLACK);
		renderer.a(1, android.graphics.Color.BLACK);
		renderer.c(android.graphics.Color.BLACK);
		renderer.s(android.graphics.Color.WHITE);
		renderer.g(true);
		
		renderer.c(25f);
		renderer.a(true);
		renderer.e(0.5);
		renderer.b(false,l);
		renderer.h(5f);
		renderer.i(l);
		renderer.b((float) AppUtil.minHeartRate);
		
		int length1 = firstValues.size();
		for(int i = 0; i < length1; i++){
			primarySeries.a((Integer)xValues.get(i), (Double)firstValues.get(i));
		}
		dataset.a(primarySeries);
		
		int length2 = secondValues.size();
		for(int i = 0; i < length2; i++){
			secondarySeries.a((Integer)xValues.get(i), (Double)secondValues.get(i));
		}
		dataset.a(secondarySeries);
		
		System.out.println(((dataset==null)+"-" + (renderer==null)));

	}
	
	/**
	 * method to set the x label
	 * @param xLabels: label string array
	 * @param numberOfDays: if it is the week chart, set the number to be 7
	 */
	public void setXLabels(String[] xLabels, int numberOfDays)
	{
		// Only 7 (week) and 12 (year) change the mode. Every other count, including the >27
		// branch, keeps month mode 2.
		int mode = 2;
		if (numberOfDays == 7)
			mode = 1;
		else if(numberOfDays==12)
		    mode=3;
		else if (numberOfDays > 27){
			mode = 2;//month chart
                }
		
		switch (mode)
		{
			case 1:	// Week chart
				
				renderer.a(1, xLabels[0]);
				renderer.a(2, xLabels[1]);
				renderer.a(3, xLabels[2]);
				renderer.a(4, xLabels[3]);
				renderer.a(5, xLabels[4]);
				renderer.a(6, xLabels[5]);
				renderer.a(7, xLabels[6]);
				renderer.p(0);
				break;
			case 2:	// Month chart
				
				// Month labels get a leading space.
				renderer.a(1, " " + xLabels[0]);
				renderer.a(2, " " + xLabels[1]);
				renderer.a(3, " " + xLabels[2]);
				renderer.a(4, " " + xLabels[3]);
				renderer.a(5, " " + xLabels[4]);
				renderer.a(6, " " + xLabels[5]);
				renderer.a(7, " " + xLabels[6]);
				renderer.p(8);
				break;
			case 3://year chart
				
				renderer.a(1, xLabels[0]);
				renderer.a(2, xLabels[1]);
				renderer.a(3, xLabels[2]);
				renderer.a(4, xLabels[3]);
				renderer.a(5, xLabels[4]);
				renderer.a(6, xLabels[5]);
				renderer.a(7, xLabels[6]);
				renderer.p(numberOfDays);
				break;
			default:
				
				break;
		}
			
						
	}
	
	/**
	 * method to set the axis range for chart
	 * @param ranges, eight values: the four bounds of scale 0 followed by the four bounds of scale 1
	 */
	public void setRanges(int[] ranges)
	{
		renderer.a((double) ranges[0], 0);
		// The second bound of each scale is widened by one; for example, ranges[1] = 7 sets 8.
		renderer.b(ranges[1]+1, 0);
		renderer.c(ranges[2], 0);
		renderer.d(ranges[3], 0);
		renderer.a((double) ranges[4], 1);
		renderer.b(ranges[5]+1, 1);
		renderer.c(ranges[6], 1);
		renderer.d(ranges[7], 1);
	}

}
