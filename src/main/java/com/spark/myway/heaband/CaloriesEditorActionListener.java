/*
 * Checks the calories goal when the keyboard's Done action fires. A whole number from 1 to 65535
 * becomes the activity's last good calories text. Empty or out-of-range text shows the error
 * dialog and puts that last good text back.
 */
package com.spark.myway.heaband;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * {@link Set_goal_Activity#caloriesEdit}'s {@link OnEditorActionListener}
 */
class CaloriesEditorActionListener implements OnEditorActionListener {
    final Set_goal_Activity activity;
    CaloriesEditorActionListener(Set_goal_Activity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String cal = activity.caloriesEdit.getText().toString().trim();
            // Empty text after trimming is refused at once, before any parsing.
            if (cal == null || cal.isEmpty()) {
                activity.showInputError();
                activity.caloriesEdit.setText(activity.caloriesInput);
                return false;
            }
            int calGoal;
            try {
                calGoal = Integer.parseInt(cal);
            } catch (NumberFormatException e) {
                // Unparsable text, such as letters or a number past int range, becomes 0, which
                // the range check below rejects.
                calGoal = 0;
            }
            // E.g. "2500" is kept as the new last good text, while "70000" is refused and
            // replaced.
            if (calGoal >= 1 && calGoal <= 65535) {// 卡路里最小是1，最大是0xFFFF
                // 保存正确的输入值
                activity.caloriesInput = activity.caloriesEdit.getText()
                        .toString();
            } else {
                activity.showInputError();
                activity.caloriesEdit.setText(activity.caloriesInput);
            }
        }
        // False lets the default handling of the action proceed whether or not the value was
        // accepted.
        return false;
    }
}
