/*
 * Declares lookups of SkipRecord rows by a where clause, listings of all rows or by date part,
 * month or year, and insert, update and clear.
 */
package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SkipRecord;

import java.util.List;

public interface ScopeDao {
    SkipRecord findOne(String whereClause, String[] whereArgs);
    List loadAll();
    List loadList(String datePart);
    List loadPair(String year, String month);
    boolean insert(ContentValues values);
    boolean update(ContentValues values, String whereClause, String[] whereArgs);
    List loadByYear(String year);
    boolean clear();
}
