/*
 * Handler holding a reference to its TabBaseActivity; handleMessage does nothing with any message
 * it receives.
 */
package com.evveza.myway.application;

import android.os.Handler;
import android.os.Message;

class TabHandler extends Handler{
    TabHandler(TabBaseActivity paramTabBaseActivity)
    {
      this.activity = paramTabBaseActivity;
    }
    public void handleMessage(Message paramMessage)
    {
    }
    
    final TabBaseActivity activity;
  }
