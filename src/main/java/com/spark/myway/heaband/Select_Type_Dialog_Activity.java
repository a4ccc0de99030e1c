/*
 * A title-less picker with six text options. Each option sets result code 95 with an int "type"
 * extra and then finishes. Step maps to 11, calories to 12, distance to 13, exercise to 14, time
 * to 15 and floors to 16. The floors option is hidden on every resume, so it cannot be picked.
 */
package com.spark.myway.heaband;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.spark.tapcheck.R;

public class Select_Type_Dialog_Activity extends Activity implements
		OnClickListener {
	TextView stepView, distanceView, caloriesView, exerciseView, timeView,
			floorsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hb_select__type__dialog_activity);
		stepView = (TextView) findViewById(R.id.hb_select_dialog_step);
		stepView.setOnClickListener(this);
		distanceView = (TextView) findViewById(R.id.hb_select_dialog_distance);
		distanceView.setOnClickListener(this);
		caloriesView = (TextView) findViewById(R.id.hb_select_dialog_calories);
		caloriesView.setOnClickListener(this);
		exerciseView = (TextView) findViewById(R.id.hb_select_dialog_exercise);
		exerciseView.setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.hb_select_dialog_time);
		timeView.setOnClickListener(this);
		floorsView = (TextView) findViewById(R.id.hb_select_dialog_floors);
		floorsView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The component class is never launched; setResult only hands this intent's extras back to
		// the caller's onActivityResult.
		Intent intent = new Intent(this, Step_Detail_Activity.class);
		switch (v.getId()) {
		case R.id.hb_select_dialog_step:
			intent.putExtra("type", 11);
			// 95 is not RESULT_OK, so the caller must check for this exact code to read the type.
			setResult(95, intent);
			finish();
			break;
		case R.id.hb_select_dialog_distance:
			intent.putExtra("type", 13);
			setResult(95, intent);
			finish();
			break;
		case R.id.hb_select_dialog_calories:
			intent.putExtra("type", 12);
			setResult(95, intent);
			finish();
			break;
		case R.id.hb_select_dialog_exercise:
			intent.putExtra("type", 14);
			setResult(95, intent);
			finish();
			break;
		case R.id.hb_select_dialog_time:
			intent.putExtra("type", 15);
			setResult(95, intent);
			finish();
			break;
		case R.id.hb_select_dialog_floors:
			intent.putExtra("type", 16);
			setResult(95, intent);
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Running on each resume rather than only on create hides the option again every time the
		// screen returns, and GONE also removes the space it took up.
		hideFloors();
	}
	
	
	private void hideFloors() {		
		floorsView.setVisibility(View.GONE);
	}
	
}
