package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SkipRecord;

import java.util.List;

/**
 * This has the same methods as CollectionDao except listAll, and findOne returns a SkipRecord.
 */
public interface ScopeDao {
    SkipRecord findOne(String page, String[] sleepTime);
    List loadAll();
    List loadList(String bath);
    List loadPair(String s_yyyymmdd, String androidId);
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
    List loadByYear(String androidId);
    boolean clear();
}
