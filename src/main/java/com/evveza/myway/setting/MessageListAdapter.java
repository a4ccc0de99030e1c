/*
 * Fills the message ListView from a list of Article objects. Each row shows the article's date and
 * title. When the ListView passes back an old row, that row is reused instead of inflating a new
 * one.
 */
package com.evveza.myway.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evveza.myway.model.Article;
import com.spark.tapcheck.R;

import java.util.List;

/**用于填充ListView的控件的类*/
class MessageListAdapter  extends BaseAdapter {

	final Japanese_getMessage_Activity activity;
	
	Context context;
	/**
	 * Raw List whose elements getView casts to Article, so it must hold Article objects only.
	 */
	List items;
	LayoutInflater inflater;
	
	
	public MessageListAdapter(Japanese_getMessage_Activity activity,Context context, List items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup listItemView;	
		// Reuses the recycled row when one is given; otherwise it inflates a ja_getmessage_element
		// row with no parent.
		if (convertView != null)
			listItemView = (ViewGroup) convertView;
		else
			listItemView = (ViewGroup) inflater.inflate(R.layout.ja_getmessage_element, null);
		Article article = (Article) items.get(position);
		
		//定位控件
		TextView timeText = (TextView)listItemView.findViewById(R.id.getmessage_time);
		TextView titleText = (TextView)listItemView.findViewById(R.id.getMessage_title);
		
		// getTime() must return at least ten characters, and only the first ten are shown.
		timeText.setText(article.getTime().substring(0, 10));
		// Appending "" turns a null title into the text "null" instead of passing null to setText.
		titleText.setText(article.getTitle()+"");
		return listItemView;
	}

}
