/*
 * Checks the distance goal, a decimal number, when Done is pressed. Text that parses as a double
 * from 0.1 to 999.9 becomes the last good distance text. Empty, unparsable or out-of-range text
 * shows the error dialog and restores that text.
 */
package com.spark.myway.heaband;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * {@link Set_goal_Activity#distanceEdit}'s {@link OnEditorActionListener}
 */
class DistanceEditorActionListener implements OnEditorActionListener {
    final Set_goal_Activity activity;
    DistanceEditorActionListener(Set_goal_Activity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String dis = activity.distanceEdit.getText().toString().trim();
            if (dis == null || dis.isEmpty()) {
                activity.showInputError();
                activity.distanceEdit.setText(activity.distanceInput);
                return false;
            }
            double disGoal;
            try {
                disGoal = Double.parseDouble(dis);
            } catch (NumberFormatException e) {
                // Unlike the integer fields, a parse failure is refused here directly instead of
                // being mapped to a number.
                activity.showInputError();
                activity.distanceEdit.setText(activity.distanceInput);
                return false;
            }
            // E.g. "0.05" is refused; "12.5" is kept, and the activity later stores it as 125
            // tenths.
            if (disGoal < 0.1 || disGoal > 999.9) {// 距离最小是0.1，最大是999.9
                activity.showInputError();
                activity.distanceEdit.setText(activity.distanceInput);
            } else {
                // 保存正确的输入值
                activity.distanceInput = activity.distanceEdit.getText()
                        .toString();
            }
        }
        // False lets the default handling of the action continue.
        return false;
    }
}
