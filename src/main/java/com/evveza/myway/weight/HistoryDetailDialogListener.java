/*
 * Dialog button listener that deletes the record currently open in the detail activity; it ignores
 * which dialog and button fired it.
 */
package com.evveza.myway.weight;

import android.content.DialogInterface;

class HistoryDetailDialogListener implements DialogInterface.OnClickListener
{
	final WGHistoryDetailActivity activity;

	HistoryDetailDialogListener(WGHistoryDetailActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		activity.deleteCurrentRecord();				
	}

}
