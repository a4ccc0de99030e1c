/*
 * Reports the product-registration response posted by ProductRequestTask. A set
 * AppUtil.productRequestFailed flag takes priority. Otherwise an OK reply saves the product ID and
 * password to preferences and marks the pedometer ID registered, and an NG reply clears that mark.
 */
package com.evveza.myway.japanese.login;

import android.os.Handler;
import android.os.Message;

import com.evveza.myway.connection.AppUtil;

class RegisterResponseHandler2 extends Handler
{
  final Japan_Register_Activity activity;

  RegisterResponseHandler2(Japan_Register_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    String str = (String)msg.obj;
    if (AppUtil.productRequestFailed)
    {
      if (!this.activity.isFinishing())
        this.activity.showDialog("エラー", "インターネットエラーが発生しました\n回線を確認してから、リトライしてください。");
      // Resetting the flag here means the next response is judged on its own text, and this branch
      // ignores the response string.
      AppUtil.productRequestFailed = false;
    }
    else
    {
      if (str.contains("OK"))
      {
        AppUtil.pedometerIdRegistered = true;
        this.activity.prefs.edit().putString("com_spark_trip_commondity_id", this.activity.formatID).commit();
        this.activity.prefs.edit().putString("com_spark_trip_commondity_password", this.activity.password).commit();
        if (!this.activity.isFinishing())
          this.activity.showSuccessDialog("お知らせ", "商品を登録しました。");
      }
      else if (str.contains("NG"))
      {
        AppUtil.pedometerIdRegistered = false;
        String str1 = this.activity.parseErrCode(str);
        // Other NG codes clear the registered mark but show no dialog.
        if ((("1004".equalsIgnoreCase(str1)) || ("1002".equalsIgnoreCase(str1))) && !this.activity.isFinishing())
          this.activity.showDialog("エラー", "商品IDとパスワードを確認してから、もう一度実行してください。");
      }
    }
  }
}
