/*
 * Declares deletion by an array of ids, a listing ordered by a column, and insertion from
 * ContentValues.
 */
package com.evveza.myway.dao2;

import android.content.ContentValues;

import java.util.ArrayList;

public interface ArrayDao {
    boolean deleteByIds(String[] dateAndTime);
    ArrayList queryList(String orderColumn);
    boolean insert(ContentValues values);
}
