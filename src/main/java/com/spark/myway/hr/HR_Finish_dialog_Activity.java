/*
 * Offers three choices and reports the pick to the calling activity. Each button finishes with
 * RESULT_OK and an "ok" extra of "1", "2" or "3". The caller therefore tells the choices apart by
 * the extra, not by the result code.
 */
package com.spark.myway.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.spark.tapcheck.R;

public class HR_Finish_dialog_Activity extends Activity implements View.OnClickListener{
	
	Button saveButton; 
	Button notSaveButton;
	Button cancelButton;
	

	@Override
	public void onClick(View v) {
		   Bundle bundle = new Bundle();   	
		switch (v.getId()) {
		case R.id.hr_save1:
			bundle.putString("ok", "1");
			break;
		case R.id.hr_notsave1:
			bundle.putString("ok","2");
			break;
		case R.id.hr_cancel1:
			bundle.putString("ok","3");
			break;

		default:
			// other views: no result, keep the dialog open
			return;
		}
		
		 Intent mIntent = new Intent();
 		 mIntent.putExtras(bundle);
	     // Leaving by the back button skips setResult, so the caller then gets RESULT_CANCELED
	     // with no extras.
	     setResult(RESULT_OK, mIntent);
	     this.finish(); 
  
		
	}
	  @Override
	  protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.hr__finish_dialog_activity);
    	
    	saveButton = (Button)findViewById(R.id.hr_save1);
        notSaveButton = (Button)findViewById(R.id.hr_notsave1);
        cancelButton = (Button)findViewById(R.id.hr_cancel1);
        
        saveButton.setOnClickListener(this);
        notSaveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
      
    }
		

}
