/*
 * Shows live scale readings and saves them. Incoming Intents carry integer extras in tenths.
 * `updateFromIntent`, `updateFromMeasurement` and `resetDisplay` turn these into the displayed
 * weight, body-composition values, a rotated dial and a BMI bar. The receiver for the two
 * broadcast actions is registered in `onCreate` and removed in `onDestroy`. The target weight is
 * loaded from the "mywaydate" preferences in `onStart` and rewritten when ChooseWeightActivity
 * returns result code 520. The composition values kept in fields are what `saveRecord` stores, so
 * a save reflects the last full measurement.
 */
package com.evveza.myway.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.AppUtil;
import com.spark.tapcheck.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WGTabMyWeightActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Assigned in `registerWeightReceiver`, which `onCreate` runs before `onStart` reads it; that
	 * order must hold or `onStart` sees null.
	 */
	private SharedPreferences prefs;
	
	//TAG
	private static final String tag = WGTabMyWeightActivity.class.getSimpleName();
	
	//连接状态
	int connState = 21;
	//身高
	int height = 173;
	//BMI计算值
	double bmi = 0;
	
	/**
	 * End angle of the last dial animation, so the next rotation starts where the previous one
	 * stopped. Being static, it is shared across every instance of this activity.
	 */
	private static float lastRotation = 0;
	/**
	 * The save button opens the confirmation dialog only while this is false; it starts true.
	 */
	boolean isSaved = true;

	/**
	 * Latches after the first target check, so the target dialog appears at most once until
	 * `resetDisplay` clears the flag.
	 */
	private boolean reachedTarget = false;
	
	//view
	private TextView currentWeightView;
	private TextView targetWeightView;
	private ImageView weightPanView;
	TextView saveView;
	private TextView muscleView;
	private TextView boneMassView;
	private TextView bodyFatView;
	private TextView bodyWaterView;
	private TextView visceralFatView;
	private TextView kcalView;
	private TextView connStateView;
	private TextView bmiInfoView;
	private TextView bmiTextView;
	private LinearLayout bmiProgressLayout;
	private RelativeLayout bmiParentLayout;
	private Button targetButton;
	
	/**
	 * 0 means no target: the view shows "- - -" and no target dialog is shown.
	 */
	float targetWeight = 0;
	/**
	 * Placeholder values of 30 stay in place, and are what `saveRecord` stores, until
	 * `updateFromMeasurement` replaces them.
	 */
	private float bodyFat = 30;
	private float boneMass = 30;
	private float muscle = 30;
	private float visceralFat = 30;
	private float bodyWater = 30;
	private float calories = 30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wg_tabmyweight_activity);
		// Views are bound before the receiver is registered, so an early broadcast never finds
		// null view fields.
		initViews();
		registerWeightReceiver();
		
		setConnectionState(AppUtil.scaleConnected);
	}

	@Override
	protected void onDestroy() 
	{
		unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// Reread on every start so a changed profile height applies; 160 is used when none is
		// stored.
		height = prefs.getInt("profileuserheight",160);
		targetWeight = prefs.getFloat("targetWeight", 0);
		if (targetWeight==0)
			targetWeightView.setText("- - -");
		else
			targetWeightView.setText(""+targetWeight);
	}

    /**
     * 初始化view
     */
    private void initViews() 
    {
    	// view
    	saveView = (TextView) findViewById(R.id.wg_save207);
    	saveView.setOnClickListener(this);
    	currentWeightView = (TextView) findViewById(R.id.currentweight1);
    	targetWeightView = (TextView) findViewById(R.id.targetweight);
    	muscleView = (TextView) findViewById(R.id.muscletv);
    	boneMassView = (TextView) findViewById(R.id.bonemasstv);
    	bodyFatView = (TextView) findViewById(R.id.bodyfattv);
    	bodyWaterView = (TextView) findViewById(R.id.bodywatertv);
    	weightPanView = (ImageView) findViewById(R.id.weightpan);
    	visceralFatView = (TextView)findViewById(R.id.viscerafat);
    	kcalView = (TextView)findViewById(R.id.kcal);
    	connStateView = (TextView)findViewById(R.id.conn_statetv);
    	
    	bmiProgressLayout = (LinearLayout)findViewById(R.id.wg_bmiprosess);
    	bmiParentLayout = (RelativeLayout)findViewById(R.id.wg_bmiparent);
    	bmiTextView = (TextView)findViewById(R.id.wg_bmitxt);
    	bmiInfoView = (TextView)findViewById(R.id.wg_bmiinfo);
    	bmiInfoView.setOnClickListener(this);
    	targetButton = (Button)findViewById(R.id.bt_targetweight);
    	targetButton.setOnClickListener(this);
    }
    
    /**
     * 注册broadcastreceiver
     */
    private void registerWeightReceiver()
    {
    	// MODE_MULTI_PROCESS makes `getSharedPreferences` reload the file if another process has
    	// changed it.
    	prefs = getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
    	height = prefs.getInt("profileuserheight",160);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.weight.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.evveza.myway.weight.weight_connstate");
        this.registerReceiver(this.receiver, intentFilter);
    }
    
    /**
     * 接收称重数据
     */
    public BroadcastReceiver receiver = new WeightDataReceiver(this);
    
    /**
     * 更新view
     * @param intent
     */
    void updateFromIntent(Intent intent)
    {
	    // The weight extra is an int in tenths, so 725 becomes 72.5. A missing extra gives 600,
	    // that is 60.0.
	    double currentWeightValue = (intent.getIntExtra("com.evveza.myway.os43.weight.weight", 600) + 0.0)/10;
	    checkTargetReached(currentWeightValue);
	    currentWeightView.setText(currentWeightValue+"");


	    // Dial angle is -(int)(weight × 2.25). For example, 72.5 × 2.25 = 163.125, truncated to
	    // -163 degrees, animated from the previous end angle.
	    rotateImage(this.weightPanView,lastRotation,0-(int)(currentWeightValue*2.25));
		lastRotation = 0-(int)(currentWeightValue*2.25);
		//使保存按钮隐藏
		saveView.setVisibility(View.INVISIBLE);
		
		int parentWidth = bmiParentLayout.getLayoutParams().width;
		// BMI is weight ÷ (height² / 10000) with height in centimetres, rounded to one decimal.
		// Formatting with a US locale keeps the dot that `parseDouble` needs. For example, 72.5 at
		// 173 cm: 72.5 / 2.9929 = 24.22, giving 24.2.
		bmi = Double.parseDouble(new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(currentWeightValue/((height*height+0.0)/10000)));
		// Bar width = parentWidth × (bmi − 15) / 25 + 100, so BMI 15 gives 100 and BMI 40 gives
		// parentWidth + 100. For example, BMI 24.2 with parentWidth 500 gives 284.
		RelativeLayout.LayoutParams params2 = new  RelativeLayout.LayoutParams((int)(parentWidth*((bmi-15)/25.0)+100.0),RelativeLayout.LayoutParams.WRAP_CONTENT);
		bmiProgressLayout.setLayoutParams(params2);
		bmiTextView.setText(bmi+"");
		updateBmiColor((float) bmi);
    }
    
    private void checkTargetReached(double currentWeight)
    {
    	// Only the first check with a target set shows a dialog. A weight at or above the target
    	// shows the "reach" message; a lower weight shows the "not reach" message.
    	if (!reachedTarget && targetWeight!=0)
    	{
    		reachedTarget = true;
    		if (currentWeight>=targetWeight)
    			showReachTargetDialog();
    		else 
    			showNotReachTargetDialog();
    	}
    }
    
    /**
     * Colour bands are (15, 18.5), [18.5, 25), [25, 30) and [30, 40]. A BMI outside all of them
     * keeps whatever colour the text already had.
     */
    private void updateBmiColor(float bmi)
    {
	    //bmi大于15时候读取BMI色度值
		if(bmi>15 && bmi<18.5){
			bmiTextView.setTextColor(Color.rgb(143,209,228));
		}
		else if(bmi>=18.5 && bmi<25){
			bmiTextView.setTextColor(Color.rgb(130,197,132));
		}
		else if(bmi>=25 && bmi<30){
			bmiTextView.setTextColor(Color.rgb(246,182,95));
		}
		else if(bmi>=30 && bmi<=40){
			bmiTextView.setTextColor(Color.rgb(232,67,64));
		}
    }
    
    /**
     * 更新view
     * @param intent
     */
    final void updateFromMeasurement(Intent intent)
    {
    	double currentWeightValue = (intent.getIntExtra("com.evveza.myway.os43.weight.weight", 600) + 0.0)/10;
 	    checkTargetReached(currentWeightValue);    	    
	    //肌肉率
 	    int muscleValue = intent.getIntExtra("com.evveza.myway.os43.weight.muscle", 500);
 	    // Each composition extra is divided by 10, so a muscle value of 452 becomes 45.2. The
 	    // defaults apply only when an extra is absent.
 	    muscle = (float) (muscleValue/10.0);
	    //骨量
 	    int bonemassValue = intent.getIntExtra("com.evveza.myway.os43.weight.bone", 30);
 	    boneMass = (float) (bonemassValue/10.0);
	    //体脂肪
 	    double bodyfatValue = (intent.getIntExtra("com.evveza.myway.os43.weight.fat", 30)+0.0)/10;
 	    bodyFat = (float) bodyfatValue;
	    //体水分
 	    double bodywaterValue = (intent.getIntExtra("com.evveza.myway.os43.weight.water", 650)+0.0)/10;
 	    bodyWater = (float) bodywaterValue;
 	    //内脏脂肪
 	    double visceralfatValue = (intent.getIntExtra("com.evveza.myway.os43.weight.viscera", 1)+0.0)/10;
 	    visceralFat = (float) visceralfatValue;
 	    int kcalValue = intent.getIntExtra("com.evveza.myway.os43.weight.kcal", 1200);
 	    calories = kcalValue;
 	    // Height now comes from the Intent (default 175) and replaces the preference value for
 	    // this BMI and for later saves.
 	    height = intent.getIntExtra("com.evveza.myway.os43.weight.height",175) ;
 	    
	    currentWeightView.setText(currentWeightValue+"");
	    muscleView.setText(""+muscleValue/10.0+"%");
	    boneMassView.setText(bonemassValue/10.0+getResources().getString(R.string.tabweight_kg));
	    bodyFatView.setText(bodyFat+"%");
	    bodyWaterView.setText(bodyWater+"%");
	    visceralFatView.setText(visceralFat+"%");
	    kcalView.setText(kcalValue+" kcal");
	    
		rotateImage(this.weightPanView,lastRotation,0-(int)(currentWeightValue*2.25));
		lastRotation = 0-(int)(currentWeightValue*2.25);
		
		//BMI
		int parentWidth = bmiParentLayout.getLayoutParams().width;
		// Same one-decimal BMI as `updateFromIntent`, but with height converted to metres and
		// divided out twice.
		bmi = Double.parseDouble(new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(currentWeightValue/(height*0.01)/(height*0.01)));
		RelativeLayout.LayoutParams params2 = new  RelativeLayout.LayoutParams((int)(parentWidth*((bmi-15)/25.0)+100.0),RelativeLayout.LayoutParams.WRAP_CONTENT);
		bmiProgressLayout.setLayoutParams(params2);
		bmiTextView.setText(" "+bmi);
		updateBmiColor((float) bmi);
		//使保存按钮显示
		saveView.setVisibility(View.VISIBLE);
    }
    
    private void rotateImage(ImageView view,float fromAngle ,float toAngle)
    {
    	// Rotates about the view's centre over 300 ms. `setFillAfter` keeps the final angle on
    	// screen after the animation ends.
    	RotateAnimation animation = new RotateAnimation(fromAngle,toAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	animation.setFillAfter(true);
    	animation.setDuration(300);
    	view.startAnimation(animation);
    }
    
    final void saveRecord(float bmi,float targetWeight,String currentDate,String currentTime,String planName)
    {
		// Fixed gender 1 and age 24 go into every row, alongside the current field values and the
		// passed-in bmi, target, date, time and plan name.
		com.evveza.myway.dao2.QueueDao dao = new com.evveza.myway.dao.WeightDao(getApplicationContext());
		ContentValues map = new ContentValues();
		map.put("gender", 1);
		map.put("age", 24);
		map.put("height", height);
		// The weight is parsed back from the displayed text, which holds a Double's dot-decimal
		// form, so the stored weight is exactly what the screen shows.
		map.put("weight", Double.valueOf(currentWeightView.getText().toString()));
		map.put("bodyfat", bodyFat);
		map.put("bonemass", boneMass);
		map.put("muscle", muscle);
		map.put("viscerafat", visceralFat);
		map.put("bodywater", bodyWater);
		map.put("calories", calories);
		map.put("bmi", bmi);
		map.put("targetweight", targetWeight);
		map.put("thedate", currentDate);
		map.put("thetime", currentTime);
		map.put("planname", planName);
		boolean success = dao.insert(map);
		Log .i(tag,"insert data successfully?"+success);
		// Only success is reported to the user; a failed insert is visible only in the log line
		// above.
		if (success)
			Toast.makeText(this, getResources().getString(R.string.WGTabHistoryActivity_saved_successfully), Toast.LENGTH_SHORT).show();//提示保存成功
    }
    
    final void resetDisplay(Intent intent)
    { 
		double currentWeightValue = ((double)intent.getIntExtra("com.evveza.myway.os43.weight.weight", 600))/10;
		// Clearing the latch lets the next target check show its dialog again.
		reachedTarget = false;
		currentWeightView.setText(currentWeightValue+"");
	    rotateImage(this.weightPanView,lastRotation,0-(int)(currentWeightValue*2.25));	
	    lastRotation = 0-(int)(currentWeightValue*2.25);
	    //使保存按钮隐藏
	    saveView.setVisibility(View.INVISIBLE);
	    //清零
	    bmiTextView.setText("  ");
		//BMI
	    bmiProgressLayout.setLayoutParams(new RelativeLayout.LayoutParams(100,RelativeLayout.LayoutParams.WRAP_CONTENT));
		muscleView.setText("- -");
		boneMassView.setText("- -");
		bodyFatView.setText("- -");
		bodyWaterView.setText("- -");
		visceralFatView.setText("- -");
		kcalView.setText("- -");
	}
    
    final String getCurrentDate()
    {
    	// Formats the current moment in the device's default time zone, as year-month-day.
    	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();//被格式化的日期
		String DateStr = dateformat.format(date);
    	return DateStr;    	
    }
    
    
    final String getCurrentTime()
    {
    	SimpleDateFormat formatter=new SimpleDateFormat("HH:mm");
		Date date = new Date();//被格式化的日期
		String TimeStr = formatter.format(date);
    	return TimeStr;
    }
    
	private void showReachTargetDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage(R.string.WGTabMyWeightActivity_reach_target);
		// Not cancelable, so only the OK button closes it. The "reach" dialog uses a dismiss
		// listener, while the "not reach" dialog below uses a cancel listener.
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.trip_page1_target_dialog_OK, new WeightDialogDismissListener(this));
		builder.show();
	}
	
	private void showNotReachTargetDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("");
		builder.setMessage(R.string.WGTabMyWeightActivity_not_reach_target);
		builder.setNegativeButton(R.string.trip_page1_target_dialog_OK, new WeightDialogCancelListener(this));
		builder.show();
	}
	
	private void showSavedDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("");
		builder.setMessage(getResources().getString(R.string.WGTabMyWeightActivity_saved));
		// Yes runs WeightSaveConfirmListener; No has no listener and just closes the dialog.
		builder.setPositiveButton(R.string.yes, new WeightSaveConfirmListener(this));
		builder.setNegativeButton(R.string.no, null);
		builder.show();
	}	
	
	/**
	 * 显示设备连接状态
	 * @param ble_connection_state
	 */
	public void setConnectionState(boolean ble_connection_state)
	{
		if (ble_connection_state)
		{
			connStateView.setBackground(getResources().getDrawable(R.drawable.wg_ble_on));
		}
		else 
		{
			connStateView.setBackground(getResources().getDrawable(R.drawable.wg_ble_off));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only result code 520 is applied, and the request code is not checked. A missing "weight"
		// extra yields 0, which clears the target both in preferences and on screen.
		if (resultCode == 520)
		{
			targetWeight = data.getFloatExtra("weight", 0);
			// `commit` writes synchronously, so `onStart` sees the new value on the next start.
			prefs.edit().putFloat("targetWeight", targetWeight).commit();
			if (targetWeight==0)
				targetWeightView.setText("- - -");
			else
				targetWeightView.setText(""+targetWeight);
		}
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Back explicitly opens HomePageActivity instead of returning to whatever screen lies
		// beneath.
		Intent intent = new Intent(this,HomePageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.wg_save207:
			if (!isSaved)
			{
				showSavedDialog();
			}
			break;
		case R.id.bt_targetweight:
			// Request code 101 is sent, but `onActivityResult` checks only the result code.
			startActivityForResult(new Intent(this,ChooseWeightActivity.class), 101);
			break;
		case R.id.wg_bmiinfo:
			startActivity(new Intent(this,WGBmiInfoActivity.class));
			break;
		default:
			break;
		}
	}
	
}
