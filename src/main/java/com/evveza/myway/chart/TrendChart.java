/*
 * Holds one bar series and one renderer, and both are refilled and restyled in place between
 * draws. Each setter clears the series and adds each value at x = 1, 2, and so on. It then
 * recolors the single series renderer, lays out x-axis text labels by value count or by a forced
 * layout, and sets the axis ranges. buildView hands a dataset wrapping that same series, plus the
 * shared renderer, to ChartFactory as a default bar chart. Because buildView calls
 * applyDefaultStyle, it replaces the ranges last set by configureAxes with 0-8 and 0-210.
 */
package com.evveza.myway.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

public class TrendChart {


	org.achartengine.model.XYSeries series = new org.achartengine.model.XYSeries("");
	ArrayList xValues = new ArrayList();
	ArrayList yValues = new ArrayList();

	org.achartengine.renderer.XYMultipleSeriesRenderer renderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
	org.achartengine.renderer.SimpleSeriesRenderer seriesRenderer = new org.achartengine.renderer.SimpleSeriesRenderer();



	/**
	 * Wraps the shared series, so the values from the last setter call appear in the chart; each
	 * call also adds a point at (0, 0).
	 */
	private org.achartengine.model.XYMultipleSeriesDataset createDataset() {
		org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
		series.add(0.0, 0.0);
		dataset.addSeries(series);

		return dataset;
	}

	/**
	 * Callers pass xmax as the value count plus 1, which leaves room after the last bar at x =
	 * count.
	 */
	private void configureAxes(int xmax, double ymax) {
		renderer.setXAxisMin(0.0);
		renderer.setXAxisMax((double) xmax);
		renderer.setYAxisMin(0.0);
		renderer.setYAxisMax(ymax);

	}

	private void applyDefaultStyle(org.achartengine.renderer.XYMultipleSeriesRenderer renderer) {
		renderer.setChartTitle("");
		renderer.setXTitle("");
		renderer.setYTitle("");

		renderer.setXAxisMin(0.0);
		renderer.setXAxisMax(8.0);
		renderer.setYAxisMin(0.0);
		renderer.setYAxisMax(210.0);
	}

	/**
	 * Picks a layout from length: 7, 12 and 96 each have their own, and any other count uses the
	 * every-fifth layout.
	 */
	private void applyXLabels(String[] labels, int length) {

		int m;
		switch (length) {
		case 7:
			m = 0;
			break;
		case 12:
			m = 2;
			break;
		case 96:
			m = 3;
			break;
		default:
			m = 1;
		}

		// add the labels
		switch (m) {
		case 0:
			renderer.clearXTextLabels();
			// Seven positions, with text only at even indexes, taken from labels when present;
			// missing entries become empty text.
			for (int i = 0; i < 7; i++) {
				if (i % 2 == 0) {
					renderer.addXTextLabel(i + 1, i < labels.length ? labels[i] : "");
				} else
					renderer.addXTextLabel(i + 1, "");

			}
			renderer.setBarSpacing(0.3);
			break;
		case 1:
			renderer.clearXTextLabels();
			// Numbers every fifth position: for length 30 the labels are 5, 10, 15, 20, 25 and 30.
			for (int i = 0; i < length; i++) {
				if (i % 5 == 4) {
					renderer.addXTextLabel(i + 1, String.valueOf(i + 1));
				} else
					renderer.addXTextLabel(i + 1, "");
			}
			renderer.setBarSpacing(0.1);
			break;
		case 2:
			renderer.clearXTextLabels();
			int j = 12;
			// Numbers positions 2, 4, up to 12; the count is fixed at 12 whatever length was
			// passed.
			for (int i = 0; i < j; i++) {
				if (i % 2 == 1) {
					renderer.addXTextLabel(i + 1, String.valueOf(i + 1));
				} else
					renderer.addXTextLabel(i + 1, "");

			}
			
		
			renderer.setBarSpacing(0.2);
			break;
		case 3:
			renderer.clearXTextLabels();
					// Labels every eighth of 96 positions with (i + 1) / 4, so x = 8 shows 2 and x
					// = 96 shows 24; other positions get no text.
					for (int i = 0; i < 96; i++) {
				if (i % 8 == 7) {
					renderer.addXTextLabel(i + 1, String.valueOf((i + 1) / 4));
				}
			}
			
		
			renderer.setBarSpacing(0.1);
			break;
		}

	}

	private void applyTheme(int color) {
		renderer.setLabelsColor(color);
		renderer.setXLabelsColor(color);
		renderer.setYLabelsColor(0, color);

		// Removed before it is added so the series renderer is registered once, however often a
		// setter runs.
		renderer.removeSeriesRenderer(seriesRenderer);

		seriesRenderer.setColor(color);
		renderer.addSeriesRenderer(seriesRenderer);
	}

	public GraphicalView buildView(Context context, int color) {

		org.achartengine.renderer.XYMultipleSeriesRenderer deRender = createRenderer(color);
		applyDefaultStyle(deRender);

		return ChartFactory.getBarChartView(context, createDataset(), deRender,
				org.achartengine.chart.BarChart.Type.DEFAULT);

	}

	public org.achartengine.renderer.XYMultipleSeriesRenderer createRenderer(int color) {
		renderer.setLabelsTextSize(20.0F);
		renderer.setLegendTextSize(25.0F);
		renderer.setMargins(new int[] { 18, 80, 20, 50 });
		renderer.setMarginsColor(0xFFFFFFFF);
		renderer.setBarSpacing(0.3);

		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false);
		renderer.setLabelsColor(color);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setShowLegend(false);

		seriesRenderer.setColor(color);
		renderer.addSeriesRenderer(seriesRenderer);


		renderer.setXLabelsColor(color);
		renderer.setYLabelsColor(0, color);
		renderer.setXLabels(Color.TRANSPARENT);
		

		return renderer;

	}

	public void setValues(ArrayList values, double ymax, int color) {
		series.clear();

		if (values != null && !values.isEmpty()) {
			for (int i = 0; i < values.size(); i++) {
				series.add(i + 1, ((Double) values.get(i)).doubleValue());

			}
		}
		String[] labels = new String[] { "1" };
		applyTheme(color);

		// labels is used only when there are exactly 7 values, and then x = 1 shows "1". Null
		// values give length 0, which clears the labels and adds none.
		applyXLabels(labels, values == null ? 0 : values.size());

		configureAxes(values == null ? 1 : values.size() + 1, ymax);

	}

	public void setValuesWithMode(ArrayList values, int mode, double ymax, int color) {
		series.clear();

		if (values != null && !values.isEmpty()) {
			for (int i = 0; i < values.size(); i++) {
				series.add(i + 1, ((Double) values.get(i)).doubleValue());

			}
		}

		String[] labels = new String[] { "", "" };
		applyTheme(color);

		// mode is passed in place of a count, so it alone chooses the layout: 7, 12, 96 or any
		// other value.
		applyXLabels(labels, mode);

		configureAxes(values == null ? 1 : values.size() + 1, ymax);

	}
	
	public void setValuesWithLabels(ArrayList values, String[] labels, double ymax, int color) {
		series.clear();

		if (values != null && !values.isEmpty()) {
			for (int i = 0; i < values.size(); i++) {
				series.add(i + 1, ((Double) values.get(i)).doubleValue());

			}
		}

		
		applyTheme(color);

		applyXLabels(labels, values == null ? 0 : values.size());

		configureAxes(values == null ? 1 : values.size() + 1, ymax);

	}

	public void setYearValues(ArrayList values, double ymax, int color) {
		series.clear();

		if (values != null && !values.isEmpty()) {
			for (int i = 0; i < values.size(); i++) {
				series.add(i + 1, ((Double) values.get(i)).doubleValue());

			}
		}
		String[] labels = new String[] { "", "" };
		applyTheme(color);

		// Forces the 12-position layout whatever the number of values.
		applyXLabels(labels, 12);

		configureAxes(values == null ? 1 : values.size() + 1, ymax);

	}

}
