/*
 * Passcode entry screen: onCreate shows the setpasscode layout, looks up four passcode boxes, two
 * status texts and a back button, then gives each box its own text watcher and the back button a
 * close listener. Every watcher and listener is built with this activity, so each one can reach
 * these fields.
 */
package com.evveza.myway;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.List;

public class SetPasscodeActivity extends Activity{

 private Button backButton;
 /**
  * Null until onCreate runs, then an empty list each time the activity is created.
  */
 public List passcodeDigits = null;
 EditText passcodeBox1, passcodeBox2, passcodeBox3, passcodeBox4;
 TextView enterTextView, errorTextView;

   
 public void setupTextWatchers(){
	   
	   passcodeBox1.addTextChangedListener(new PasscodeBox1Watcher(this));
	   passcodeBox2.addTextChangedListener(new PasscodeBox2Watcher(this));
	   passcodeBox3.addTextChangedListener(new PasscodeBox3Watcher(this));
	   // The fourth box gets SetPasscodeTextWatcher, not a box-specific watcher like the first
	   // three.
	   passcodeBox4.addTextChangedListener(new SetPasscodeTextWatcher(this));
	         
 }

	   
	   
 @Override
 protected void onCreate(Bundle savedInstanceState) {
    
	super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE); 
    setContentView(R.layout.setpasscode);
    passcodeDigits = new ArrayList();
	passcodeBox1 = (EditText)findViewById(R.id.ps1);
	passcodeBox2 = (EditText)findViewById(R.id.ps2);
	passcodeBox3 = (EditText)findViewById(R.id.ps3);
	passcodeBox4 = (EditText)findViewById(R.id.ps4);
	enterTextView = (TextView)findViewById(R.id.entertv);
	errorTextView = (TextView)findViewById(R.id.errortv);
	backButton = (Button)findViewById(R.id.passcodeback);
	 
	// This must follow the findViewById calls above; before them the box fields are null and
	// addTextChangedListener would throw NullPointerException.
	setupTextWatchers();
	backButton.setOnClickListener(new SetPasscodeCloseListener(this));

 }
   
}
