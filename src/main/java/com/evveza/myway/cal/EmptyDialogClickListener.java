/*
 * A dialog click listener whose onClick does nothing. It only keeps the activity reference it is
 * given.
 */
package com.evveza.myway.cal;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final Cal_TabActivity activity; 
	EmptyDialogClickListener(Cal_TabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
