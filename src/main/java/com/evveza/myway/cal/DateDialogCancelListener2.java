/*
 * Cancel listener that resets the sleep tracker's day, page 2 and page 3 dates to today and
 * redraws all three views with those dates. It then writes the last-update label in a
 * language-dependent field order and saves power and date. Each date string is built as
 * year-month-day from the unpadded todayYear, todayMonth and todayDay fields.
 */
package com.evveza.myway.cal;

import android.content.DialogInterface;

import com.evveza.myway.connection.AppUtil;

class DateDialogCancelListener2
  implements DialogInterface.OnCancelListener
{
  final Cal_TabSleepTrackerActivity activity;

  DateDialogCancelListener2(Cal_TabSleepTrackerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.activity.dailyDate = this.activity.todayYear + "-" + this.activity.todayMonth + "-" + this.activity.todayDay;
    this.activity.page2Date = this.activity.todayYear + "-" + this.activity.todayMonth + "-" + this.activity.todayDay;
    this.activity.page3Date = this.activity.todayYear + "-" + this.activity.todayMonth + "-" + this.activity.todayDay;
    // Each refresh gets the string assigned just above, so the three views end up on the same day.
    this.activity.showDay(this.activity.dailyDate);
    this.activity.refreshPage2(this.activity.page2Date);
    this.activity.refreshPage3(this.activity.page3Date);
    // Only ja and zh show year/month/day; every other language, including any unset region
    // variant, shows day/month/year.
    if ((!AppUtil.language.equalsIgnoreCase("ja")) && (!AppUtil.language.equalsIgnoreCase("zh")))
      this.activity.lastUpdateText.setText(this.activity.todayDay + "/" + this.activity.todayMonth + "/" + this.activity.todayYear);
    else
      this.activity.lastUpdateText.setText(this.activity.todayYear + "/" + this.activity.todayMonth + "/" + this.activity.todayDay);
    this.activity.savePowerAndDate();
  }
}
