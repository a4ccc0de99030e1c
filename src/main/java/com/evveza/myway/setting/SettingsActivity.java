/*
 * Settings hub page. Every row bound in bindViews sends its taps to this activity's onClick, which
 * opens the profile, passcode, device-connection, product-ID, web and message pages. The
 * phoneversion preference gates most routing: the back text, profile, lock, connection and message
 * rows respond only when it equals "os43". Lock state is read from the "mywaydate" preferences in
 * onCreate and in every onStart. A receiver registered in onCreate and unregistered in onDestroy
 * listens for passcode changes. Leaving the page goes through returnToLastPage.
 */
package com.evveza.myway.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.AboutActivity;
import com.evveza.myway.HomePageActivity;
import com.evveza.myway.PasscodeLockActivity;
import com.evveza.myway.SetPasscodeActivity;
import com.evveza.myway.TabContentActivity;
import com.evveza.myway.cal.Tab_CalContentActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.japanese.login.Setting_alter_cal_tripID_Activity;
import com.evveza.myway.japanese.login.Setting_alter_tripID_Activity;
import com.evveza.myway.os43.calstep.CalStepConnectActivity_os43;
import com.evveza.myway.os43.csc.CSC_connect_Activity;
import com.evveza.myway.os43.heaband.HB_ConnectActivity;
import com.evveza.myway.os43.hr.HR_connect_Activity;
import com.evveza.myway.skiprope.SR_ConnectActivity;
import com.evveza.myway.os43.step.StepConnectActivity_os43;
import com.evveza.myway.scale.weight.Weight_connect_Activity;
import com.evveza.myway.weight.WGTabContentActivity;
import com.spark.myway.bm.BM_MainActivity;
import com.spark.myway.heaband.Heaband_MainActivity;
import com.spark.myway.hr.HR_MainActivity;
import com.spark.myway.skipRope.SkipRopeMainActivity;
import com.spark.tapcheck.R;

/**
 * Implements OnClickListener itself, so a single onClick serves every row and dispatches on the
 * view id.
 */
@SuppressLint("InlinedApi")
public class SettingsActivity extends Activity implements OnClickListener{
	    
	    //布局元素
		private RelativeLayout profileLayout;//个人信息布局
		private RelativeLayout connectLayout;//Pedometer(步数传感器)连接
		private RelativeLayout calConnectLayout;//计步连接
		private RelativeLayout passLockLayout;//锁屏
		private RelativeLayout heartRateLayout;//Heart Rate（心跳带）连接
		private RelativeLayout bikeLayout; //Bike（自行车）连接
		private RelativeLayout weightLayout;//Weight（体重秤）连接
		private RelativeLayout skipRopeLayout;//Skip Rope（跳绳）连接
		private RelativeLayout heaBandLayout;//Heaband（头带）连接
		
		private RelativeLayout japaneseWebLayout;//日文网页连接
		private RelativeLayout alterJapaneseIdLayout;//变更商品id布局
		private RelativeLayout alterTripIdLayout;//变更运动商品id连接
		private RelativeLayout alterCalTripIdLayout;//变更计步运动商品连接
		private RelativeLayout japaneseMessageTitleLayout;//获取日文消息标题
		private RelativeLayout japaneseMessageLayout;//获取日文消息
		
		TextView lockStateText;//锁屏状态文本框
		private TextView backText;//返回按钮
		//标签
		private String TAG = "SettingsActivity";
		/**
		 * Mirrors the "state" preference as set by refreshLockState. The passcode row uses it to
		 * choose between the unlock page and the set-passcode page.
		 */
		boolean passcodeLocked = false;
		/**
		 * Null until onCreate opens "mywaydate". refreshLockState and the phone-version lookup
		 * both need it set first.
		 */
		SharedPreferences prefs = null;
		/**
		 * Filled from "phoneversion" in onCreate, defaulting to "sam". onClick compares it to
		 * "os43" and onStart compares it to "htc".
		 */
		String phoneVersion = "";
		/**
		 * Looked up only in onStart, and only on the "htc" phone version.
		 */
		private BluetoothAdapter bluetoothAdapter;

		
		/**
		 *显示提示框 
		 */
		@SuppressWarnings("deprecation")
		private void showAlert(String title, String message) {
			// onClick calls this with an empty title, so only the message and the OK button
			// appear.
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(R.string.trip_page1_target_dialog_OK,
							new SettingsDialogOkListener(this)).show();
		}
	
		//根据当前页的不同返回不同的页面
				private void returnToLastPage()
				{
					// AppUtil.settingsReturnPage picks the page to go back to, 0 to 7; any other value
					// falls back to the home page. Every branch finishes this page so it does not
					// stay under the new one.
					switch(AppUtil.settingsReturnPage)
					{
						case 0:
							startActivity(new Intent(SettingsActivity.this,HomePageActivity.class));
							finish();
							break;
						case 1:
							startActivity(new Intent(SettingsActivity.this,TabContentActivity.class));
							finish();
							break;
						case 2:
							startActivity(new Intent(SettingsActivity.this,HR_MainActivity.class));
							finish();
							break;
						case 3:
							startActivity(new Intent(SettingsActivity.this,BM_MainActivity.class));
							finish();
							break;
						case 4:
							startActivity(new Intent(SettingsActivity.this,WGTabContentActivity.class));
							finish();
							break;
						case 5:
							startActivity(new Intent(SettingsActivity.this,Tab_CalContentActivity.class));
							finish();
							break;
						case 6:
							startActivity(new Intent(SettingsActivity.this,Heaband_MainActivity.class));
							finish();
							break;
						case 7:
							startActivity(new Intent(SettingsActivity.this,SkipRopeMainActivity.class));
							finish();
							break;
						default:
							startActivity(new Intent(SettingsActivity.this,HomePageActivity.class));
							finish();
							break;
					}
					
				}
	    
	//更改密码广播接收
	private final BroadcastReceiver     stateReceiver = new PasscodeStateReceiver(this);
		
		
		//注册显示密码修改情况的广播
		public void registerStateReceiver()
		{
			//动态注册
			IntentFilter filter = new IntentFilter();
			// Only broadcasts carrying exactly this action reach stateReceiver.
			filter.addAction("com.evveza.setting.psdstate");
			// Paired with the unregisterReceiver call in onDestroy.
			this.registerReceiver(stateReceiver, filter);
			// bindViews looks up ids in the settings layout, so this method must run after
			// setContentView. onCreate relies on that order so lockStateText is set before it
			// writes to it.
			this.bindViews();
		}
	/**
	 * 打开关于页面
	 * @param view
	 */
	public void aboutDailog(View view) {
		// Starts the about page without finishing this one, so this page stays underneath.
		startActivity(new Intent(this, AboutActivity.class));
	}
	
	//将各个view绑到xml布局文件
		public void bindViews()
		{
			// Every id looked up here must exist in the settings layout, because the
			// setOnClickListener calls that follow use the result directly.
			profileLayout = (RelativeLayout)findViewById(R.id.toprofile);
			profileLayout.setOnClickListener(this);
			connectLayout = (RelativeLayout)findViewById(R.id.toconnect);
			connectLayout.setOnClickListener(this);
			calConnectLayout = (RelativeLayout)findViewById(R.id.to_cal_connect);
			calConnectLayout.setOnClickListener(this);
			passLockLayout = (RelativeLayout)findViewById(R.id.passlockrl);
			passLockLayout.setOnClickListener(this);
			lockStateText = (TextView)findViewById(R.id.lockstate);
			backText = (TextView)findViewById(R.id.refd);
			backText.setOnClickListener(this);
			
			heartRateLayout = (RelativeLayout)findViewById(R.id.toconnectheartrate);
			heartRateLayout.setOnClickListener(this);
			weightLayout = (RelativeLayout)findViewById(R.id.toconnectmyweight);
			weightLayout.setOnClickListener(this);
			skipRopeLayout = (RelativeLayout)findViewById(R.id.toConnectSkipRope);
			skipRopeLayout.setOnClickListener(this);
			heaBandLayout = (RelativeLayout)findViewById(R.id.toConnectHB);
			heaBandLayout.setOnClickListener(this);
			bikeLayout = (RelativeLayout)findViewById(R.id.tobikeconn);
			bikeLayout.setOnClickListener(this);
			
			//控制显示文本
			japaneseWebLayout = (RelativeLayout)findViewById(R.id.setting_japanese_web);
			// This view and japaneseMessageTitleLayout below are looked up but get no click
			// listener, so taps on them never reach onClick.
			alterJapaneseIdLayout = (RelativeLayout)findViewById(R.id.alter_japanese_id_title);
			alterTripIdLayout = (RelativeLayout)findViewById(R.id.setting_to_alter_trip_id);
			alterCalTripIdLayout = (RelativeLayout)findViewById(R.id.setting_to_alter_caltrip_id);
			japaneseWebLayout.setOnClickListener(this);
			alterTripIdLayout.setOnClickListener(this);
			alterCalTripIdLayout.setOnClickListener(this);
			
			japaneseMessageTitleLayout = (RelativeLayout)findViewById(R.id.get_japanese_message_title);
			japaneseMessageLayout = (RelativeLayout)findViewById(R.id.get_japanese_message);
			japaneseMessageLayout.setOnClickListener(this);
		}
		
		/**
		 *显示锁屏设置状态
		 * 
		 */
		public void refreshLockState()
		{
			// A missing "state" counts as "Off", so a lock that was never set shows as off.
			String stateString = prefs.getString("state", "Off");
			// equals decides the branch. Any stored value other than "Off" or "On" leaves
			// passcodeLocked and the text as they were.
			if(stateString.equals("Off") || stateString == "Off")
			{
				passcodeLocked = false;
				lockStateText.setText(R.string.setting_lockoff);
				Log.i(TAG, "(stateString.equals(Off) || stateString == Off)");
			}
			else if(stateString.equals("On") || stateString == "On")
			{
				passcodeLocked = true;
				lockStateText.setText(R.string.setting_lockon);
				Log.i(TAG, "(stateString.equals(On) || stateString == On)");
			}
			else if(stateString.isEmpty() || stateString =="" || stateString == null)
			{
				Log.i(TAG, "SettingActivity:+getPasscodeLockState().获取锁的state失败");
			}
		}
		@Override
		public void onClick(View v) {
			
			//控制日文包
			if(v.getId() == R.id.setting_japanese_web)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);       
				Uri content_url = Uri.parse("http://www.vendor-portal.example");   
				intent.setData(content_url);  
				startActivity(intent);
			}
			else if((v.getId() == R.id.setting_to_alter_trip_id) && (AppUtil.pedometerIdRegistered == true))
			{

				// Opens only while AppUtil.pedometerIdRegistered is true; otherwise the alert below is shown.
				startActivity(new Intent(SettingsActivity.this,Setting_alter_tripID_Activity.class));		

			}
			else if((v.getId() == R.id.setting_to_alter_trip_id) && (AppUtil.pedometerIdRegistered == false))
			{
				showAlert("", "商品IDを登録してください。");//提示信息
			}
			else if((v.getId() == R.id.setting_to_alter_caltrip_id) && (AppUtil.calStepIdRegistered == true))
			{

				// The cal trip-ID page is gated on AppUtil.calStepIdRegistered instead.
				startActivity(new Intent(SettingsActivity.this,Setting_alter_cal_tripID_Activity.class));		

			}
			else if((v.getId() == R.id.setting_to_alter_caltrip_id) && (AppUtil.calStepIdRegistered == false))
			{
				showAlert("", "商品IDを登録してください。");//提示信息
			}
			else if(phoneVersion.equals("os43"))
		        switch (v.getId()) {
		        // The on-screen back text takes the same route as the first Back key press.
		        case R.id.refd:
		        	Log.i(TAG, "skip page:"+AppUtil.settingsReturnPage);
		        	returnToLastPage();
		            break;
		        case R.id.toprofile:
		        	startActivity(new Intent(SettingsActivity.this,ProfileActivity.class));		
		            break;
		        case R.id.passlockrl:
		        	// With a passcode on, the row opens the lock page; with it off, it opens the
		        	// page that sets one.
		        	if(passcodeLocked)
		        		startActivity(new Intent(SettingsActivity.this,PasscodeLockActivity.class));	
		    		else
		    			startActivity(new Intent(SettingsActivity.this,SetPasscodeActivity.class));	
		        	break;
		        // Each connection row clears its device's first-start flag in AppUtil before
		        // opening the connect page. It then finishes this page, unlike the profile, lock
		        // and message rows, which leave it underneath.
		        case R.id.toconnect:
		        	AppUtil.stepConnectFirstStart = false;
		        	startActivity(new Intent(SettingsActivity.this,StepConnectActivity_os43.class));	
		        	finish();
		            break;
		        case R.id.to_cal_connect:
		        	AppUtil.calStepConnectFirstStart = false;
		        	startActivity(new Intent(SettingsActivity.this,CalStepConnectActivity_os43.class));	
		        	finish();
		        	break;
		        case R.id.toconnectheartrate:
		        	AppUtil.hrConnectFirstStart = false;
		        	startActivity(new Intent(SettingsActivity.this,HR_connect_Activity.class));	
		        	finish();
		        	break;
		        case R.id.tobikeconn:
		        	AppUtil.cscConnectFirstStart = false;
		        	startActivity(new Intent(SettingsActivity.this,CSC_connect_Activity.class));	
		        	finish();
		        	break;
		        case R.id.toconnectmyweight:
		        	AppUtil.scaleConnectFirstStart = false;
		        	startActivity(new Intent(SettingsActivity.this,Weight_connect_Activity.class));	
		        	finish();
		        	break;
		        case R.id.toConnectSkipRope:
		        	AppUtil.skipRopeConnectFirstStart = false;
		        	startActivity(new Intent(SettingsActivity.this,SR_ConnectActivity.class));	
		        	finish();
		        	break;
		        case R.id.toConnectHB:
		        	AppUtil.headbandConnectFirstStart = false;
		        	startActivity(new Intent(SettingsActivity.this,HB_ConnectActivity.class));	
		        	finish();
		        	break;
		        case R.id.get_japanese_message:
		        	startActivity(new Intent(SettingsActivity.this,Japanese_getMessage_Activity.class));
		        	break;
		        }				
		}
		


		
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			// requestWindowFeature has to come before setContentView, which Android enforces.
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.settings);
			ActivityRegistry.getInstance().addActivity(this);
			// MODE_MULTI_PROCESS lets values written by another process be seen when the
			// preferences are reopened.
			prefs = getSharedPreferences("mywaydate",
					MODE_MULTI_PROCESS);
			// Read before any click can arrive, since onClick routes on it.
			phoneVersion = prefs.getString("phoneversion", "sam");
			//注册显示密码修改情况的广播
			this.registerStateReceiver();
			// Lock state passed by the launching page: 0 (also used when the extra is absent)
			// means no lock change, 1 means locked, and any other value means unlocked.
			int pwsdlockstate=getIntent().getIntExtra("passwordslockstate", 0 );
			if(pwsdlockstate==0)/*0表明并没有执行锁屏和解锁的操作*/
			{
				Log.i(TAG, "lock还未执行操作");
			}
			else if(pwsdlockstate==1)
			{
				// This text lasts only if "state" is neither "On" nor "Off". Otherwise
				// refreshLockState, called next, overwrites it.
				lockStateText.setText(R.string.setting_lockon);
			}
			else
			{
				lockStateText.setText(R.string.setting_lockoff);
			}

			//显示锁的使用情况
			refreshLockState();

		}
		
		@Override protected void onDestroy()
		{
			// Unregisters before super.onDestroy, matching the registration made in onCreate.
			this.unregisterReceiver(stateReceiver);
			super.onDestroy();
			Log.i(TAG, "onDestroy()");
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Only the first Back press goes to the previous page; a repeated Back opens the home
			// page. Other keys, such as volume, keep their default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			{
				returnToLastPage();
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				startActivity(new Intent(SettingsActivity.this, HomePageActivity.class));
				finish();
			}
			// Consumes Back in both branches so the default finish does not also run. Other keys
			// go to the superclass.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
			
		}
		
		@Override
		protected void onPause()
		{
		    super.onPause();
		   
		}
		
		@Override
		protected void onStart()
		{
		    super.onStart();
			// The lock pages change "state" while this page waits underneath.
			refreshLockState();
			// On "htc" phones, if an adapter exists and is off, Bluetooth is switched on without
			// asking and a centered toast says so.
			if (phoneVersion.equals("htc")) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
					bluetoothAdapter.enable();
					Toast toast = Toast.makeText(this, "NOTE: Enabling Bluetooth!",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
}
