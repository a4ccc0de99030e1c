/*
 * Caches a device row's two text views so recycled rows skip lookups.
 */
package com.evveza.myway.scale.weight;

import android.widget.TextView;

class ViewHolder {
    TextView nameView;
    TextView addressView;
}
