/*
 * Keeps a static reference to the running Application. At startup it sets AppUtil's two
 * registration flags according to whether each product ID is stored in the "mywaydate"
 * preferences.
 */
package com.evveza.myway.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.evveza.myway.connection.AppUtil;

public class MyWayApplication extends Application {
	private static MyWayApplication instance;
	
	public void onCreate() {
		super.onCreate();
		instance = this;
		// a product registered before (its ID stored) stays registered after a restart
		SharedPreferences prefs = getSharedPreferences("mywaydate", MODE_MULTI_PROCESS);
		AppUtil.pedometerIdRegistered = !prefs.getString("com_spark_trip_commondity_id", "").equals("");
		AppUtil.calStepIdRegistered = !prefs.getString("com_spark_cal_trip_commondity_id", "").equals("");
	}
}
