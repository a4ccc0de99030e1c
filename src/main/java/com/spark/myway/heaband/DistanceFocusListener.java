/*
 * Checks the distance goal when its field loses focus, with the same rules as the Done listener:
 * 0.1 to 999.9 is kept as the last good text, and anything else shows the error dialog and
 * restores it.
 */
package com.spark.myway.heaband;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * {@link Set_goal_Activity#distanceEdit}'s {@link OnFocusChangeListener}
 */
class DistanceFocusListener implements OnFocusChangeListener {
    final Set_goal_Activity activity;
    DistanceFocusListener(Set_goal_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only once the field itself no longer has focus; the hasFocus argument is not read.
        if (!activity.distanceEdit.hasFocus()) {
            String dis = activity.distanceEdit.getText().toString().trim();
            if (dis == null || dis.isEmpty()) {
                activity.showInputError();
                activity.distanceEdit.setText(activity.distanceInput);
                return;
            }
            double disGoal;
            try {
                disGoal = Double.parseDouble(dis);
            } catch (NumberFormatException e) {
                activity.showInputError();
                activity.distanceEdit.setText(activity.distanceInput);
                return;
            }
            // E.g. "1000" is refused and the last good text returns; "3.2" is kept untrimmed.
            if (disGoal < 0.1 || disGoal > 999.9) {// 距离最小是0.1，最大是999.9
                activity.showInputError();
                activity.distanceEdit.setText(activity.distanceInput);
            } else {
                // 保存正确的输入值
                activity.distanceInput = activity.distanceEdit.getText()
                        .toString();
            }
        }
    }
}
