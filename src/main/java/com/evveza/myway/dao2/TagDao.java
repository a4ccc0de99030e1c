package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SportRecord;

import java.util.List;

/**
 * findOne returns one SportRecord for a sleep start time. loadList takes a date instead.
 */
public interface TagDao {
    SportRecord findOne(String startDateTime);
    boolean clear();
    boolean insert(ContentValues values);
    boolean update(ContentValues values, String whereClause, String[] whereArgs);
    List loadAll();
    List loadList(String date);
    List listByKey(String date);
}
