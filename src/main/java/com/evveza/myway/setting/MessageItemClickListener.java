/*
 * Opens the detail page for a tapped message. The tapped position indexes activity.messages, and
 * that Article's title, content and time go to JaMessageDetail_Activity as intent extras.
 */
package com.evveza.myway.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evveza.myway.model.Article;

/**用于处理ListView子项的点击事件*/
public class MessageItemClickListener implements OnItemClickListener{

	final Japanese_getMessage_Activity activity;
	
	public MessageItemClickListener(Japanese_getMessage_Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View currentView, int position, long id) {
		
		//点击后跳转到相应页面，同时传递消息（题目、内容、发布时间）
		Article article = (Article) activity.messages.get(position);
		// position must be a valid index into activity.messages, because get is called on it
		// directly.
		Intent intent = new Intent(activity,JaMessageDetail_Activity.class);
		// These extra keys are full strings that the detail page has to read under the same names.
		// Renaming one here breaks that lookup.
		intent.putExtra("com.evveza.myway.setting.Japanese_getMessage_Activity.title",
				article.getTitle());
		intent.putExtra("com.evveza.myway.setting.Japanese_getMessage_Activity.message",
				article.getContent());
		intent.putExtra("com.evveza.myway.setting.Japanese_getMessage_Activity.date",
				article.getTime());
		activity.startActivity(intent);
	}

}
