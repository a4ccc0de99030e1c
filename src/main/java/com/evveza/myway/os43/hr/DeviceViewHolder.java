/*
 * Caches the two text views of one device row so that a recycled row needs no further lookups.
 */
package com.evveza.myway.os43.hr;

import android.widget.TextView;

//扫描列表对应的列表项
class DeviceViewHolder {
    TextView addressText;
    TextView nameText;
}
