package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepFragment;

/**
 * findByKeys takes sleepId on top of the key and targetId that findByKey uses. Both return one
 * SleepFragment.
 */
public interface ResultDao {
    SleepFragment findByKey(String key, String targetId);
    SleepFragment findByKeys(String key, String targetId, String sleepId);
    boolean clear();
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
}
