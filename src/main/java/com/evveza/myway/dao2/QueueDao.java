package com.evveza.myway.dao2;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * queryPending and queryDone take the same baths array as loadByIds and deleteByIds.
 */
public interface QueueDao {
    ArrayList loadAll();
    ArrayList loadByIds(String[] baths);
    boolean insert(ContentValues val);
    boolean clear();
    boolean deleteByIds(String[] baths);
    ArrayList queryPending(String[] baths);
    ArrayList queryDone(String[] baths);
}
