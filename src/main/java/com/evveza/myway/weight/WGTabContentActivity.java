/*
 * Hosts a tab bar of four tabs, home, my weight, history and settings. Each tab launches an
 * activity through an Intent and has its own inflated indicator view. The host opens on the
 * my-weight tab and paints that indicator as selected by hand. Later selection changes go to
 * TabIconChangeListener, and the home and settings indicators get their own click listeners. The
 * back key opens HomePageActivity and finishes this host.
 */
package com.evveza.myway.weight;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.TabHomeActivity;
import com.evveza.myway.TabSettingActivity;
import com.evveza.myway.connection.ActivityRegistry;
import com.spark.tapcheck.R;

public class WGTabContentActivity extends TabActivity {

    TabHost tabHost;

    int currentTab = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE.
        requestWindowFeature(1);
        setContentView(R.layout.wg_tab_content);
        ActivityRegistry.getInstance().addActivity(this);
        this.tabHost = getTabHost();
        // Trims 5 pixels from the bottom padding and keeps the other three sides as they were.
        this.tabHost.setPadding(this.tabHost.getPaddingLeft(), this.tabHost.getPaddingTop(), this.tabHost.getPaddingRight(), this.tabHost.getPaddingBottom() - 5);
        Intent intent = new Intent();
        intent.setClass(this, TabHomeActivity.class);
        TabHost.TabSpec newTabSpec = this.tabHost.newTabSpec("One");
        // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE. Each tab inflates its own
        // indicator view so that its tagged children can be styled later.
        View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.spechome, null);
        newTabSpec.setIndicator(inflate);
        newTabSpec.setContent(intent);
        this.tabHost.addTab(newTabSpec);
        Intent intent2 = new Intent();
        intent2.setClass(this, WGTabMyWeightActivity.class);
        TabHost.TabSpec newTabSpec2 = this.tabHost.newTabSpec("Two");
        View inflate2 = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.wg_specmyweight, null);
        newTabSpec2.setIndicator(inflate2);
        newTabSpec2.setContent(intent2);
        this.tabHost.addTab(newTabSpec2);
        Intent intent3 = new Intent();
        intent3.setClass(this, WGTabHistoryActivity.class);
        TabHost.TabSpec newTabSpec3 = this.tabHost.newTabSpec("Three");
        View inflate3 = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.wg_spechistory, null);
        newTabSpec3.setIndicator(inflate3);
        newTabSpec3.setContent(intent3);
        this.tabHost.addTab(newTabSpec3);
        Intent intent4 = new Intent();
        intent4.setClass(this, TabSettingActivity.class);
        // Tags are only identifiers: this settings tab is tagged Five but is the fourth one added,
        // at index 3.
        TabHost.TabSpec newTabSpec4 = this.tabHost.newTabSpec("Five");
        View inflate4 = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.specsetting, null);
        newTabSpec4.setIndicator(inflate4);
        newTabSpec4.setContent(intent4);
        this.tabHost.addTab(newTabSpec4);
        // Index 1 is the my-weight tab, the second one added. The highlight that follows uses
        // colour -256, which is 0xFFFFFF00, opaque yellow, together with the wg_myweightspec_on
        // image.
        this.tabHost.setCurrentTab(1);
        // highlight the selected "my weight" tab
        ((TextView) inflate2.findViewWithTag("tabcp")).setTextColor(-256);
        ((ImageView) inflate2.findViewWithTag("imagechange")).setImageResource(R.drawable.wg_myweightspec_on);
        inflate.setOnClickListener(new HomeNavigateClickListener(this));
        inflate4.setOnClickListener(new SettingsNavigateClickListener(this));
        // This listener is attached after setCurrentTab, so it never sees the initial selection;
        // the manual highlight above covers that case.
        this.tabHost.setOnTabChangedListener(new TabIconChangeListener(this));
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK
        if (i != 4 || keyEvent.getRepeatCount() != 0) {
            // Any other key, or a repeated back press, is left unhandled by returning false.
            return false;
        }
        // Back opens HomePageActivity and then finishes this host.
        startActivity(new Intent(this, HomePageActivity.class));
        finish();
        return true;
    }
}
