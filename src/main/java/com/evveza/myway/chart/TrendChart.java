package com.evveza.myway.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

/**
 * Holds one series that is reused across calls. Every setter refills it and places points at x =
 * 1..n.
 */
public class TrendChart {


	org.achartengine.b.g series = new org.achartengine.b.g("");
	ArrayList xValues = new ArrayList();
	ArrayList yValues = new ArrayList();

	org.achartengine.c.d renderer = new org.achartengine.c.d();
	org.achartengine.c.c seriesRenderer = new org.achartengine.c.c();



	private org.achartengine.b.f createDataset() {
		org.achartengine.b.f dataset = new org.achartengine.b.f();
		series.a(0.0, 0.0);
		dataset.a(series);

		return dataset;
	}

	private void configureAxes(int xmax, double ymax) {
		renderer.a(0.0);
		renderer.b((double) xmax);
		renderer.c(0.0);
		renderer.d(ymax);

	}

	private void applyDefaultStyle(org.achartengine.c.d renderer) {
		renderer.a("");
		renderer.b("");
		renderer.c("");

		renderer.a(0.0);
		renderer.b(8.0);
		renderer.c(0.0);
		renderer.d(210.0);
	}

	/**
	 * Picks a labelling layout from length: 7, 12 and 96 have their own layouts, and any other
	 * count labels every fifth point. Only the 7 layout reads labels, at indices 0, 2, 4 and 6.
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
			renderer.O();
			for (int i = 0; i < 7; i++) {
				if (i % 2 == 0) {
					renderer.a(i + 1, labels[i]);
				} else
					renderer.a(i + 1, "");

			}
			renderer.e(0.3);
			break;
		case 1:
			renderer.O();
			for (int i = 0; i < length; i++) {
				// For 20 points this labels 5, 10, 15 and 20, and the rest get an empty label.
				if (i % 5 == 4) {
					renderer.a(i + 1, String.valueOf(i + 1));
				} else
					renderer.a(i + 1, "");
			}
			renderer.e(0.1);
			break;
		case 2:
			renderer.O();
			int j = 12;
			for (int i = 0; i < j; i++) {
				// Labels even positions only: 2, 4, ..., 12.
				if (i % 2 == 1) {
					renderer.a(i + 1, String.valueOf(i + 1));
				} else
					renderer.a(i + 1, "");

			}
			
		
			renderer.e(0.2);
			break;
		case 3:
			renderer.O();
					for (int i = 0; i < 96; i++) {
				// Every eighth position gets position / 4 as its label, so 8 shows 2 and 96 shows
				// 24. Other positions get no label call at all.
				if (i % 8 == 7) {
					renderer.a(i + 1, String.valueOf((i + 1) / 4));
				}
			}
			
		
			renderer.e(0.1);
			break;
		}

	}

	private void applyTheme(int color) {
		renderer.d(color);
		renderer.w(color);
		renderer.a(0, color);

		renderer.b(seriesRenderer);

		seriesRenderer.a(color);
		renderer.a(seriesRenderer);
	}

	public GraphicalView buildView(Context context, int color) {

		// applyDefaultStyle runs after createRenderer on the same object, so its calls come last.
		org.achartengine.c.d deRender = createRenderer(color);
		applyDefaultStyle(deRender);

		return ChartFactory.a(context, createDataset(), deRender,
				org.achartengine.a.c.DEFAULT);

	}

	/**
	 * Configures and returns the shared renderer field rather than a new one, so the setters below
	 * keep changing the renderer this view uses.
	 */
	public org.achartengine.c.d createRenderer(int color) {
		renderer.b(20.0F);
		renderer.c(25.0F);
		renderer.a(new int[] { 18, 80, 20, 50 });
		renderer.s(0xFFFFFFFF);
		renderer.e(0.3);

		renderer.b(false, false);
		renderer.i(false);
		renderer.d(color);
		renderer.b(Paint.Align.RIGHT);
		renderer.g(false);

		seriesRenderer.a(color);
		renderer.a(seriesRenderer);


		renderer.w(color);
		renderer.a(0, color);
		renderer.p(Color.TRANSPARENT);
		

		return renderer;

	}

	public void setValues(ArrayList values, double ymax, int color) {
		series.d();

		if (values != null && !values.isEmpty()) {
			for (int i = 0; i < values.size(); i++) {
				series.a(i + 1, ((Double) values.get(i)).doubleValue());

			}
		}
		String[] labels = new String[] { "1" };
		applyTheme(color);

		applyXLabels(labels, values.size());

		// Points run from 1 to n, so n + 1 is passed as xmax to leave room after the last point.
		configureAxes(values.size() + 1, ymax);

	}

	public void setValuesWithMode(ArrayList values, int mode, double ymax, int color) {
		series.d();

		if (values != null && !values.isEmpty()) {
			for (int i = 0; i < values.size(); i++) {
				series.a(i + 1, ((Double) values.get(i)).doubleValue());

			}
		}

		String[] labels = new String[] { "", "" };
		applyTheme(color);

		// The layout follows mode, not the number of values.
		applyXLabels(labels, mode);

		configureAxes(values.size() + 1, ymax);

	}
	
	public void setValuesWithLabels(ArrayList values, String[] labels, double ymax, int color) {
		series.d();

		if (values != null && !values.isEmpty()) {
			for (int i = 0; i < values.size(); i++) {
				series.a(i + 1, ((Double) values.get(i)).doubleValue());

			}
		}

		
		applyTheme(color);

		applyXLabels(labels, values.size());

		configureAxes(values.size() + 1, ymax);

	}

	public void setYearValues(ArrayList values, double ymax, int color) {
		series.d();

		if (values != null && !values.isEmpty()) {
			for (int i = 0; i < values.size(); i++) {
				series.a(i + 1, ((Double) values.get(i)).doubleValue());

			}
		}
		String[] labels = new String[] { "", "" };
		applyTheme(color);

		// Always uses the 12 layout, whatever the number of values.
		applyXLabels(labels, 12);

		configureAxes(values.size() + 1, ymax);

	}

}
