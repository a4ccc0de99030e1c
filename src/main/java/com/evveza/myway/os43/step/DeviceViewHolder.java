/*
 * Holds the address and name views of one device row.
 */
package com.evveza.myway.os43.step;

import android.widget.TextView;

class DeviceViewHolder
{
  TextView addressView;
  TextView nameView;
}
