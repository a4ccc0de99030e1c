/*
 * Shows one message whose title, body and date arrive as intent extras; the back button handler
 * just finishes the activity.
 */
package com.evveza.myway.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.spark.tapcheck.R;

public class JaMessageDetail_Activity extends Activity{

	private static final String TAG = JaMessageDetail_Activity.class
			.getSimpleName();

	  TextView titleView;
      TextView contentView;
      TextView dateView;
      String title ;
      String message ;
      String date ;

	public void japanese_getMessageActivity_detail_back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ja_message_detail_activity);
		 titleView = (TextView)findViewById(R.id.ja_getmessage_title);
	     contentView = (TextView)findViewById(R.id.ja_getmessage_content);
	     dateView = (TextView)findViewById(R.id.ja_getmessage_date);
	     // The extra keys are prefixed with the list activity's class name, and any sender must
	     // use exactly these strings.
	     Intent intent = getIntent();
	     title = intent.getStringExtra("com.evveza.myway.setting.Japanese_getMessage_Activity.title");
	      message = intent.getStringExtra("com.evveza.myway.setting.Japanese_getMessage_Activity.message");
	      date = intent.getStringExtra("com.evveza.myway.setting.Japanese_getMessage_Activity.date");
	      titleView.setText(title);
	      contentView.setText(message);
	      // Only the first ten characters of the date are shown, so the date extra must be present
	      // and at least ten characters long.
	      dateView.setText(date.substring(0, 10));
	}

}
