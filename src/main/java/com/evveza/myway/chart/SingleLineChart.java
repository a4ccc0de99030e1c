/*
 * Builds an achartengine line chart of one value series at X positions 1, 2, 3 and so on, with
 * formatted dates as sparse text labels. The constructor seeds two placeholder points.
 * getView(context, color) styles the shared renderer, replays the stored points into the series
 * and adds it to the dataset. updateData and updateData2 replace the points, Y range and labels,
 * differing only in a fixed X range of 15 or 32 and in labelling every third or every fifth day.
 */
package com.evveza.myway.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;

import com.evveza.myway.connection.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SingleLineChart {

	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

	/**
	 * series and the parallel lists xIndices and values are filled together with one entry per
	 * point, so getView can replay the same points.
	 */
	XYSeries series;

	List xIndices;
	List values;

	/**
	 * Seeds the points (1,2) and (2,4), which getView draws if neither update method has run.
	 */
	public SingleLineChart(String name) {
		series = new XYSeries(name);

		xIndices = new ArrayList();
		values = new ArrayList();

		xIndices.add(1);
		xIndices.add(2);
		values.add(2d);
		values.add(4d);
	}

	// month/day for Japanese and Chinese, day/month otherwise
	private String formatDate(String targetDate){
		// Reads yyyy-MM-dd and writes MM/dd or dd/MM depending on AppUtil.language at call time,
		// so month 3, day 5 gives 03/05 for ja or zh and 05/03 otherwise.
		SimpleDateFormat format_mmdd = new SimpleDateFormat("MM/dd");
		SimpleDateFormat format_ddmm = new SimpleDateFormat("dd/MM");
		
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		
		Date date=null;
		try {
			date = format1.parse(targetDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
			return format_mmdd.format(date);
			else
				return format_ddmm.format(date);		
		
	}
	
	/**
	 * Keeps input order; a null list returns null rather than an empty list.
	 */
	private ArrayList formatDates(ArrayList targetDates){
		ArrayList formattedDates = new ArrayList();		
		
		if(targetDates!=null){
			for(String date : (ArrayList<String>)targetDates)
				formattedDates.add(formatDate(date));
		}else
			return null;
		
		return formattedDates;
	}
	
	private void setXLabels(ArrayList days, int span) {

		// Labels sit at X i + 1, matching the point positions, with text on every third date, so 7
		// days label positions 1, 4 and 7.
		for (int i = 0; i < days.size(); i++) {
			if (i % 3 == 0)
				renderer.addXTextLabel(i + 1, (String) days.get(i));
			else
				renderer.addXTextLabel(i + 1, "");

			renderer.setXLabels(0);
		}

	}

	private void setXLabels2(ArrayList days, int span) {

		// Every fifth date gets text, so 11 days label positions 1, 6 and 11.
		for (int i = 0; i < days.size(); i++) {
			if (i % 5 == 0)
				renderer.addXTextLabel(i + 1, (String) days.get(i));
			else
				renderer.addXTextLabel(i + 1, "");

			renderer.setXLabels(0);
		}

	}
	public GraphicalView getView(Context context) {
		return ChartFactory.getLineChartView(context,
				dataset, renderer);

	}

	public GraphicalView getView(Context context, int color) {
		configure("DemoChart", "X", "Y", -1, Color.GRAY, color);
		if (dataset != null) {
		}

		// The casts need Integer positions and Double values, which is how the constructor and
		// both update methods store them.
		for (int i = 0; i < xIndices.size(); i++) {
			series.add((Integer) xIndices.get(i),
					(Double) this.values.get(i));
		}
		dataset.addSeries(series);

		return getView(context);
	}

	
	public void configure(String title, String xTitle, String yTitle,
			int axesColor, int labelsColor, int color) {

		// Wraps the single colour with one CIRCLE style so configureRenderer builds exactly one
		// series renderer.
		int[] val = new int[]{color};
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE
				};
		configureRenderer(renderer, val, styles);

		// axesColor and labelsColor are both replaced by the black set a few lines below.
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setXLabels(5);
		renderer.setYLabels(10);

		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setAxesColor(Color.BLACK);
		// These run after configureRenderer, so the title size 20 and legend size 30 here replace
		// the 40 and 20 it set.
		renderer.setAxisTitleTextSize(16.0F);
		renderer.setChartTitleTextSize(20f);
		renderer.setLabelsTextSize(20.0F);
		renderer.setLegendTextSize(30f);

		renderer.setMargins(new int[] { 30, 80, 60, 80 });
		renderer.setMarginsColor(-1);
		renderer.setShowGrid(true);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false);

	}

	/**
	 * Replaces every point, with point i at X i + 1. The X range is fixed at 0 to 15 whatever the
	 * list length, and days must not be null, since its size is read.
	 */
	public void updateData(ArrayList values, ArrayList days,
			double maxRangeY) {

		series.clear();
		xIndices.clear();
		this.values.clear();

		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				xIndices.add(i + 1);
				this.values.add((Double) values.get(i));
				series.add((double) i + 1, (Double) values.get(i));
			}
		}

		renderer.setYAxisMin(0.0, 0);
		renderer.setYAxisMax(maxRangeY, 0);
		renderer.setXAxisMin(0.0, 0);
		renderer.setXAxisMax(15.0, 0);
		setXLabels(formatDates(days), days.size());

	}

	protected void configureRenderer(XYMultipleSeriesRenderer renderer,	int[] colors, PointStyle[] styles) {
		// These text and point sizes apply to the whole chart; configure calls this method first,
		// so its own later setters override them.
		renderer.setAxisTitleTextSize(16.0F);
		renderer.setChartTitleTextSize(40.0F);
		
		renderer.setLegendTextSize(20.0F);
		renderer.setPointSize(9.0F);

		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer seriesRenderer0 = new XYSeriesRenderer();
			seriesRenderer0.setColor(colors[i]);
			seriesRenderer0.setPointStyle(styles[i]);
			seriesRenderer0.setLineWidth(5f);

			renderer.addSeriesRenderer(seriesRenderer0);

		}
		

	}
	
	
	/**
	 * Same as updateData except that X runs from 0 to 32 and every fifth date is labelled through
	 * setXLabels2.
	 */
	public void updateData2(ArrayList values, ArrayList days,
			double maxRangeY) {

		series.clear();
		xIndices.clear();
		this.values.clear();

		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				xIndices.add(i + 1);
				this.values.add((Double) values.get(i));
				series.add((double) i + 1, (Double) values.get(i));
			}
		}

		renderer.setYAxisMin(0.0, 0);
		renderer.setYAxisMax(maxRangeY, 0);
		renderer.setXAxisMin(0.0, 0);
		renderer.setXAxisMax(32.0, 0);
		setXLabels2(formatDates(days), days.size());

	}
	
}
