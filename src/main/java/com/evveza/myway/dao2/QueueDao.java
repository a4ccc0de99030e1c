package com.evveza.myway.dao2;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * queryPending and queryDone take the same dateRange array as loadByIds. deleteByIds takes a date
 * and a time instead.
 */
public interface QueueDao {
    ArrayList loadAll();
    ArrayList loadByIds(String[] dateRange);
    boolean insert(ContentValues values);
    boolean clear();
    boolean deleteByIds(String[] dateAndTime);
    ArrayList queryPending(String[] dateRange);
    ArrayList queryDone(String[] dateRange);
}
