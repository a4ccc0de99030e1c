/*
 * Binder that clients in the same process cast in order to reach the HrBluetoothLeService object
 * directly.
 */
package com.evveza.myway.os43.hr;

import android.os.Binder;

public class LocalBinder extends Binder {
    final HrBluetoothLeService service;

    public LocalBinder(HrBluetoothLeService hrBluetoothLeService) {
        super();
        service = hrBluetoothLeService;
    }

    HrBluetoothLeService getService() {
        return service;
    }
}
