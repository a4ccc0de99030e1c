/*
 * Focus listener for the distance field of Cal_TabActivity. When kmEdit is unfocused, an empty
 * entry shows a prompt and restores the saved calsrstep1km value (8 if none is saved). A non-empty
 * entry refreshes the day stats and is stored under that key.
 */
package com.evveza.myway.cal;

import android.view.View;
import android.widget.Toast;

import com.spark.tapcheck.R;

class DistanceFocusListener
  implements View.OnFocusChangeListener
{
  final Cal_TabActivity activity;

  DistanceFocusListener(Cal_TabActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Tests kmEdit directly and ignores the hasFocus argument, so this runs whenever kmEdit lacks
    // focus, whichever view raised the event.
    if (!this.activity.kmEdit.hasFocus())
    {
      if (this.activity.kmEdit.getText().toString().equals(""))
      {
        Toast.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.tab_trip_activity_input_distance), 0).show();
        this.activity.kmEdit.setText(this.activity.prefs.getString("calsrstep1km", "8").toString());
      }
      else
      {
        this.activity.showDayStats(this.activity.dayDate);
        this.activity.prefs.edit().putString("calsrstep1km", this.activity.kmEdit.getText().toString()).commit();
      }
    }
  }
}
