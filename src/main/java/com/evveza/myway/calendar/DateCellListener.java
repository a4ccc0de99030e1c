/*
 * Callback that receives the DateCell the user picked.
 */
package com.evveza.myway.calendar;

public interface DateCellListener{
	public void onDaySelected(DateCell dayCell);
}
