/*
 * Builds an achartengine line chart of two value series plotted at X positions 1, 2, 3 and so on,
 * with date strings shown as sparse text labels under the X axis. The constructor seeds two
 * placeholder points per series. updateData replaces the points, axis ranges and labels.
 * getView(context, colors) styles the shared renderer, replays the stored points into both series
 * and adds them to the dataset before creating the view.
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

public class DateLineChart {

	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

	/**
	 * The live series drawn by the chart; xIndices, firstValues and secondValues are filled
	 * together with one entry per point, so getView can replay the same points into the series.
	 */
	XYSeries firstSeries;
	XYSeries secondSeries;

	List xIndices;
	List firstValues;
	List secondValues;

	/**
	 * names needs at least two entries: index 0 titles the first series and index 1 the second.
	 * The seeded points (1,1),(2,1) and (1,2),(2,2) are what getView draws if updateData has not
	 * run.
	 */
	public DateLineChart(String[] names) {
		firstSeries = new XYSeries(names[0]);
		secondSeries = new XYSeries(names[1]);

		xIndices = new ArrayList();
		firstValues = new ArrayList();
		secondValues = new ArrayList();

		xIndices.add(1);
		xIndices.add(2);
		firstValues.add(1d);
		firstValues.add(1d);
		secondValues.add(2d);
		secondValues.add(2d);
	}


	// month/day for Japanese and Chinese, day/month otherwise
	private String formatDate(String targetDate){
		// Parses a yyyy-MM-dd string and rewrites it as two-digit month and day in the order
		// picked from the shared AppUtil.language value read at call time, so month 3, day 5
		// becomes 03/05 under ja or zh and 05/03 otherwise.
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
	 * Maps each string through formatDate and keeps the input order; a null list gives null, not
	 * an empty list.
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

		// Each label sits at X position i + 1 to match the point positions set by updateData, and
		// only every third date gets text, so with 7 days the labels land at 1, 4 and 7 and the
		// rest are blank.
		for (int i = 0; i < days.size(); i++) {
			if (i % 3 == 0)
				renderer.addXTextLabel(i + 1, (String) days.get(i));
			else
				renderer.addXTextLabel(i + 1, "");

			// Zero numeric X labels leaves only the text labels added above.
			renderer.setXLabels(0);
		}

	}
	
	private void setXLabels2(ArrayList days, int span) {

		// Works like setXLabels but shows every fifth date, so 11 days put labels at positions 1,
		// 6 and 11.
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

	/**
	 * colors are the series colours, and at most 2 fit the two styles. Points are replayed from
	 * the lists before the series go into the dataset.
	 */
	public GraphicalView getView(Context context, int colors[]) {
		configure("DemoChart", "X", "Y", -1, Color.GRAY, colors);
		if (dataset != null) {
		}

		// The casts need xIndices to hold Integer and both value lists to hold Double, as the
		// constructor and updateData store them.
		for (int i = 0; i < xIndices.size(); i++) {
			firstSeries.add((Integer) xIndices.get(i),
					(Double) firstValues.get(i));
			secondSeries.add((Integer) xIndices.get(i),
					(Double) secondValues.get(i));

		}
		// Series order matters: achartengine pairs each series with the renderer at the same
		// index, so the first series takes colors[0].
		dataset.addSeries(firstSeries);
		dataset.addSeries(secondSeries);

		return getView(context);
	}


	public void configure(String title, String xTitle, String yTitle,
			int axesColor, int labelsColor, int[] colors) {

		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.CIRCLE };
		configureRenderer(renderer, colors, styles);

		// Later setters replace earlier ones: axesColor gives way to the black set below, and the
		// final setXLabels(0) cancels the 10 numeric labels so only text labels show.
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
		renderer.setXLabels(10);
		renderer.setYLabels(10);

		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setAxesColor(Color.BLACK);
		renderer.setAxisTitleTextSize(16.0F);
		renderer.setChartTitleTextSize(20f);
		renderer.setLabelsTextSize(25.0F);
		renderer.setLegendTextSize(25f);
		renderer.setPointSize(9.0F);

		// Margins are top, left, bottom and right; -1 is the ARGB int for opaque white.
		renderer.setMargins(new int[] { 30, 80, 60, 80 });
		renderer.setMarginsColor(-1);
		renderer.setShowGrid(true);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false);
		renderer.setXLabels(0);
	}

	/**
	 * Rebuilds every point from firstData, reading secondData at the same indices, so secondData
	 * must be at least as long; point i sits at X i + 1. days must not be null, since its size is
	 * read.
	 */
	public void updateData(ArrayList firstData, ArrayList secondData, ArrayList days,  double maxRangeY, int span) {


		firstSeries.clear();
		secondSeries.clear();

		xIndices.clear();
		firstValues.clear();
		secondValues.clear();

		if (firstData != null) {
			for (int i = 0; i < firstData.size(); i++) {
				xIndices.add(i + 1);
				firstValues.add((Double) firstData.get(i));
				secondValues.add((Double) secondData.get(i));
				firstSeries.add((double) i + 1, (Double) firstData.get(i));
				secondSeries.add((double) i + 1, (Double) secondData.get(i));

			}
		}

		// Y runs from 0 to maxRangeY and X from 0 to span, leaving one unit before the first
		// point. A span under 20 labels every third day and anything larger every fifth, so span
		// 30 goes to setXLabels2.
		renderer.setYAxisMin(0.0, 0);
		renderer.setYAxisMax(maxRangeY, 0);
		renderer.setXAxisMin(0.0, 0);
		renderer.setXAxisMax(span, 0);
		if(span<20)
		setXLabels(formatDates(days), days.size());
		else
			setXLabels2(formatDates(days), days.size());
	}

	protected void configureRenderer(XYMultipleSeriesRenderer renderer,	int[] colors, PointStyle[] styles) {

		// Adds one series renderer per colour, pairing it with the series at the same index;
		// styles needs at least as many entries as colors.
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer seriesRenderer0 = new XYSeriesRenderer();
			seriesRenderer0.setColor(colors[i]);
			seriesRenderer0.setPointStyle(styles[i]);
			seriesRenderer0.setLineWidth(5f);

			renderer.addSeriesRenderer(seriesRenderer0);

		}

	}
}
