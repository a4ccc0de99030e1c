/*
 * Shows a line chart built with achartengine. buildChart creates one empty series in a dataset,
 * plus the renderers that fix both axes, and it runs before the HrChartTask is started with this
 * activity and before the chart view is made, so both find the dataset and renderers ready. The
 * series, dataset and chartView fields are reachable from the rest of the package. onDestroy
 * cancels the task started in onCreate.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.spark.tapcheck.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HrChartActivity extends Activity {

    org.achartengine.model.XYSeries series;
    private XYMultipleSeriesDataset dataset;
    private XYSeriesRenderer seriesRenderer;
    private XYMultipleSeriesRenderer chartRenderer;
    private LinearLayout chartContainer;
    /**
     * Read once in buildChart, so changing it later does not move the axis unless the renderer is
     * updated; the y axis is fixed separately at 0 to 120.
     */
    int maxHeartRate = 60; // upper bound of the x axis
    
    HrChartTask chartTask;
    GraphicalView chartView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_hr_chart);

        chartContainer = (LinearLayout)findViewById(R.id.hr_chart_lin);
        buildChart();
        // The task is started before the view exists and receives this activity.
        chartTask = new HrChartTask(this);
        chartTask.execute();
        
        chartView = ChartFactory.getLineChartView(this,
                dataset, chartRenderer);
        chartView.refreshDrawableState();
        chartView.repaint();
        chartContainer.addView(chartView);
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	Log.d("HrChartActivity---------" , "is-----finish---------");
    	// Stops the task when the activity goes away, so it does not keep running after the screen
    	// is gone.
    	chartTask.cancel(true);
    	Log.d("chartask---------" , "is-----cancel---------");
    }

    private void buildChart(){
        series = new org.achartengine.model.XYSeries("C");

        dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(series);

        seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(Color.BLACK);
        seriesRenderer.setPointStyle(PointStyle.POINT);
        seriesRenderer.setFillPoints(true);
        seriesRenderer.setLineWidth(3.0F);

        chartRenderer = new XYMultipleSeriesRenderer();
        chartRenderer.setShowLegend(false);
        chartRenderer.setChartTitle("Visits Chart");
        chartRenderer.setXTitle("");
        chartRenderer.setYTitle("");
        chartRenderer.setAxisTitleTextSize(30.0F);
        // Alpha 0 makes the margins fully transparent, so the layout background shows around the
        // plot.
        chartRenderer.setMarginsColor(Color.argb(0, 255, 255, 255));
        chartRenderer.setXAxisMin(0.0);
        chartRenderer.setXAxisMax(maxHeartRate);
        chartRenderer.setXLabels(6);
        chartRenderer.setLabelsTextSize(35.0F);
        chartRenderer.setYLabels(6);
        chartRenderer.setYAxisMin(0.0);
        chartRenderer.setYAxisMax(120.0);
        chartRenderer.setYLabelsPadding(10.0F);
        // Panning is off, so the axis ranges stay where buildChart set them.
        chartRenderer.setPanEnabled(false);
        chartRenderer.addSeriesRenderer(seriesRenderer);
    }
}
