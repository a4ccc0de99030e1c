package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepFragment;

/**
 * findByKeys takes sleepIndex on top of the date and fragmentIndex that findByKey uses. Both
 * return one SleepFragment.
 */
public interface ResultDao {
    SleepFragment findByKey(String date, String fragmentIndex);
    SleepFragment findByKeys(String date, String sleepIndex, String fragmentIndex);
    boolean clear();
    boolean insert(ContentValues values);
    boolean update(ContentValues values, String whereClause, String[] whereArgs);
}
