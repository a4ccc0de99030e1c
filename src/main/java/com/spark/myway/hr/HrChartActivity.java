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

    org.achartengine.b.g series;
    private XYMultipleSeriesDataset dataset;
    private XYSeriesRenderer seriesRenderer;
    private XYMultipleSeriesRenderer chartRenderer;
    private LinearLayout chartContainer;
    /**
     * Read once in buildChart and passed as a double. Changing it afterwards does not reach
     * chartRenderer.
     */
    int maxHeartRate = 60; // upper bound of the x axis
    
    HrChartTask chartTask;
    GraphicalView chartView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_hr_chart);

        chartContainer = (LinearLayout)findViewById(R.id.hr_chart_lin);
        // dataset and chartRenderer are created here and handed to ChartFactory below, so this
        // must run first.
        buildChart();
        // The task gets this activity and starts before the chart view is added to the layout.
        chartTask = new HrChartTask(this);
        chartTask.execute();
        
        chartView = ChartFactory.a(this,
                dataset, chartRenderer);
        chartView.refreshDrawableState();
        chartView.d();
        chartContainer.addView(chartView);
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	Log.d("HrChartActivity---------" , "is-----finish---------");
    	// The task started in onCreate is cancelled with true when this screen is destroyed.
    	chartTask.cancel(true);
    	Log.d("chartask---------" , "is-----cancel---------");
    }

    private void buildChart(){
        series = new org.achartengine.b.g("C");

        dataset = new XYMultipleSeriesDataset();
        dataset.a(series);

        seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.a(Color.BLACK);
        seriesRenderer.a(PointStyle.POINT);
        seriesRenderer.a(true);
        seriesRenderer.a(3.0F);

        chartRenderer = new XYMultipleSeriesRenderer();
        chartRenderer.g(false);
        chartRenderer.a("Visits Chart");
        chartRenderer.b("");
        chartRenderer.c("");
        chartRenderer.f(30.0F);
        // Alpha 0 makes this colour fully transparent.
        chartRenderer.s(Color.argb(0, 255, 255, 255));
        chartRenderer.a(0.0);
        chartRenderer.b((double) maxHeartRate);
        chartRenderer.p(6);
        chartRenderer.b(35.0F);
        chartRenderer.r(6);
        chartRenderer.c(0.0);
        chartRenderer.d(120.0);
        chartRenderer.h(10.0F);
        chartRenderer.i(false);
        chartRenderer.a(seriesRenderer);
    }
}
