/*
 * Hosts a six-tab TabHost in which each tab launches its own activity: TabHomeActivity,
 * BM_ConsoleActivity, BM_DigitalActivity, BM_MapActivity, BM_HistoryActivity and
 * TabSettingActivity, each with an inflated custom indicator. onCreate adds the tabs in that order
 * and selects index 1, the console tab. Because that tab starts selected, it also recolors the
 * console indicator's text and icon. It then gives the first and last indicators their own click
 * listeners and installs a tab-change listener that holds this activity. The activity registers
 * itself with ActivityRegistry before setting its content. Back opens HomePageActivity and
 * finishes.
 */
package com.spark.myway.bm;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabHomeActivity;
import com.evveza.myway.TabSettingActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.spark.tapcheck.R;

//多tab标签界面程序
public class BM_MainActivity extends TabActivity
{
	TabHost tabHost;
	private TabWidget tabWidget;
	int currentTab=1;


	 @Override
	 public void onBackPressed()
	 {
		Intent intent=new Intent(this,HomePageActivity.class);
		startActivity(intent);
		finish();
	 }
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //不显示标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActivityRegistry.getInstance().addActivity(BM_MainActivity.this);
    	
        setContentView(R.layout.activity_bm__main);

        tabHost = getTabHost();
        tabWidget=tabHost.getTabWidget();

        
        //主页
        Intent intenthome = new Intent();
        intenthome.setClass(this, TabHomeActivity.class);

        // Tab indices follow addTab order, so the tags "One" through "Six" map to indices 0 to 5.
        TabSpec mSpechome = tabHost.newTabSpec("One");
        // The null parent means the layout root's own layout params are not applied; the TabWidget
        // sizes the indicator itself.
        View viewhome = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spechome, null);
        mSpechome.setIndicator(viewhome);
        mSpechome.setContent(intenthome);
        tabHost.addTab(mSpechome);
        
        //监视
        Intent intent1 = new Intent();
        intent1.setClass(this, BM_ConsoleActivity.class);

        TabSpec mSpecone = tabHost.newTabSpec("Two");

        // Kept as a final local so the console indicator can be restyled after all tabs are added.
        final View view1 = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bm_specconsole, null);

        mSpecone.setIndicator(view1);
        mSpecone.setContent(intent1);

        tabHost.addTab(mSpecone);


        //数码
        Intent intent2 = new Intent();
        intent2.setClass(this, BM_DigitalActivity.class);

        TabSpec mSpectwo = tabHost.newTabSpec("Three");
        final View viewTwo = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bm_specdigital, null);

        mSpectwo.setIndicator(viewTwo);
        mSpectwo.setContent(intent2);
        tabHost.addTab(mSpectwo);


        //地图
        Intent intenthree = new Intent();
        intenthree.setClass(this, BM_MapActivity.class);

        TabSpec mSpecthree = tabHost.newTabSpec("Four");
        final View viewthree = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bm_specmap, null);

        mSpecthree.setIndicator(viewthree);
        mSpecthree.setContent(intenthree);
        tabHost.addTab(mSpecthree);


        //履历
        Intent intentfour = new Intent();
        intentfour.setClass(this, BM_HistoryActivity.class);

        TabSpec mSpecfour=tabHost.newTabSpec("Five");
        final View viewFour=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bm_spechistory,null);

        mSpecfour.setIndicator(viewFour);
        mSpecfour.setContent(intentfour);
        tabHost.addTab(mSpecfour);


        //设置
        Intent intenfive=new Intent();
        intenfive.setClass(this, TabSettingActivity.class);
        TabSpec mSpecfive = tabHost.newTabSpec("Six");
        View viewfive = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.specsetting, null);
        mSpecfive.setIndicator(viewfive);
        mSpecfive.setContent(intenfive);
        tabHost.addTab(mSpecfive);

        
        //默认为第2个标签（监视界面）
        tabHost.setCurrentTab(1);

        // 修改字体和icon的颜色
        TextView tabText = (TextView) view1.findViewWithTag("tabcp");
        // findViewWithTag returns null when no child carries the tag, so the indicator layout must
        // set both "tabcp" and "imagechange".
        ImageView imagenext = (ImageView) view1.findViewWithTag("imagechange");
        tabText.setTextColor(Color.YELLOW);
        imagenext.setImageResource(R.drawable.bm_console_on);

        //初始化"主页"和"设置"标签的单击事件处理
        viewhome.setOnClickListener(new HomeClickListener(this));
        // Setting a click listener replaces the one the TabWidget attached when each tab was
        // added. Taps on these two indicators therefore run these listeners instead of the plain
        // tab switch.
        viewfive.setOnClickListener(new SettingsClickListener(this));

        //对于每个标签的转换监听器
        tabHost.setOnTabChangedListener(new TabChangeListener(this));//监听Tab是否改变

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }


    @Override
    protected void onDestroy()
    {
        Log.i("BM_MainActivity", "onDestroy()");
        super.onDestroy();
    }


}
