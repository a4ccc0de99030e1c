/*
 * Keeps the activity's passwordComplete flag and stored password in step with the trip-ID password
 * field, saving the text only when it is exactly four characters long.
 */
package com.evveza.myway.japanese.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

class RegisterTripPasswordWatcher
  implements TextWatcher
{
  final Japan_Register_Activity activity;

  RegisterTripPasswordWatcher(Japan_Register_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
    // A complete 4-character password is stored and the keyboard toggled
    if (this.activity.setting_register_tripid_password_et.getText().length() == 4)
    {
      this.activity.passwordComplete = true;
      this.activity.password = this.activity.setting_register_tripid_password_et.getText().toString();
      ((InputMethodManager)this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
    }
    else
    {
      // Any other length, including five or more, clears the flag but leaves the last
      // four-character password in activity.password.
      this.activity.passwordComplete = false;
    }
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
