package com.evveza.myway.dao2;

import android.content.ContentValues;

import java.util.Map;

/**
 * getMapByIds takes a date range in one call, where getMap takes one date. Both return raw Maps.
 */
public interface MapDao {
    Map getMap(String date);
    Map getMapByIds(String[] dateRange);
    boolean insert(ContentValues values);
}
