package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepDetail;

/**
 * findPair looks up one SleepDetail by sleep_type together with detail_start_time.
 */
public interface PairDao {
    SleepDetail findPair(String sleep_type, String detail_start_time);
    boolean clear();
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
}
