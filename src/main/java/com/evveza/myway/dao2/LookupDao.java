package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepRecord;

import java.util.List;

/**
 * findOne returns a single SleepRecord for an androidId. loadList and listByKey return raw Lists
 * for the same argument.
 */
public interface LookupDao {
    SleepRecord findOne(String androidId);
    boolean clear();
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
    List loadAll();
    List loadList(String androidId);
    List listByKey(String androidId);
}
