package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.ActivitySummary;

import java.util.List;

/**
 * This has the same methods as ItemDao plus listAll, and findOne returns an ActivitySummary.
 */
public interface SessionDao {
    ActivitySummary findOne(String androidId, String[] sleepTime);
    List loadAll();
    List loadList(String bath);
    List loadPair(String bath, String ss);
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
    List loadByYear(String androidId);
    boolean clear();
    List listAll();
}
