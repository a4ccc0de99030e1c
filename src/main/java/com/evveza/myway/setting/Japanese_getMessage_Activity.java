/*
 * Lists the stored Japanese messages. On create, it loads them all from a JapaneseMessageDao and
 * reverses them, then puts them in a MessageListAdapter whose item clicks go to a
 * MessageItemClickListener. The handler is created together with the activity.
 */
package com.evveza.myway.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.evveza.myway.dao.JapaneseMessageDao;
import com.evveza.myway.dao2.SummaryDao;
import com.spark.tapcheck.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Japanese_getMessage_Activity extends Activity {
	private static final String TAG = Japanese_getMessage_Activity.class
			.getSimpleName();

	ListView listView;
	MessageListAdapter adapter;
	private SharedPreferences prefs;
	List messages = null;
	String lastDate = "";
	/**
	 * The handler is built when the activity object is constructed, before onCreate runs.
	 */
	public Handler handler = new GetMessageHandler(this);

	private void loadMessages(){
		messages = new ArrayList();
		SummaryDao summaryDao = new JapaneseMessageDao(getApplicationContext());
		messages = summaryDao.listAll();
		// Newest messages first
		Collections.reverse(messages);
		lastDate = summaryDao.getName();
		// The adapter receives the reversed list, so row positions count from the newest message.
		adapter = new MessageListAdapter(Japanese_getMessage_Activity.this, getApplicationContext(),messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MessageItemClickListener(Japanese_getMessage_Activity.this));
	}
	public void initViews() {
		prefs = getSharedPreferences("mywaydate",
				MODE_MULTI_PROCESS);
		// initViews must run after setContentView, because listView is looked up in the inflated
		// layout and loadMessages needs it.
		listView = (ListView) findViewById(R.id.japanese_getMessage_listView);
		loadMessages();
	}

	public void japanese_getMessageActivity_back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_japanese_get_message_);
		initViews();

	}

}
