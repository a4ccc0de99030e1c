/*
 * Click listener that starts HomePageActivity and then finishes the tab content activity, so it is
 * not left on the back stack.
 */
package com.evveza.myway.weight;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.HomePageActivity;

class HomeNavigateClickListener implements View.OnClickListener
{
	final  WGTabContentActivity activity;	
	
	HomeNavigateClickListener(WGTabContentActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent(activity, HomePageActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
