/*
 * Returns from the main screen to the home page, starting it first and then finishing this
 * activity so it leaves the back stack.
 */
package com.spark.myway.bm;

import android.content.Intent;
import android.view.View;

import com.evveza.myway.HomePageActivity;

class HomeClickListener implements View.OnClickListener {

    final BM_MainActivity activity;

    
    HomeClickListener(BM_MainActivity activity){
    	this.activity = activity;
    }
	@Override
	public void onClick(View v) {

    	Intent intent = new Intent(activity, HomePageActivity.class);
        activity.startActivity(intent);

        activity.finish();
		
	}

}
