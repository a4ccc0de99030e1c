/*
 * Wraps a CSC_BluetoothLeService so an in-process client holding this binder can reach the service
 * object through getService.
 */
package com.evveza.myway.os43.csc;

import android.os.Binder;

public class LocalBinder extends Binder {
    final CSC_BluetoothLeService service;

    public LocalBinder(CSC_BluetoothLeService service) {
        this.service = service;
    }

    CSC_BluetoothLeService getService() {
        return service;
    }
}
