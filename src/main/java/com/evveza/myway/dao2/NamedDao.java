package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepSession;

import java.util.List;

/**
 * findOne returns a single SleepSession for an androidId. loadList and listByKey return raw Lists
 * for it.
 */
public interface NamedDao {
    SleepSession findOne(String androidId);
    boolean clear();
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
    List loadList(String androidId);
    List listByKey(String androidId);
}
