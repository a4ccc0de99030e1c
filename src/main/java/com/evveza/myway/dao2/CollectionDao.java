package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepDayRecord;

import java.util.List;

/**
 * All lists are raw and untyped. loadByYear returns a List rather than a success flag, unlike
 * insert and update.
 */
public interface CollectionDao {
    SleepDayRecord findOne(String whereClause, String[] whereArgs);
    List loadAll();
    List loadList(String datePart);
    List loadPair(String year, String month);
    boolean insert(ContentValues values);
    boolean update(ContentValues values, String whereClause, String[] whereArgs);
    List loadByYear(String year);
    boolean clear();
    List listAll();
}
