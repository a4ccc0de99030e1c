/*
 * Caches a list row's name and address text views between getView calls.
 */
package com.evveza.myway.os43.heaband;

import android.widget.TextView;

class ViewHolder
{
	TextView nameText;
	TextView addressText;
}
