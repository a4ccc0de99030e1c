/*
 * Reads a calorie target from a text field. If it parses as an int, the screen shows it in a
 * toast, broadcasts it as a training goal and finishes. The broadcast uses action
 * com.evveza.bm.trainmode, with trainmode "cal" and the number under datevalue. Empty or
 * non-numeric input shows a toast and keeps the screen open. The back button only finishes.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.spark.tapcheck.R;

public class BM_console_train_cal_Activity extends Activity implements OnClickListener
{	
	EditText ed_cal;
	Button but_back,but_enter;
	int calories =0;
	boolean iscompleted=false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bm_console_train_cal);	
		but_back=(Button)findViewById(R.id.bm_console_training__cal_but_back);		
		but_back.setOnClickListener(this);
		ed_cal=(EditText) findViewById(R.id.bm_console_training_cal_ed_km);
		but_enter=(Button)findViewById(R.id.bm_console_training_cal_bt_enter);
		but_enter.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
	
		switch(v.getId())
		{
		case R.id.bm_console_training__cal_but_back:
			this.finish();
			
			break;
		case R.id.bm_console_training_cal_bt_enter:
			// Input is trimmed before both the empty check and parsing, so "  250 " becomes 250; a
			// signed value such as "-5" also parses and is broadcast unchanged.
			if(!ed_cal.getText().toString().trim().equals(""))
			{
			try{
				calories=Integer.parseInt(ed_cal.getText().toString().trim());
			}catch(NumberFormatException e){
				Toast.makeText(BM_console_train_cal_Activity.this, "please input a number", Toast.LENGTH_LONG).show();
				// This break leaves the switch before the broadcast, so bad input sends nothing
				// and the screen stays open.
				break;
			}
			Toast.makeText(this, "training ok:"+calories, Toast.LENGTH_SHORT).show();
			
			Intent intent=new Intent();
	        intent.setAction("com.evveza.bm.trainmode");
	        intent.putExtra("trainmode","cal");
	        // The value is an int extra, so receivers must read datevalue as an int.
	        intent.putExtra("datevalue",calories);
	        
	        sendBroadcast(intent);//发送训练目标广播
	        
			this.finish();
			
			
			}
			else 
			{
				Toast.makeText(BM_console_train_cal_Activity.this, "please input a number", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
}
