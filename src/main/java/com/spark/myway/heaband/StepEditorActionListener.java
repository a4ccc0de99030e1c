/*
 * Checks the step goal when Done is pressed. A whole number from 10 to 350000 becomes the
 * activity's last good step text. Empty or out-of-range text shows the error dialog and restores
 * that text.
 */
package com.spark.myway.heaband;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * {@link Set_goal_Activity#stepEdit}'s {@link OnEditorActionListener}
 */
class StepEditorActionListener implements OnEditorActionListener {
    final Set_goal_Activity activity;
    StepEditorActionListener(Set_goal_Activity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String temp = activity.stepEdit.getText().toString().trim();
            // Empty text after trimming is refused before parsing.
            if (temp == null || temp.isEmpty()) {
                activity.showInputError();
                activity.stepEdit.setText(activity.stepInput);
                return false;
            }
            // Text that does not parse (e.g. beyond int range) is treated as 0 and rejected.
            int input;
            try {
                input = Integer.parseInt(temp);
            } catch (NumberFormatException e) {
                input = 0;
            }
            // E.g. "5" or "400000" is refused and replaced by the last good text; "8000" is kept
            // untrimmed.
            if (input >= 10 && input <= 350000) {// 步数最小是10，最大是350000
                // 保存正确的输入值
                activity.stepInput = activity.stepEdit.getText().toString();
            } else {
                activity.showInputError();
                activity.stepEdit.setText(activity.stepInput);
            }
        }
        // False lets the default handling of the action continue.
        return false;
    }
}
