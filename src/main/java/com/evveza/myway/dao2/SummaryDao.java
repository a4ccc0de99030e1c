package com.evveza.myway.dao2;

import java.util.List;

/**
 * Declares no insert, update or clear, unlike the other DAOs in this package.
 */
public interface SummaryDao {
    String getName();
    boolean hasData();
    List listAll();
}
