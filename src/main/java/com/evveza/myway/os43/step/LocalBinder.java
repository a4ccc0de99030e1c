/*
 * Binder handed to bound clients so they can reach the service instance directly.
 */
package com.evveza.myway.os43.step;

import android.os.Binder;

public class LocalBinder extends Binder {
	
	final StepBluetoothLeService service;

	public LocalBinder(StepBluetoothLeService service) {
		this.service = service;
	}

	StepBluetoothLeService getService() {
		return service;
	}

}
