package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepFragment2;

/**
 * findOneByKeys takes sleepIndex alongside date and fragmentIndex. Both finders return one
 * SleepFragment2.
 */
public interface RowDao {
    SleepFragment2 findOne(String date, String fragmentIndex);
    SleepFragment2 findOneByKeys(String date, String sleepIndex, String fragmentIndex);
    boolean clear();
    boolean insert(ContentValues values);
    boolean update(ContentValues values, String whereClause, String[] whereArgs);
}
