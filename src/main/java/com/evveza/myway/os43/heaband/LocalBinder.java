/*
 * Binder returned to local clients so they can call the HB_BluetoothLeService instance directly,
 * without interprocess calls.
 */
package com.evveza.myway.os43.heaband;

import android.os.Binder;

public class LocalBinder extends Binder {
    final HB_BluetoothLeService service;

    public LocalBinder(HB_BluetoothLeService service) {
        this.service = service;
    }

    HB_BluetoothLeService getService() {
        return this.service;
    }
}
