package com.evveza.myway.dao2;

import android.content.ContentValues;

import java.util.Map;

/**
 * getMapByIds takes many ids in one call, where getMap takes one key. Both return raw Maps.
 */
public interface MapDao {
    Map getMap(String key);
    Map getMapByIds(String[] ids);
    boolean insert(ContentValues d);
}
