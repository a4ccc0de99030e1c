package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepDetail;

/**
 * findPair looks up one SleepDetail by date together with slotIndex.
 */
public interface PairDao {
    SleepDetail findPair(String date, String slotIndex);
    boolean clear();
    boolean insert(ContentValues values);
    boolean update(ContentValues values, String whereClause, String[] whereArgs);
}
