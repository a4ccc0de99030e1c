package com.evveza.myway.japanese.login;

import android.os.Message;
import android.util.Log;

import com.evveza.myway.japanese.net.HttpUtils;

import java.util.HashMap;

public class ProductRequestTask
  implements Runnable
{
  final Japan_Register_Activity activity;

  public ProductRequestTask(Japan_Register_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    String str1 = "" + this.activity.lastDataID;
    String str2 = this.activity.formatID;
    String str3 = this.activity.serarrRand();
    String str4 = this.activity.currentTimestamp();
    // Signature base string: parameters, shared secret and nonce
    String str5 = "lmt=" + str4 + "&product_id=" + str2 + "&pwd=" + str1 + "SIGNING_SECRET_PLACEHOLDER" + str3;
    HashMap localHashMap = new HashMap();
    localHashMap.put("lmt", str4);
    localHashMap.put("pwd", str1);
    localHashMap.put("product_id", str2);
    localHashMap.put("nc", str3);
    localHashMap.put("ss", PasswordCrypt.encrypt(str5).substring(0, 8));
    Log.i("Japan_Register_Activity", "加密结果:" + PasswordCrypt.encrypt(str5).substring(0, 8));
    String str6 = HttpUtils.post("http://www.product-service.example/api/product.php", localHashMap, "utf-8");
    Log.i("Japan_Register_Activity", "返回的s为:" + str6);
    Message localMessage = Message.obtain();
    localMessage.obj = str6;
    this.activity.registerResultHandler.sendMessage(localMessage);
  }
}
