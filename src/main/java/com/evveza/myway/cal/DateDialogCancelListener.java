/*
 * When the date dialog is cancelled, every page date is reset to the current year, month and day,
 * and each page is reloaded for it. The last-refresh label and battery icon are then updated. The
 * daily targets are checked only while vibrateOn is false and isLoggedIn is true, and both shared
 * flags are reset at the end.
 */
package com.evveza.myway.cal;

import android.content.DialogInterface;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;

class DateDialogCancelListener implements DialogInterface.OnCancelListener {
	final Cal_TabActivity activity;
	
	DateDialogCancelListener(Cal_TabActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// cal init.
		
		activity.dayDate = activity.currentYear + "-" + activity.currentMonth + "-"
				+ activity.currentDay;
		
		// trip date.
		activity.page2Date = activity.currentYear + "-" + activity.currentMonth + "-"
				+ activity.currentDay;
		activity.page3Date = activity.currentYear + "-" + activity.currentMonth + "-"
				+ activity.currentDay;
		activity.page4Date = activity.currentYear + "-" + activity.currentMonth + "-"
				+ activity.currentDay;
		activity.page5Date = activity.currentYear + "-" + activity.currentMonth + "-"
				+ activity.currentDay;

		// show today's date 重新初始化
		activity.showDayStats(activity.dayDate);
		// 刷新 trip 页面
		activity.loadDataByMode(activity.page2Date);
		// Pages 3, 4 and 5 all start from the same reset date.
		activity.refreshTab3(activity.page3Date);
		activity.refreshTab4(activity.page4Date);
		activity.refreshTab5(activity.page5Date);

		// 刷新最后更新日期
		if (!AppUtil.language.equalsIgnoreCase("ja") && !AppUtil.language.equalsIgnoreCase("zh")) {
			// ja and zh show year/month/day. Every other language shows day/month/year.
			activity.lastRefreshText.setText(activity.currentDay + "/" + activity.currentMonth + "/"
					+ activity.currentYear);
		} else {
			activity.lastRefreshText.setText(activity.currentYear + "/" + activity.currentMonth + "/"
					+ activity.currentDay);
		}
		activity.updateBatteryIcon();

		// check the daily target.
		if (!AppUtil.vibrateOn && AppUtil.isLoggedIn) {
			Log.i("Cal_TabActivity", "spacetv:" + activity.spaceEdit.getText().toString()
					+ "  kmtv:" + activity.kmEdit.getText().toString()
					+ "catv" + activity.calorieEdit.getText().toString());
			// A target counts as reached when the entered goal is at or below today's total, and
			// any one of the three is enough. For example, a 3000 kcal goal with today_cal 3200
			// takes this branch even if steps fall short.
			if (!(Integer.valueOf(activity.stripCommas(activity.spaceEdit.getText().toString())) > activity.today_step)
					|| Double.valueOf(activity.kmEdit.getText().toString()) <= activity.today_km
					|| Integer.valueOf(activity.stripCommas(activity.calorieEdit.getText().toString())) <= activity.today_cal) {
				// calStepTargetShownDate holds the last date announced, so the reached message shows only once
				// per date.
				if (!AppUtil.calStepTargetShownDate.equalsIgnoreCase(activity.dayDate)) {
					activity.showTargetReached();
					AppUtil.calStepTargetShownDate = activity.dayDate;
					Log.i("Cal_TabActivity", "reach the target");
				}
			} else {
				Log.i("Cal_TabActivity", "not reach the target");
				// Unlike the reached message, this one shows on every cancel that gets here.
				activity.showTargetNotReached();
			}
		}
		// Clearing the flags after the check means a later cancel skips it until
		// RefreshClickListener sets isLoggedIn again.
		AppUtil.vibrateOn = true;
		AppUtil.isLoggedIn = false;
	}
	
}
