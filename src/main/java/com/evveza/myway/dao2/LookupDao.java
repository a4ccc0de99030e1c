package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepRecord;

import java.util.List;

/**
 * findOne returns a single SleepRecord for a sleep start time. loadList and listByKey return raw
 * Lists for a date.
 */
public interface LookupDao {
    SleepRecord findOne(String startDateTime);
    boolean clear();
    boolean insert(ContentValues values);
    boolean update(ContentValues values, String whereClause, String[] whereArgs);
    List loadAll();
    List loadList(String date);
    List listByKey(String date);
}
