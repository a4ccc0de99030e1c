package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SleepSummary;

import java.util.List;

/**
 * findOne matches a whereClause together with its whereArgs array. loadByYear returns a List, not a
 * boolean.
 */
public interface ItemDao {
    SleepSummary findOne(String whereClause, String[] whereArgs);
    List loadAll();
    List loadList(String datePart);
    List loadPair(String year, String month);
    boolean insert(ContentValues values);
    boolean update(ContentValues values, String whereClause, String[] whereArgs);
    List loadByYear(String year);
    boolean clear();
}
