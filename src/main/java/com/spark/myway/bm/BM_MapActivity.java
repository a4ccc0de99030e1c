/*
 * Shows a Google map with the my-location layer and keeps a LocationClient connected while the
 * screen is in the foreground. onResume obtains the map and creates the client if either is
 * missing, then connects. When onConnected fires, it requests updates using the shared static
 * request, and onPause disconnects. Location changes, connection failures and disconnections are
 * received but ignored. Returning false from the my-location button handler lets the map perform
 * its default camera move.
 */
package com.spark.myway.bm;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.evveza.myway.HomePageActivity;
import com.spark.tapcheck.R;

public class BM_MapActivity extends android.support.v4.app.FragmentActivity implements com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks,com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener,com.google.android.gms.location.LocationListener,com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener {
	//定义地图组件
	private com.google.android.gms.maps.GoogleMap map;
	//定义定位客户端
	private com.google.android.gms.location.LocationClient locationClient;
	// 定位请求：间隔5000ms，最快16ms，优先级100
	private static final LocationRequest  locationRequest=LocationRequest.create().setInterval(5000L).setFastestInterval(16L).setPriority(100);
	
	
	@Override
	public void onBackPressed()
	{
		Intent myIntent=new Intent(this,HomePageActivity.class);
		startActivity(myIntent);
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm__map_activity);
	}
	//初始化地图
	private void initMap(){
		// getMap can return null while the map is not ready; map then stays null and the next
		// onResume tries again.
		if(map==null){
			//获取地图资源
			map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			if(map!=null){
				map.setMyLocationEnabled(true);
				map.setOnMyLocationButtonClickListener(this);
				
			}
		}
	}
	//初始化客户端
	private void initLocationClient(){
		if(locationClient==null){
			// Created once and reused, because each onResume/onPause pair only connects and
			// disconnects the same client.
			locationClient = new com.google.android.gms.location.LocationClient(getApplicationContext(),this,this);
		}
	}
	
	@Override
	public void onDisconnected() {
	}
	@Override
	public void onConnected(Bundle arg0) {
		// Updates are requested only here, because requestLocationUpdates needs a client that has
		// finished connecting.
		locationClient.requestLocationUpdates(locationRequest, this);
	}
	@Override
	public void onConnectionFailed(com.google.android.gms.common.ConnectionResult arg0) {
	}
	@Override
	public void onLocationChanged(Location arg0) {
	}
	@Override
	public boolean onMyLocationButtonClick() {
		return false;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with locationClient.connect() in onResume.
		if(locationClient!=null){
			locationClient.disconnect();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		initMap();
		initLocationClient();
		locationClient.connect();
	}

}
