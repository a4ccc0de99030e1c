/*
 * Runs off the UI thread to register a product. It reads the password and product ID from the
 * activity, signs the request with a fresh nonce and timestamp, and posts it. The raw response
 * string then goes to the activity's registerResultHandler, which handles it on that handler's
 * thread.
 */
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
    // Concatenating with an empty string turns a null password into the text null rather than
    // throwing.
    String password = "" + this.activity.password;
    String productId = this.activity.formatID;
    String nc = this.activity.generateNonce();
    String lmt = this.activity.currentTimestamp();
    // Signature base string: parameters, shared secret and nonce
    String sign = "lmt=" + lmt + "&product_id=" + productId + "&pwd=" + password + "SIGNING_SECRET_PLACEHOLDER" + nc;
    HashMap params = new HashMap();
    params.put("lmt", lmt);
    params.put("pwd", password);
    params.put("product_id", productId);
    params.put("nc", nc);
    // Only the first eight characters of PasswordCrypt.encrypt over the signature base string are
    // sent as ss.
    params.put("ss", PasswordCrypt.encrypt(sign).substring(0, 8));
    Log.i("Japan_Register_Activity", "加密结果:" + PasswordCrypt.encrypt(sign).substring(0, 8));
    String response = HttpUtils.post("https://www.product-service.example/api/product.php", params, "utf-8");
    Log.i("Japan_Register_Activity", "返回的s为:" + response);
    Message msg = Message.obtain();
    msg.obj = response;
    this.activity.registerResultHandler.sendMessage(msg);
  }
}
