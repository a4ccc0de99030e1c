/*
 * Declares lookups of ActivitySummary rows by a where clause, listings of all rows or by date
 * part, month or year, insert, update and clear, and a second whole-table listing, listAll.
 */
package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.ActivitySummary;

import java.util.List;

public interface SessionDao {
    ActivitySummary findOne(String whereClause, String[] whereArgs);
    List loadAll();
    List loadList(String datePart);
    List loadPair(String year, String month);
    boolean insert(ContentValues values);
    boolean update(ContentValues values, String whereClause, String[] whereArgs);
    List loadByYear(String year);
    boolean clear();
    List listAll();
}
