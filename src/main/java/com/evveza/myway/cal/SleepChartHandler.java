/*
 * Handler that applies results to the sleep tracker screen on the thread of its Looper, with
 * message.what choosing the update. Codes 131 and 241 carry a value map in obj plus the weekarray
 * labels and maxY1 in the data bundle; they feed the chart creator's week or month update and then
 * redraw sleepChartView. Codes 793, 846 and 153 carry a record list and rebuild the list adapter.
 * Code 953 carries one SleepRecord and fills the detail texts. Other codes are ignored.
 */
package com.evveza.myway.cal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.model.SleepRecord;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

class SleepChartHandler extends Handler
{
  final Cal_TabSleepTrackerActivity activity;

  SleepChartHandler(Cal_TabSleepTrackerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 241:
    {
      Map monthValues = (Map)message.obj;
      Bundle monthBundle = message.getData();
      String[] monthLabels = (String[])monthBundle.get("weekarray");
      // The bundle must hold maxY1, since intValue is called on it below.
      Integer monthMaxY = (Integer)monthBundle.get("maxY1");
      // Eight range values for updateMonthData: indexes 1 and 5 hold the label count, index 3 holds
      // maxY1 plus 5 (60 gives 65), index 7 is fixed at 110, and the rest are 0.
      int[] monthRange = new int[8];
      monthRange[0] = 0;
      monthRange[1] = monthLabels.length;
      monthRange[2] = 0;
      monthRange[3] = (5 + monthMaxY.intValue());
      monthRange[4] = 0;
      monthRange[5] = monthLabels.length;
      monthRange[6] = 0;
      monthRange[7] = 110;
      // The month x range follows the label count, so 30 labels put 30 at indexes 1 and 5.
      this.activity.chartCreator.updateMonthData(monthValues, monthRange, monthLabels);
      this.activity.sleepChartView.invalidate();
      break;
    }
    case 793:
    {
      ArrayList records = (ArrayList)message.obj;
      // A new adapter is built for every message instead of updating the old one;
      // notifyDataSetChanged is skipped when the list is empty.
      this.activity.sleepSummary = new SleepRecordAdapter(this.activity, this.activity.getApplicationContext(), records);
      this.activity.sleepListView.setAdapter(this.activity.sleepSummary);
      if (records.size() != 0)
        this.activity.sleepSummary.notifyDataSetChanged();
      break;
    }
    case 846:
    {
      ArrayList records = (ArrayList)message.obj;
      this.activity.sleepSummary = new SleepRecordAdapter(this.activity, this.activity.getApplicationContext(), records);
      this.activity.sleepListView.setAdapter(this.activity.sleepSummary);
      if (records.size() != 0)
        this.activity.sleepSummary.notifyDataSetChanged();
      break;
    }
    case 131:
    {
      Map weekValues = (Map)message.obj;
      Bundle weekBundle = message.getData();
      String[] weekLabels = (String[])weekBundle.get("weekarray");
      Integer weekMaxY = (Integer)weekBundle.get("maxY1");
      // Same layout as the month range, but the label count is fixed at 7 instead of read from
      // weekLabels.length; a maxY1 of 40 gives 45 at index 3.
      int[] weekRange = new int[8];
      weekRange[0] = 0;
      weekRange[1] = 7;
      weekRange[2] = 0;
      weekRange[3] = (5 + weekMaxY.intValue());
      weekRange[4] = 0;
      weekRange[5] = 7;
      weekRange[6] = 0;
      weekRange[7] = 110;
      // The week chart uses updateData and the month chart updateMonthData, with the same argument
      // order.
      this.activity.chartCreator.updateData(weekValues, weekRange, weekLabels);
      this.activity.sleepChartView.invalidate();
      break;
    }
    case 153:
    {
      ArrayList records = (ArrayList)message.obj;
      this.activity.sleepSummary = new SleepRecordAdapter(this.activity, this.activity.getApplicationContext(), records);
      this.activity.sleepListView.setAdapter(this.activity.sleepSummary);
      if (records.size() != 0)
        this.activity.sleepSummary.notifyDataSetChanged();
      break;
    }
    case 953:
    {
      SleepRecord sleepRecord = (SleepRecord)message.obj;
      this.activity.startDateText.setText(sleepRecord.getStartDate());
      this.activity.endDateText.setText(sleepRecord.getEndDate());
      this.activity.startTimeText.setText(sleepRecord.getStartClock());
      this.activity.endTimeText.setText(sleepRecord.getEndClock());
      try
      {
        // If minutesBetween throws ParseException, the catch prints the trace. The date and clock
        // texts set above stay updated, but the duration texts keep their old values.
        long totalMinutes = this.activity.minutesBetween(sleepRecord.getStart(), sleepRecord.getEnd());
        // This uses the record's own awake minutes, e.g. 420 total and 45 awake give 375. The
        // slept text below uses the AppUtil awake value instead.
        long asleepMinutes = totalMinutes - sleepRecord.getAwakeMinutes();
        // The total text is set even when AppUtil.currentDate is null.
        this.activity.allTimeText.setText(this.activity.formatMinutesLong("" + totalMinutes));
        // Phase texts change only when AppUtil.currentDate is non-null. They read
        // AppUtil.calStepLightSleepMinutes, calStepAsleepMinutes and calStepAwakeMinutes right
        // after updateChart rebuilds the ring.
        if (AppUtil.currentDate != null)
        {
          this.activity.updateChart(asleepMinutes, sleepRecord.getAwakeMinutes());
          Log.d(Cal_TabSleepTrackerActivity.TAG, "asleeptimeb:" + asleepMinutes + "   " + "maxSleep.getAwaketimes()" + sleepRecord.getAwakeMinutes());
          this.activity.lightSleepTimeText.setText(this.activity.formatMinutesShort(String.valueOf(AppUtil.calStepLightSleepMinutes)));
          this.activity.asleepTimeText.setText(this.activity.formatMinutesShort(String.valueOf(AppUtil.calStepAsleepMinutes)));
          this.activity.awakeTimeText.setText(this.activity.formatMinutesShort(String.valueOf(AppUtil.calStepAwakeMinutes)));
          // Slept time is the total less AppUtil.calStepAwakeMinutes, e.g. 480 - 30 gives 450.
          this.activity.sleptTimeText.setText(this.activity.formatMinutesLong(String.valueOf(totalMinutes - AppUtil.calStepAwakeMinutes)));
        }
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      break;
    }
    default:
      break;
    }
  }
}
