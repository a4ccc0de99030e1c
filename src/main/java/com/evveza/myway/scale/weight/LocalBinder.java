/*
 * Binder returned by the service's onBind, so a client in the same process can reach that same
 * service instance.
 */
package com.evveza.myway.scale.weight;

import android.os.Binder;

public class LocalBinder extends Binder {
	final WeightBluetoothLeService service;
	
	
	public LocalBinder(WeightBluetoothLeService paramService) {
        service = paramService;
    }
    WeightBluetoothLeService getService() {
        return service;
    }
	

}
