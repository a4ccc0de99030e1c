/*
 * Focus listener that applies the same checks as the step editor action listener whenever
 * spaceEdit is unfocused. An empty entry gets a prompt toast and the saved calsrstep1steps value
 * (10000 if none) put back formatted. A non-empty entry is reformatted, refreshes the day stats
 * for dayDate and is saved after stripCommas.
 */
package com.evveza.myway.cal;

import android.view.View;
import android.widget.Toast;

import com.spark.tapcheck.R;

class StepFocusListener
  implements View.OnFocusChangeListener
{
  final Cal_TabActivity activity;

  StepFocusListener(Cal_TabActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Tests spaceEdit directly and ignores the hasFocus argument.
    if (!this.activity.spaceEdit.hasFocus())
    {
      if (this.activity.spaceEdit.getText().toString().equals(""))
      {
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.tab_trip_activity_input_step), 0).show();
        this.activity.spaceEdit.setText(this.activity.formatThousands(this.activity.prefs.getString("calsrstep1steps", "10000").toString()));
      }
      else
      {
        // Reformatting happens before saving, so the stored string comes from the reformatted
        // field text.
        this.activity.spaceEdit.setText(this.activity.formatThousands(this.activity.spaceEdit.getText().toString()));
        this.activity.showDayStats(this.activity.dayDate);
        this.activity.prefs.edit().putString("calsrstep1steps", this.activity.stripCommas(this.activity.spaceEdit.getText().toString())).commit();
      }
    }
  }
}
