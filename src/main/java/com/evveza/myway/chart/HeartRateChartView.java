package com.evveza.myway.chart;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Single-series line chart of heart-rate samples.
 */
public class HeartRateChartView {
    private static final String TAG = HeartRateChartView.class.getSimpleName();
    private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    XYSeries series = new XYSeries("", 0);
    XYSeriesRenderer r = new XYSeriesRenderer();
    List xValues = new ArrayList();
    List yValues = new ArrayList();
    /**
     * Two seed points, (1, 30.0) and (2, 50.0), which getView(context, color) adds to the
     * series.
     */
    public HeartRateChartView(){
        xValues.add(1);
        xValues.add(2);
        yValues.add(30.0);
        yValues.add(50.0);
    }

    public GraphicalView getView(Context context) {
        return ChartFactory.getLineChartView(context, dataset, renderer);
    }

    /**
     * color is passed through as the series color. For the casts below, xValues must hold
     * Integer and yValues Double.
     */
    public GraphicalView getView(Context context, int color) {
        configure("DemoChart", "X", "Y",0xFFFFFFFF,0xFF888888,color);
        if (dataset == null || renderer == null)
            Log.i(TAG, "为空啊");
        int length2 = xValues.size();
        for(int i=0;i<length2;i++){
            series.add((Integer)xValues.get(i), (Double)yValues.get(i));
            Log.i(TAG,""+series);
        }
        dataset.addSeries(series);
        return getView(context);
    }

    public void configure(String chartTitle, String xTitle, String yTitle, int axesColor, int labelsColor,int color) {
        int[] colors = new int[]{color};
        PointStyle[] styles = new PointStyle[] {PointStyle.POINT};

        configureRenderer(renderer, colors, styles);

        renderer.setXLabels(0);
        renderer.setYLabels(0);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setXAxisMin(0.0);
        renderer.setXAxisMax(180.0);
        renderer.setYAxisMin(30.0);
        renderer.setYAxisMax(210.0);
        renderer.setShowLabels(false);
        renderer.setMargins(new int[]{0, 0, 0, 0});
        renderer.setShowLegend(false);
        renderer.setShowGrid(false);
        renderer.setZoomEnabled(false,false);
        renderer.setShowAxes(false);
        renderer.setPanEnabled(false);
    }
    /**
     * Reads heart[0] to heart[times - 1] as Double, so heart needs at least times entries, and x
     * positions start at 0. Because xValues and yValues are cleared, a later getView(context,
     * color) adds no seed points.
     */
    public void setValues(ArrayList heart, int times){
        series.clear();
        xValues.clear();
        yValues.clear();
        if(heart !=null){
            for(int i=0;i<times;i++){
                series.add(i, (Double)heart.get(i));
            }
        }
        // 180 is the value configure passes to renderer.setXAxisMax. Only a larger count replaces it, e.g.
        // times = 240 passes 240.0.
        if(times>180)
            renderer.setXAxisMax((double) times);
    }

    /**
     * Sets a few of the series renderer settings.
     *
     * @param renderer the renderer to set the properties to
     * @param colors the series renderer colors
     * @param styles the series point styles
     */
    protected void configureRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);
            renderer.addSeriesRenderer(r);
        }
    }
}
