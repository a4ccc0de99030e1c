/*
 * Caches a device row's two TextViews so getView can reach them through the row's tag without
 * another lookup.
 */
package com.evveza.myway.os43.calstep;

import android.widget.TextView;

class ViewHolder {

	TextView addressView;
	TextView nameView;
	ViewHolder()
	{
		super();
	}
}
