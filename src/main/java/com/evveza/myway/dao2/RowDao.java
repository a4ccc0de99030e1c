package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepFragment2;

/**
 * findOneByKeys takes key2 alongside key and targetId. Both finders return one SleepFragment2.
 */
public interface RowDao {
    SleepFragment2 findOne(String key, String targetId);
    SleepFragment2 findOneByKeys(String key, String key2, String targetId);
    boolean clear();
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
}
