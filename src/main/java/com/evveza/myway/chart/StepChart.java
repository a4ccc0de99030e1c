package com.evveza.myway.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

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

import com.evveza.myway.connection.AppUtil;

/**
 * Uses the same two-series layout as StepChart2: series 0 is steps and series 1 is calories,
 * sharing one renderer built for two scales.
 */
public class StepChart {

	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(2);


	XYSeries stepSeries = new XYSeries("Step",0);
	XYSeries calorieSeries = new XYSeries("Calories",1);
	List xIndices = new ArrayList();
	List<Double> stepValues = new ArrayList();
	List<Double> calorieValues = new ArrayList();

	/**
	 * Seeds one zero point at x = 1, so configure has data before any update.
	 */
	public StepChart() {
		xIndices.add(1);
		stepValues.add(0.0);
		calorieValues.add(0.0);
	}

	// rewrites "yyyy-MM-dd" dates in place as "MM/dd" for ja/zh and "dd/MM" otherwise
	private String[] formatDates(String[] dates) {		
		// Rewrites the caller's array in place. A second pass over the same array meets
		// five-character "MM/dd" strings and throws StringIndexOutOfBoundsException.
		for(int i=0;i<dates.length;i++){
			if(AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
				dates[i] = dates[i].substring(5, 7)+"/"+dates[i].substring(8, 10);
			else
				dates[i] = dates[i].substring(8, 10)+"/"+dates[i].substring(5, 7);
		}

		return dates;
	}
	
	
	/**
	 * n is not read. Labels go where i + 1 is a multiple of 5: x positions 5, 10, 15, 20, 25 and
	 * 30 for thirty dates. The rest get empty text.
	 */
	private void setXLabels2(String [] xlabels, int n){
		renderer.O();
			for(int i=0;i<xlabels.length;i++)
				if((i+1)%5==0)
					renderer.a(i+1, xlabels[i]);
				else
					renderer.a(i+1, "");
			renderer.p(0);			
	}

	public GraphicalView getView(Context context) {
		String[] types = new String[]{"Line", "Line"};
		return ChartFactory.a(context, dataset, renderer, types);
	}

	/**
	 * configure has to run before the view is built.
	 */
	public GraphicalView getView(Context context, int[] ys) {
		configure(ys);
		return getView(context);
	}
	
	/**
	 * data is keyed 0..size()-1, with x positions starting at 1. Each value holds steps at element
	 * 0 and calories at element 1. A zero is plotted as -1.0, and a null value appends nothing to
	 * that list.
	 */
	public void updateData(Map data, int[] ts, String [] datelabel){

		stepSeries.d();
		calorieSeries.d();
		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		if(data != null){
			for(int i=0;i<data.size();i++){
				xIndices.add(i+1);
				if(((ArrayList)data.get(i)).get(0)!= null){
					if(!((ArrayList)data.get(i)).isEmpty()){
						if((Double)((ArrayList)data.get(i)).get(0)!= 0)
							stepValues.add((Double)((ArrayList)data.get(i)).get(0));
						else
							stepValues.add(-1.0);
					}
				}
				
				if(((ArrayList)data.get(i)).get(1)!= null){
					if(!((ArrayList)data.get(i)).isEmpty()){
						if((Double)((ArrayList)data.get(i)).get(1)!= 0.0)
							calorieValues.add((Double)((ArrayList)data.get(i)).get(1));
						else
							calorieValues.add(-1.0);
					}
				}
			}
		}

		for(int i=0;i<stepValues.size();i++){
			stepSeries.a((Integer)xIndices.get(i), stepValues.get(i));
			calorieSeries.a((Integer)xIndices.get(i), calorieValues.get(i));
		}

		setRanges(ts);
		// datelabel needs at least seven entries; only the first, fourth and seventh become
		// labels.
		setXLabels(formatDates(datelabel), 7);

	}

	protected void configureRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {


		renderer.f(16f);
		renderer.a(40f);
		renderer.b(15f);
		renderer.c(15f);

		renderer.g(9f);

		renderer.a(new int[] { 20, 30, 15, 20 });

		int length = colors.length;
		for (int i = 0; i < length; i++) {

			XYSeriesRenderer r = new XYSeriesRenderer();
			r.a(colors[i]);
			r.a(styles[i]);
			r.a(3f);
			renderer.a(r);
		}

	}

	/**
	 * ys doubles as the color array, one series renderer per entry, so it may hold at most four
	 * entries.
	 */
	public void configure(int[] ys) {
		String[] titles = new String[] { "steps" };

		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE};

		configureRenderer(renderer, ys, styles);



		int length = renderer.d();
		System.out.println("lenght:"+length);
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer)renderer.a(i)).a(true);
		}

		// These are the same calls setRanges makes, so each update replaces these defaults.
		renderer.a (0.0, 0);
		renderer.b(8.0, 0);
		renderer.c(0.0, 0);
		renderer.d(10.0, 0);
		renderer.a(0.0, 1);
		renderer.b(8.0, 1);
		renderer.c(0.0, 1);
		renderer.d(7.0, 1);

		renderer.p(7);
		renderer.r(10);
		renderer.f(true);
		renderer.a(Paint.Align.CENTER);
		renderer.b(Paint.Align.RIGHT);
		renderer.a(Paint.Align.RIGHT, 1);
		renderer.b(Paint.Align.LEFT, 1);
		renderer.w(Color.BLACK);

		renderer.d(Color.BLACK);
		renderer.a(0, Color.BLACK);
		renderer.a(1, Color.BLACK);
		renderer.c(Color.BLACK);

		renderer.a(new int[]{AppUtil.sleepCount, 100, 10, 100});
		renderer.s(Color.WHITE);
		renderer.g(false);
		renderer.a(true);
		renderer.e(0.5);
		renderer.b(false, false);
		renderer.h(5f);
		renderer.i(false);
		renderer.b((float) AppUtil.minHeartRate);





		int length2 = stepValues.size();
		for(int i=0;i<length2;i++){
			stepSeries.a((Integer)xIndices.get(i), stepValues.get(i));
		}
		dataset.a(stepSeries);

		int length3 = calorieValues.size();
		for(int i=0;i<length3;i++){
			calorieSeries.a((Integer)xIndices.get(i), calorieValues.get(i));
		}
		dataset.a(calorieSeries);



		Log.i("Cal_StepChart",(dataset==null)+"-"+(renderer==null));

	}

	public void setXLabels(String [] xlabels, int n){
		// Only 7 and 12 are special; every other n falls to type 2.
		int type = n==7?1:n==12? 3:(n>27)? 2:2;
		switch(type){
		case 1:
			renderer.a(1, xlabels[0]);
			renderer.a(2, "");
			renderer.a(3, "");
			renderer.a(4, xlabels[3]);
			renderer.a(5, "");
			renderer.a(6, "");
			renderer.a(7, xlabels[6]);
			renderer.p(0);
			break;
		case 2:
			renderer.a(1, xlabels[0]);
			renderer.a(2, xlabels[1]);
			renderer.a(3, xlabels[2]);
			renderer.a(4, xlabels[3]);
			renderer.a(5, xlabels[4]);
			renderer.a(6, xlabels[5]);
			renderer.a(7, xlabels[6]);
			renderer.p(8);
			break;
		case 3:
			renderer.a(1, xlabels[0]);
			renderer.a(2, xlabels[1]);
			renderer.a(3, xlabels[2]);
			renderer.a(4, xlabels[3]);
			renderer.a(5, xlabels[4]);
			renderer.a(6, xlabels[5]);
			renderer.a(7, xlabels[6]);
			renderer.p(n);
			break;
		}
	}

	public  void updateMonthData(Map data, int[] ts, String [] datelabel){

		stepSeries.d();
		calorieSeries.d();
		stepValues.clear();
		calorieValues.clear();
		xIndices.clear();
		if(data != null){
			for(int i=0;i<data.size();i++){
				xIndices.add(i+1);
				if(((ArrayList)data.get(i)).get(0)!= null){
					if(!((ArrayList)data.get(i)).isEmpty()){
						if((Double)((ArrayList)data.get(i)).get(0)!= 0)
							stepValues.add((Double)((ArrayList)data.get(i)).get(0));
						else
							stepValues.add(-1.0);
					}
				}
				
				if(((ArrayList)data.get(i)).get(1)!= null){
					if(!((ArrayList)data.get(i)).isEmpty()){
						if((Double)((ArrayList)data.get(i)).get(1)!= 0.0)
							calorieValues.add((Double)((ArrayList)data.get(i)).get(1));
						else
							calorieValues.add(-1.0);
					}
				}
			}
		}

		for(int i=0;i<stepValues.size();i++){
			stepSeries.a((Integer)xIndices.get(i), stepValues.get(i));
			calorieSeries.a((Integer)xIndices.get(i), calorieValues.get(i));
		}
		setRanges(ts);
		// The month view takes one label per date, in any number, as long as each is "yyyy-MM-dd".
		setXLabels2(formatDates(datelabel), 30);

	}

	/**
	 * ys needs at least eight entries: 0-3 for scale 0 and 4-7 for scale 1. Entries 1 and 5 get
	 * one added, so ys[5] = 9 passes 10.
	 */
	public void setRanges(int[] ys) {

		renderer.a((double) ys[0], 0);
		renderer.b(ys[1]+1, 0);
		renderer.c(ys[2], 0);
		renderer.d(ys[3], 0);
		renderer.a((double) ys[4], 1);
		renderer.b(ys[5]+1, 1);
		renderer.c(ys[6], 1);
		renderer.d(ys[7], 1);

	}
}
