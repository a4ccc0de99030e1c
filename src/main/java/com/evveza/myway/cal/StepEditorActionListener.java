/*
 * Editor action listener that validates and stores the step field of Cal_TabActivity when the done
 * action fires. An empty field shows a prompt and restores the saved calsrstep1steps value (10000
 * if none is saved), formatted with formatThousands. Otherwise the entry is reformatted, the day
 * stats for dayDate are refreshed and the value is saved after stripCommas. The method always
 * returns false, so the editor's default handling for the action still runs.
 */
package com.evveza.myway.cal;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.tapcheck.R;

class StepEditorActionListener
  implements TextView.OnEditorActionListener
{
  final Cal_TabActivity activity;

  StepEditorActionListener(Cal_TabActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    // 6 is EditorInfo.IME_ACTION_DONE
    if (actionId == 6)
    {
      if (this.activity.spaceEdit.getText().toString().equals(""))
      {
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.tab_trip_activity_input_step), 0).show();
        this.activity.spaceEdit.setText(this.activity.formatThousands(this.activity.prefs.getString("calsrstep1steps", "10000").toString()));
      }
      else
      {
        // The saved value is read back from the field after reformatting, so stripCommas receives
        // the formatted text.
        this.activity.spaceEdit.setText(this.activity.formatThousands(this.activity.spaceEdit.getText().toString()));
        this.activity.showDayStats(this.activity.dayDate);
        this.activity.prefs.edit().putString("calsrstep1steps", this.activity.stripCommas(this.activity.spaceEdit.getText().toString())).commit();
      }
    }
    return false;
  }
}
