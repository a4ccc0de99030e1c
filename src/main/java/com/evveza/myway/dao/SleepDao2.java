/*
 * Reads and writes rows of the sleeptrackerdata table through a DatabaseHelper, mapping the
 * userid, sleepstartdatetime, sleependdatetime and awaketimes columns onto SportRecord fields.
 * Each method gets its own database from the helper, runs one query or write, and closes the
 * cursor and database in a finally block, so no connection is kept between calls. Errors are
 * printed and turned into a false result, a partly filled record or the list built so far, rather
 * than thrown. Lookups match on the start time column, either exactly or by a LIKE pattern built
 * from a prefix of a date string.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.dao2.TagDao;
import com.evveza.myway.model.SportRecord;

import java.util.ArrayList;
import java.util.List;

public class SleepDao2 implements TagDao {
    /**
     * Built once in the constructor; every method opens a fresh readable or writable database from
     * it and closes that database before returning.
     */
    DatabaseHelper helper = null;
    private static final String TAG = SleepDao2.class.getSimpleName();

    public SleepDao2(Context context) {
        helper = new DatabaseHelper(context);
    }

    @Override
    public SportRecord findOne(String startDateTime) {
        String selection = "sleepstartdatetime = ?";
        SQLiteDatabase db = null;
        // Created before the query so that when no row matches, the caller gets an empty
        // SportRecord rather than null.
        SportRecord record = new SportRecord();
        Cursor query = null;
        try {
            db = helper.getReadableDatabase();
            // distinct 查询，去掉重复数据
            query = db.query(true, "sleeptrackerdata", null, selection, new String[]{startDateTime}, null, null, null, null);
            int columnCount = query.getColumnCount();
            // If several distinct rows share the start time, each row overwrites the same record,
            // so the values of the last row read are the ones returned.
            while (query.moveToNext()) {
                for (int i = 0; i < columnCount; i++) {
                    String colName = query.getColumnName(i);
                    String colValue = query.getString(query.getColumnIndex(colName));
                    // Only these four columns are copied; any other column is ignored. A null or
                    // non-numeric awaketimes makes Integer.parseInt throw, and the catch below
                    // returns the record with whatever fields were set before that.
                    if (colName.toString().equals("userid"))
                        record.setRecordId(colValue);
                    else if (colName.toString().equals("sleepstartdatetime"))
                        record.setStartTime(colValue);
                    else if (colName.toString().equals("sleependdatetime"))
                        record.setEndTime(colValue);
                    else if (colName.toString().equals("awaketimes"))
                        record.setCount(Integer.parseInt(colValue));
                }
            }
            return record;
        } catch (Exception ex) {
            System.out.println("sleep查找数据出错" + ex);
            return record;
        } finally {
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public boolean clear() {
        SQLiteDatabase db = null;
        boolean isDeleteSuccess = false;
        try {
            db = helper.getWritableDatabase();
            // A null where clause deletes every row, and the return value is the number of rows
            // removed.
            int i = db.delete("sleeptrackerdata", null, null);
            // On a table that is already empty the count is 0, so clear reports false even though
            // the table ends up empty.
            if (i != 0) {
                isDeleteSuccess = true;
            }
        } catch (Exception ex) {
            System.out.println("删除Sleep数据出错" + ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isDeleteSuccess;
    }

    @Override
    public boolean insert(ContentValues values) {
        boolean isInsertSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that is the
            // only failure signal checked besides an exception.
            long rowid = db.insert("sleeptrackerdata", null, values);
            if (rowid != -1) {
                isInsertSuccess = true;
            }
        } catch (Exception e) {
            System.out.println("sleep插入数据异常" + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isInsertSuccess;
    }

    @Override
    public boolean update(ContentValues values, String whereClause, String[] whereArgs) {
        boolean isUpdateSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // The returned value is the number of rows changed, so a where clause that matches
            // nothing yields false without any error.
            int rowid = db.update("sleeptrackerdata", values, whereClause, whereArgs);
            if (rowid > 0) {
                isUpdateSuccess = true;
            }

        } catch (Exception e) {
            System.out.println("updateOneSleep更新数据出错" + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isUpdateSuccess;
    }

    // 返回最早和最晚的入睡时间
    @Override
    public List<String> loadAll() {
        SQLiteDatabase db = null;
        List<String> sleepTrackerRecordList = new ArrayList<String>();
        Cursor query = null;
        try {
            db = helper.getReadableDatabase();
            query = db.query("sleeptrackerdata", null, null, null, null, null, null);
            int columnCount = query.getColumnCount();
            // Both bounds start empty; the isEmpty checks let the first start time seen set both
            // of them, after which plain comparisons take over.
            String latestDate = "";
            String earliestDate = "";
            while (query.moveToNext()) {
                for (int i = 0; i < columnCount; i++) {
                    String colName = query.getColumnName(i);
                    String colValue = query.getString(query.getColumnIndex(colName));
                    if (colName.toString().equals("sleepstartdatetime")) {
                        // String.compareTo orders the values character by character, so the result
                        // is chronological only when every stored start time has the same
                        // zero-padded, most-significant-first layout. A null start time makes
                        // compareTo throw, and the catch then returns an empty list.
                        if (earliestDate.compareTo(colValue) > 0 || earliestDate.isEmpty())
                            earliestDate = colValue;
                        if (latestDate.compareTo(colValue) < 0 || latestDate.isEmpty())
                            latestDate = colValue;
                    }
                }
            }
            // The earliest value is always first and the latest second; an empty table gives a
            // list of two empty strings, while an exception gives a list with no entries.
            sleepTrackerRecordList.add(earliestDate);
            sleepTrackerRecordList.add(latestDate);
            return sleepTrackerRecordList;
        } catch (Exception e) {
            System.out.println("find earliest and last step date error!!!" + e);
            return sleepTrackerRecordList;
        } finally {
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public List<SportRecord> loadList(String date) {
        String selection = "sleepstartdatetime like ?";
        SQLiteDatabase db = null;
        List<SportRecord> sleepRecordList = new ArrayList<SportRecord>();
        Cursor query = null;
        try {
            db = helper.getReadableDatabase();
            // Only the first 10 characters of date form the pattern. A shorter or null date throws,
            // and the catch returns an empty list.
            query = db.query("sleeptrackerdata", null, selection, new String[]{"%" + date.substring(0, 10) + "%"}, null, null, null);
            int columnCount = query.getColumnCount();
            while (query.moveToNext()) {
                // Unlike findOne, each matching row gets its own SportRecord, so every row in the
                // result is kept.
                SportRecord records = new SportRecord();
                for (int i = 0; i < columnCount; i++) {
                    String colName = query.getColumnName(i);
                    String colValue = query.getString(query.getColumnIndex(colName));
                    // Same column mapping as findOne; a bad awaketimes value stops the loop and
                    // the catch returns only the rows already added.
                    if (colName.toString().equals("userid"))
                        records.setRecordId(colValue);
                    else if (colName.toString().equals("sleepstartdatetime"))
                        records.setStartTime(colValue);
                    else if (colName.toString().equals("sleependdatetime"))
                        records.setEndTime(colValue);
                    else if (colName.toString().equals("awaketimes"))
                        records.setCount(Integer.parseInt(colValue));
                }
                sleepRecordList.add(records);
            }
            return sleepRecordList;
        } catch (Exception e) {
            System.out.println("sleep查询数据出错" + e);
            // The list may hold fewer rows than matched, because rows are added one by one and the
            // failing row is never added.
            return sleepRecordList;
        } finally {
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public List<SportRecord> listByKey(String date) {
        String condition = "sleepstartdatetime like ?";
        SQLiteDatabase db = null;
        List<SportRecord> sleepRecords = new ArrayList<SportRecord>();
        Cursor query = null;
        try {
            db = helper.getReadableDatabase();
            // Uses the first 7 characters of date, a shorter prefix than loadList, so it matches a
            // superset of the rows loadList would match for the same date. A shorter or null date
            // gives an empty list.
            query = db.query("sleeptrackerdata", null, condition, new String[]{"%" + date.substring(0, 7) + "%"}, null, null, null);
            int columnCount = query.getColumnCount();
            while (query.moveToNext()) {
                // One record per row, filled with the same four-column mapping as loadList.
                SportRecord records = new SportRecord();
                for (int i = 0; i < columnCount; i++) {
                    String colName = query.getColumnName(i);
                    String colValue = query.getString(query.getColumnIndex(colName));
                    if (colName.toString().equals("userid"))
                        records.setRecordId(colValue);
                    else if (colName.toString().equals("sleepstartdatetime"))
                        records.setStartTime(colValue);
                    else if (colName.toString().equals("sleependdatetime"))
                        records.setEndTime(colValue);
                    else if (colName.toString().equals("awaketimes"))
                        records.setCount(Integer.parseInt(colValue));
                }
                sleepRecords.add(records);
            }
            return sleepRecords;
        } catch (Exception e) {
            System.out.println("sleep查询数据出错" + e);
            // As in loadList, a failure part way through returns the rows already added, so
            // callers cannot tell a partial result from a complete one.
            return sleepRecords;
        } finally {
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
