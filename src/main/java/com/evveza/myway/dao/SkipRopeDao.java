package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.dao2.ScopeDao;
import com.evveza.myway.model.SkipRecord;

import java.util.ArrayList;
import java.util.List;

//跳绳表
public class SkipRopeDao implements ScopeDao {
    /**
     * Every method opens its own database handle from this helper and closes it in finally, so no
     * handle stays open between calls.
     */
    DatabaseHelper helper = null;

    public SkipRopeDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    //按条件查询跳绳记录
    @Override
    public SkipRecord findOne(String selection, String[] selectionArgs) {
        // Every matching row is written into the same record, so when several rows match, the last
        // one read wins. With no match, the fresh empty record is returned.
        SQLiteDatabase db = null;
        SkipRecord records = new SkipRecord();
        Cursor query = null;

        try {
            db = helper.getReadableDatabase();
            // distinct 查询，去掉重复数据
            query = db.query(true, "skipRopeDb", null, selection, selectionArgs, null, null, null, null);
            // Columns are matched by name, so their order in the table does not matter, and
            // columns not listed below are ignored.
            int columnCount = query.getColumnCount();
            while (query.moveToNext()) {
                for (int i = 0; i < columnCount; i++) {
                    String colName = query.getColumnName(i);
                    String colValue = query.getString(query.getColumnIndex(colName));
                    // A NULL in a numeric column makes getString return null and the parse throw.
                    // The catch below then returns whatever fields were already set.
                    if (colName.toString().equals("userid"))
                        records.setUserId(colValue);
                    else if (colName.toString().equals("date"))
                        records.setDate(colValue);
                    else if (colName.toString().equals("activityTime"))
                        records.setActivityTime(Integer.parseInt(colValue));
                    else if (colName.toString().equals("skipCount"))
                        records.setSkipCount(Integer.parseInt(colValue));
                    else if (colName.toString().equals("calories"))
                        records.setCalories(Integer.parseInt(colValue));
                    else if (colName.toString().equals("speed"))
                        records.setSpeed(Integer.parseInt(colValue));
                    else if (colName.toString().equals("fatBurnt"))
                        records.setFatBurnt(Float.parseFloat(colValue));
                }
            }
            return records;
        } catch (Exception e) {
            // Errors are only printed, so callers cannot tell a failed read from a record that had
            // no data.
            System.out.println("findOneSkipRopeByDate出错" + e);
            return records;
        } finally {
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Reads every row of skipRopeDb without distinct, so duplicate rows come back as separate
     * records.
     */
    @Override
    public List<SkipRecord> loadAll() {
        SQLiteDatabase db = null;
        List<SkipRecord> skipRopeRecordList = new ArrayList<SkipRecord>();
        Cursor query = null;
        try {
            db = helper.getReadableDatabase();
            query = db.query("skipRopeDb", null, null, null, null, null, null);
            int columnCount = query.getColumnCount();
            while (query.moveToNext()) {
                SkipRecord records = new SkipRecord();
                for (int i = 0; i < columnCount; i++) {
                    String colName = query.getColumnName(i);
                    String colValue = query.getString(query.getColumnIndex(colName));
                    if (colName.toString().equals("userid"))
                        records.setUserId(colValue);
                    else if (colName.toString().equals("date"))
                        records.setDate(colValue);
                    else if (colName.toString().equals("activityTime"))
                        records.setActivityTime(Integer.parseInt(colValue));
                    else if (colName.toString().equals("skipCount"))
                        records.setSkipCount(Integer.parseInt(colValue));
                    else if (colName.toString().equals("calories"))
                        records.setCalories(Integer.parseInt(colValue));
                    else if (colName.toString().equals("speed"))
                        records.setSpeed(Integer.parseInt(colValue));
                    else if (colName.toString().equals("fatBurnt"))
                        records.setFatBurnt(Float.parseFloat(colValue));
                }
                // A record is added only after all its columns have parsed. A failure mid-row
                // drops that row and every later one but keeps the earlier ones.
                skipRopeRecordList.add(records);
            }
            return skipRopeRecordList;
        } catch (Exception e) {
            System.out.println("findTotalSkipRopeByDate error!" + e);
            return skipRopeRecordList;
        } finally {
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * This is a substring match on date, so datePart may sit anywhere in the stored text. Any % or
     * _ inside datePart also acts as a LIKE wildcard.
     */
    @Override
    public List<SkipRecord> loadList(String datePart) {
        SQLiteDatabase db = null;
        List<SkipRecord> skipRopeRecordList = new ArrayList<SkipRecord>();
        Cursor query = null;
        try {
            db = helper.getReadableDatabase();
            query = db.query("skipRopeDb", null, "date like ?", new String[]{"%" + datePart + "%"}, null, null, null);
            int columnCount = query.getColumnCount();
            while (query.moveToNext()) {
                SkipRecord records = new SkipRecord();
                for (int i = 0; i < columnCount; i++) {
                    String colName = query.getColumnName(i);
                    String colValue = query.getString(query.getColumnIndex(colName));
                    if (colName.toString().equals("userid"))
                        records.setUserId(colValue);
                    else if (colName.toString().equals("date"))
                        records.setDate(colValue);
                    else if (colName.toString().equals("activityTime"))
                        records.setActivityTime(Integer.parseInt(colValue));
                    else if (colName.toString().equals("skipCount"))
                        records.setSkipCount(Integer.parseInt(colValue));
                    else if (colName.toString().equals("calories"))
                        records.setCalories(Integer.parseInt(colValue));
                    else if (colName.toString().equals("speed"))
                        records.setSpeed(Integer.parseInt(colValue));
                    else if (colName.toString().equals("fatBurnt"))
                        records.setFatBurnt(Float.parseFloat(colValue));
                }
                skipRopeRecordList.add(records);
            }
            return skipRopeRecordList;
        } catch (Exception e) {
            System.out.println("findOneMonthSkipRopeByDate数据出错" + e);
            return skipRopeRecordList;
        } finally {
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Matches dates that contain year and month joined by a hyphen. For year = "ab" and
     * month = "cd" the pattern is "%ab-cd%".
     */
    @Override
    public List<SkipRecord> loadPair(String year, String month) {
        SQLiteDatabase db = null;
        List<SkipRecord> skipRopeRecordList = new ArrayList<SkipRecord>();
        Cursor query = null;
        try {
            db = helper.getReadableDatabase();
            query = db.query("skipRopeDb", null, "date like ?", new String[]{"%" + year + "-" + month + "%"}, null, null, null);
            int columnCount = query.getColumnCount();
            while (query.moveToNext()) {
                SkipRecord records = new SkipRecord();
                for (int i = 0; i < columnCount; i++) {
                    String colName = query.getColumnName(i);
                    String colValue = query.getString(query.getColumnIndex(colName));
                    if (colName.toString().equals("userid"))
                        records.setUserId(colValue);
                    else if (colName.toString().equals("date"))
                        records.setDate(colValue);
                    else if (colName.toString().equals("activityTime"))
                        records.setActivityTime(Integer.parseInt(colValue));
                    else if (colName.toString().equals("skipCount"))
                        records.setSkipCount(Integer.parseInt(colValue));
                    else if (colName.toString().equals("calories"))
                        records.setCalories(Integer.parseInt(colValue));
                    else if (colName.toString().equals("speed"))
                        records.setSpeed(Integer.parseInt(colValue));
                    else if (colName.toString().equals("fatBurnt"))
                        records.setFatBurnt(Float.parseFloat(colValue));
                }
                skipRopeRecordList.add(records);
            }
            return skipRopeRecordList;
        } catch (Exception ex) {
            System.out.println("findOneMonthSkipRopeByMonth error!" + ex);
            return skipRopeRecordList;
        } finally {
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 插入一条表记录
     *
     * @param contentValues
     * @return 是否添加成功
     */
    @Override
    public boolean insert(ContentValues contentValues) {
        // db.insert returns -1 instead of throwing when the row cannot be written. Both that value
        // and an exception leave the result false.
        boolean isInsertSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            long rowid = db.insert("skipRopeDb", null, contentValues);
            if (rowid != -1) {
                isInsertSuccess = true;
            }

        } catch (Exception e) {
            System.out.println("insertSkipRopeRecord插入数据异常" + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isInsertSuccess;
    }

    /**
     * Changes the rows that match where and args. With a null where, every row of skipRopeDb is
     * updated.
     */
    @Override
    public boolean update(ContentValues contentValues, String where, String[] args) {
        boolean isUpdateSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            // The returned value is the count of changed rows. An exception leaves the result
            // false.
            int rowid = db.update("skipRopeDb", contentValues, where, args);
            if (rowid > 0) {
                isUpdateSuccess = true;
            }

        } catch (Exception e) {
            System.out.println("updateOneSkipRope更新出错" + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isUpdateSuccess;
    }

    /**
     * Only reads the table: it returns the rows whose date contains year, using the same matching
     * as loadList, and removes nothing.
     */
    @Override
    public List<SkipRecord> loadByYear(String year) {
        SQLiteDatabase db = null;
        List<SkipRecord> skipRopeRecordList = new ArrayList<SkipRecord>();
        Cursor query = null;
        try {
            db = helper.getReadableDatabase();
            query = db.query("skipRopeDb", null, "date like ?", new String[]{"%" + year + "%"}, null, null, null);
            int columnCount = query.getColumnCount();
            while (query.moveToNext()) {
                SkipRecord records = new SkipRecord();
                for (int i = 0; i < columnCount; i++) {
                    String colName = query.getColumnName(i);
                    String colValue = query.getString(query.getColumnIndex(colName));
                    if (colName.toString().equals("userid"))
                        records.setUserId(colValue);
                    else if (colName.toString().equals("date"))
                        records.setDate(colValue);
                    else if (colName.toString().equals("activityTime"))
                        records.setActivityTime(Integer.parseInt(colValue));
                    else if (colName.toString().equals("skipCount"))
                        records.setSkipCount(Integer.parseInt(colValue));
                    else if (colName.toString().equals("calories"))
                        records.setCalories(Integer.parseInt(colValue));
                    else if (colName.toString().equals("speed"))
                        records.setSpeed(Integer.parseInt(colValue));
                    else if (colName.toString().equals("fatBurnt"))
                        records.setFatBurnt(Float.parseFloat(colValue));
                }
                skipRopeRecordList.add(records);
            }
            return skipRopeRecordList;
        } catch (Exception ex) {
            System.out.println("findOneYearSkipRopeByDate error!" + ex);
            return skipRopeRecordList;
        } finally {
            if (query != null) {
                query.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Deletes every row of skipRopeDb and returns true only if at least one row was removed, so an
     * already empty table gives false.
     */
    @Override
    public boolean clear() {
        boolean isDeleteSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            int i = db.delete("skipRopeDb", null, null);
            if (i != 0) {
                isDeleteSuccess = true;
            }
        } catch (Exception ex) {
            System.out.println("deleteAllSkipRopeDate error!" + ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isDeleteSuccess;
    }
}
