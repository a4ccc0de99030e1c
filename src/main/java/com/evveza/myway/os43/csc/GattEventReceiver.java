/*
 * Turns the BLE service's broadcast actions into activity state. Connect only sets the connected
 * flag. Disconnect clears it, refreshes the UI, reports state 21, empties the service's static
 * address and unbinds. Service discovery shows the services, enables notifications, remembers the
 * first device, turns the switch on, stops scanning and reports state 20. Data is passed on to the
 * UI thread.
 */
package com.evveza.myway.os43.csc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GattEventReceiver extends BroadcastReceiver
{

	final CSC_connect_Activity activity;

	GattEventReceiver(CSC_connect_Activity paramCSC_connect_Activity)
	{
		activity = paramCSC_connect_Activity;
	}

	public void onReceive(Context paramContext, Intent paramIntent)
	{
		String str = paramIntent.getAction();
		if ("com.example.bluetooth.le.CSC.ACTION_GATT_CONNECTED".equals(str))
		{
			activity.isConnected = true;
		} else if ("com.example.bluetooth.le.CSC.ACTION_GATT_DISCONNECTED".equals(str))
		{
			activity.isConnected = false;
			activity.updateUi();
			this.activity.broadcastConnState(21);
			CSC_BluetoothLeService.deviceAddress = "";
			this.activity.unbindService(activity.serviceConnection);
		} else if ("com.example.bluetooth.le.CSC.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(str))
		{
			this.activity.showServices(this.activity.bleService
					.getSupportedServices());
			this.activity.bleService.setCharacteristicNotify(
					this.activity.cscCharacteristic, true);
			// Name and address are saved only while no address is stored, so the first device to
			// finish discovery stays remembered until it is cleared.
			if (this.activity.prefs.getString("com.evveza.myway.os43.csc.adress", "").equals(""))
			{
				this.activity.prefs.edit()
						.putString("com.evveza.myway.os43.csc.name", this.activity.deviceName)
						.commit();
				this.activity.prefs.edit()
						.putString("com.evveza.myway.os43.csc.adress", this.activity.deviceAddress)
						.commit();
			}
			if (!this.activity.connectSwitch.isChecked())
				this.activity.connectSwitch.setChecked(true);
			this.activity.scanLeDevices(false);
			this.activity.updateUi();
			
			this.activity.broadcastConnState(20);
		} else if ("com.example.bluetooth.le.CSC.ACTION_DATA_AVAILABLE".equals(str))
		{
			this.activity.runOnUiThread(new DataAvailableRunnable(this,
					paramIntent));
		}
	}
}
