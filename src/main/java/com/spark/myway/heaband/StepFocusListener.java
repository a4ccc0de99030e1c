/*
 * Checks the step goal when its field loses focus, with the same rules as the Done listener: 10 to
 * 350000 is kept as the last good text, and anything else shows the error dialog and restores it.
 */
package com.spark.myway.heaband;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * {@link Set_goal_Activity#stepEdit}'s {@link OnFocusChangeListener}
 */
class StepFocusListener implements OnFocusChangeListener {
    final Set_goal_Activity activity;
    StepFocusListener(Set_goal_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only once the field itself has lost focus; the hasFocus argument is not read.
        if (!activity.stepEdit.hasFocus()) {
            String temp = activity.stepEdit.getText().toString().trim();
            if (temp == null || temp.isEmpty()) {
                activity.showInputError();
                activity.stepEdit.setText(activity.stepInput);
                return;

            }
            int input;
            try {
                input = Integer.parseInt(temp);
            } catch (NumberFormatException e) {
                // Unparsable text becomes 0, which the range check refuses.
                input = 0;
            }
            // E.g. "9" is refused, while "12000" becomes the new last good text.
            if (input >= 10 && input <= 350000) {
                // 保存正确的输入值
                activity.stepInput = activity.stepEdit.getText().toString();
            } else {
                activity.showInputError();
                activity.stepEdit.setText(activity.stepInput);
            }

        }
    }
}
