package com.evveza.myway.application;

import android.app.Application;

public class MyWayApplication extends Application {
	private static MyWayApplication instance;
	
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
