/*
 * Opens the chart screen for one exercise record that BM_Detail passes under the "abike" extra. It
 * inflates its layout, reads that record and prints its duration to standard output; nothing else
 * here uses the record.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.evveza.myway.model.ExerciseRecord;
import com.spark.tapcheck.R;

/**
 * 
 * 
 * 历史记录详情图表显示
 * 
 *
 */
public class BM_DetailChartActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bm_historydetailchart);

		Intent intent = getIntent();
		ExerciseRecord aBike = (ExerciseRecord) intent
				.getSerializableExtra("abike");
		System.out.println("getDuration" + aBike.getDuration());

	}
}
