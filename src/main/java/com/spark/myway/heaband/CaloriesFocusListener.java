/*
 * Checks the calories goal when its field loses focus, with the same rules as the Done listener: 1
 * to 65535 is kept as the last good text, and anything else shows the error dialog and restores
 * it.
 */
package com.spark.myway.heaband;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * {@link Set_goal_Activity#caloriesEdit}'s {@link OnFocusChangeListener}
 */
class CaloriesFocusListener implements OnFocusChangeListener {
    final Set_goal_Activity activity;
    CaloriesFocusListener(Set_goal_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reads the field's own focus instead of the hasFocus argument, so checking happens only
        // once focus has left it.
        if (!activity.caloriesEdit.hasFocus()) {
            String cal = activity.caloriesEdit.getText().toString().trim();
            if (cal == null || cal.isEmpty()) {
                activity.showInputError();
                activity.caloriesEdit.setText(activity.caloriesInput);
                return;
            }
            int calGoal;
            try {
                calGoal = Integer.parseInt(cal);
            } catch (NumberFormatException e) {
                // Unparsable text becomes 0, which the range check then refuses.
                calGoal = 0;
            }
            // E.g. "0" is refused, and "1200" replaces the last good calories text.
            if (calGoal >= 1 && calGoal <= 65535) {// 卡路里最小是1，最大是0xFFFF
                // 保存正确的输入值
                activity.caloriesInput = activity.caloriesEdit.getText()
                        .toString();
            } else {
                activity.showInputError();
                activity.caloriesEdit.setText(activity.caloriesInput);
            }
        }
    }
}
