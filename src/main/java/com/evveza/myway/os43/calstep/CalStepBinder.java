/*
 * Holds the owning CalStepBluetoothLeService so that a bound client can fetch it through
 * getService().
 */
package com.evveza.myway.os43.calstep;

import android.os.Binder;

public class CalStepBinder extends Binder {
	final CalStepBluetoothLeService service;
	public CalStepBinder(CalStepBluetoothLeService service){
		this.service=service;
	}
    CalStepBluetoothLeService getService() {
        return service;
    }
}
