/*
 * Shows the hr_help layout without a title bar and hands its back button to HrHelpCloseListener.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.spark.tapcheck.R;

public class HRHelpActivity  extends Activity{

	Button backButton ;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不要标题栏
		setContentView(R.layout.hr_help);
		backButton = (Button)findViewById(R.id.but_help_back);
		backButton.setOnClickListener(new HrHelpCloseListener(this));
	}


}
