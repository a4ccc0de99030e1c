/*
 * Runs on the UI thread to copy speed and cadence readings from a data broadcast into the
 * activity's two text views. The mode extra selects which readings are present: 1 is speed only, 2
 * is cadence only, 3 is both. The reading that is absent is shown as NaN, and any other mode,
 * including a missing extra (default 0), changes nothing.
 */
package com.evveza.myway.os43.csc;

import android.content.Intent;

class DataAvailableRunnable implements Runnable
{

	final GattEventReceiver receiver;
	private final Intent intent;

	DataAvailableRunnable(GattEventReceiver paramGattEventReceiver,
			Intent paramIntent)
	{
		this.receiver = paramGattEventReceiver;
		this.intent = paramIntent;
	}

	public void run()
	{
		switch (this.intent.getIntExtra("com.example.bluetooth.le.mode", 0))
		{
		default:
			return;
		case 1:
			this.receiver.activity.speedView.setText(this.intent.getFloatExtra(
					"com.example.bluetooth.le.kph", 0.0F) + "");
			this.receiver.activity.cadenceView.setText("NaN");
			return;
		case 2:
			this.receiver.activity.cadenceView.setText(this.intent
					.getFloatExtra("com.example.bluetooth.le.crank.rpm", 0.0F)
					+ "");
			this.receiver.activity.speedView.setText("NaN");
			return;
		case 3:
			this.receiver.activity.speedView.setText(this.intent
					.getFloatExtra("com.example.bluetooth.le.kph", 0.0F) + "");
			this.receiver.activity.cadenceView
					.setText(this.intent.getFloatExtra(
							"com.example.bluetooth.le.crank.rpm", 0.0F) + "");
		}
	}
}
