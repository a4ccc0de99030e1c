package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepSummary;

import java.util.List;

/**
 * findOne matches an androidId together with a sleepTime array. loadByYear returns a List, not a
 * boolean.
 */
public interface ItemDao {
    SleepSummary findOne(String androidId, String[] sleepTime);
    List loadAll();
    List loadList(String bath);
    List loadPair(String bath, String ss);
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
    List loadByYear(String androidId);
    boolean clear();
}
