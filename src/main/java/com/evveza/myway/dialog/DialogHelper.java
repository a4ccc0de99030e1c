/*
 * Shows a blocking alert that can't be cancelled, with a tab-indented title and one yes button; if
 * isFinish is set, that button closes the calling activity.
 */
package com.evveza.myway.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.spark.tapcheck.R;

public class DialogHelper {
	static boolean isDialogShowing = false;
	public static void showMessageDialog(Context context, String title,String content, boolean isFinish) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
				.setTitle("\t" + title).setMessage(content).setCancelable(false);

		if (isFinish) {
			// With isFinish true, context must be an Activity, because the listener casts it when
			// finishing.
			dialogBuilder.setPositiveButton(R.string.yes,new ExitClickListener(context));
		} else {
			dialogBuilder.setPositiveButton(R.string.yes, null);
		}
		dialogBuilder.show();
	}
	
	
}
