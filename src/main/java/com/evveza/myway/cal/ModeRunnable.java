/*
 * Runnable that draws the page 3 chart for the given text, chosen by the activity's page3Mode at
 * run time rather than at construction: 2 loads the week chart, 3 the month chart, anything else
 * nothing.
 */
package com.evveza.myway.cal;

class ModeRunnable
  implements Runnable
{
  final Cal_TabSleepTrackerActivity activity;
  private final String text;

  ModeRunnable(Cal_TabSleepTrackerActivity activity, String text)
  {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void run()
  {
    switch (this.activity.page3Mode)
    {
    case 2:
      this.activity.loadWeekChart(this.text);
      break;
    case 3:
      this.activity.loadMonthChart(this.text);
      break;
    default:
      break;
    }
  }
}
