/*
 * Shows the static wg_bmi_info layout without a title bar; WGHistoryDetailActivity opens it from
 * its BMI info text.
 */
package com.evveza.myway.weight;

import android.app.Activity;
import android.os.Bundle;

import com.spark.tapcheck.R;

public class WGBmiInfoActivity extends Activity {


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(R.layout.wg_bmi_info);
    }

}
