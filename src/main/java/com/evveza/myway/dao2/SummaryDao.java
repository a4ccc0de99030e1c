package com.evveza.myway.dao2;

import java.util.List;

/**
 * Declares no insert or update, unlike the other DAOs in this package.
 */
public interface SummaryDao {
    String getName();
    boolean clear();
    List listAll();
}
