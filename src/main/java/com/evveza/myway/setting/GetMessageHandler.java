/*
 * Handler for the message-list page that keeps that activity in its activity field. Built with the
 * default constructor, it is tied to the looper of the thread that creates it, and handleMessage
 * has an empty body.
 */
package com.evveza.myway.setting;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**获取消息页面使用的Handler，目前不处理任何消息*/
@SuppressLint("HandlerLeak")
class GetMessageHandler extends Handler
{
	final Japanese_getMessage_Activity activity;

	GetMessageHandler(Japanese_getMessage_Activity activity)
	{
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) 
	{
	}
}
