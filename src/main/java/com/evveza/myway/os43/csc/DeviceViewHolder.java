/*
 * Holds a device row's address and name views, stored as the row's tag by DeviceListAdapter.
 */
package com.evveza.myway.os43.csc;

import android.widget.TextView;

class DeviceViewHolder {
    TextView addressView;
    TextView nameView;
}
