package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepDayRecord;

import java.util.List;

/**
 * All lists are raw and untyped. loadByYear returns a List rather than a success flag, unlike
 * insert and update.
 */
public interface CollectionDao {
    SleepDayRecord findOne(String page, String[] sleepTime);
    List loadAll();
    List loadList(String bath);
    List loadPair(String s_yyyymmdd, String androidId);
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
    List loadByYear(String androidId);
    boolean clear();
    List listAll();
}
