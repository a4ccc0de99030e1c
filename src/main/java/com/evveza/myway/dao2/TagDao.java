package com.evveza.myway.dao2;

import android.content.ContentValues;

import com.evveza.myway.model.SportRecord;

import java.util.List;

/**
 * findOne returns one SportRecord for an androidId. loadList takes bath instead.
 */
public interface TagDao {
    SportRecord findOne(String androidId);
    boolean clear();
    boolean insert(ContentValues d);
    boolean update(ContentValues d, String key, String[] vals);
    List loadAll();
    List loadList(String bath);
    List listByKey(String androidId);
}
