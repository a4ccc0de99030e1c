/*
 * Runnable that, when run, asks the sleep tracker activity to load records for the stored text by
 * type: 1 loads day records, 2 week records, 3 month records, and any other type does nothing.
 */
package com.evveza.myway.cal;

class ActionRunnable
  implements Runnable
{
  final Cal_TabSleepTrackerActivity activity;
  private final int type;
  private final String text;

  ActionRunnable(Cal_TabSleepTrackerActivity activity, int type, String text)
  {
    this.activity = activity;
    this.type = type;
    this.text = text;
  }

  @Override
  public void run()
  {
    switch (this.type)
    {
    case 1:
      this.activity.loadDayRecords(this.text);
      break;
    case 2:
      this.activity.loadWeekRecords(this.text);
      break;
    case 3:
      this.activity.loadMonthRecords(this.text);
      break;
    default:
      break;
    }
  }
}
