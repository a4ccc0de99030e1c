/*
 * On the registration screen, action ID 0 toggles the soft keyboard, and returning false lets the
 * editor's default action handling still run.
 */
package com.evveza.myway.japanese.login;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class RegisterEditorActionListener
  implements TextView.OnEditorActionListener
{
  final Japan_Register_Activity activity;

  RegisterEditorActionListener(Japan_Register_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == 0)
      ((InputMethodManager)this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
    return false;
  }
}
