/*
 * Lets the user pick a target weight on two wheels, a whole number from 30 to 149 and a tenths
 * digit, and returns it to the calling activity. initViews restores each wheel's last position
 * from the mywaydate preferences. onClick computes the weight and saves both positions back. It
 * then finishes with result code 520, carrying either the chosen weight or 0.0 for the
 * weight_set_target_weight_not button.
 */
package com.evveza.myway.weight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.spark.tapcheck.R;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.WheelView;

public class ChooseWeightActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ChooseWeightActivity.class.getSimpleName();
    WheelView decadeWheel;
    WheelView unitsWheel;
    Button okButton;
    Button notButton;

    Float tempTargetWeight = Float.valueOf(0.0f);

    SharedPreferences pref;

    private void initViews() {
        // Mode 4 is Context.MODE_MULTI_PROCESS. The values kept here are wheel positions, not
        // weights.
        pref = getSharedPreferences("mywaydate", 4);

        okButton = (Button) findViewById(R.id.weight_set_target_weight_ok);
        okButton.setOnClickListener(this);
        notButton = (Button) findViewById(R.id.weight_set_target_weight_not);
        notButton.setOnClickListener(this);

        decadeWheel = (WheelView) findViewById(R.id.decade);
        unitsWheel = (WheelView) findViewById(R.id.units);
        // Positions 0 to 119 stand for 30 to 149, so a stored position of 40 shows 70.
        decadeWheel.setAdapter(new NumericWheelAdapter(30, 149));
        decadeWheel.setLabel("  ");
        int row1 = pref.getInt("decade", 0);
        decadeWheel.setCurrentItem(row1);

        unitsWheel.setAdapter(new NumericWheelAdapter(0, 9));
        unitsWheel.setLabel(" .    ");
        int row2 = pref.getInt("units", 0);
        unitsWheel.setCurrentItem(row2);
    }

    @Override
    public void onClick(View view) {
        // Example: decade position 42 and units position 5 give 42 + 30 + 0.5 = 72.5.
        Log.i(TAG, "decade:" + decadeWheel.getCurrentItem() + "  units:" + unitsWheel.getCurrentItem());
        // the decade wheel starts at 30, the units wheel holds tenths
        tempTargetWeight = Float.valueOf((float) (decadeWheel.getCurrentItem() + 30 + (((double) unitsWheel.getCurrentItem()) / 10.0d)));

        // Both positions are saved before branching, so either button reopens the wheels where
        // they were left.
        pref.edit().putInt("decade", decadeWheel.getCurrentItem()).commit();
        pref.edit().putInt("units", unitsWheel.getCurrentItem()).commit();

        if (view.getId() == R.id.weight_set_target_weight_ok) {
            Intent intent1 = new Intent();
            intent1.putExtra("weight", tempTargetWeight);

            // Both buttons use result code 520; the caller can tell them apart only by the weight
            // extra.
            setResult(520, intent1);
            finish();
        } else if (view.getId() == R.id.weight_set_target_weight_not) {
            Intent intent2 = new Intent();
            // Sends 0.0 in place of the wheel value.
            intent2.putExtra("weight", 0.0f);
            setResult(520, intent2);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.wg_choose_target_weight_info);
        // initViews must come after setContentView, because it looks up the wheels and buttons in
        // that layout.
        initViews();
    }

}
