/*
 * Reads and writes rows of the calsleepfragmentsqldata table, each holding a user id, a date, a
 * fragment index, a fragment length and sixteen values data_0 to data_15, through a DatabaseHelper
 * built from the given Context. Every method opens its own database handle and closes it in a
 * finally block, so calls need no particular order and share only the helper. Errors are caught
 * and printed to standard output instead of being thrown, so callers see them only as a false
 * result or a partly filled SleepFragment. Both lookups build a SleepFragment by matching each
 * column name to a setter.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.ResultDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.SleepFragment;

public class SleepFragmentDao implements ResultDao{
    private static final String TAG = SleepFragmentDao.class.getSimpleName();
    /**
     * One helper per DAO instance; each method asks it for a fresh handle and closes that handle
     * before returning, so no connection stays open between calls.
     */
    DatabaseHelper dbHelper = null;
    public SleepFragmentDao(Context context){
        this.dbHelper = new DatabaseHelper(context);
    }
    @Override
    public boolean update(ContentValues values, String whereClause, String[] whereArgs) {
        boolean flg = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // whereClause and whereArgs go straight to SQLite, where a null whereClause updates
            // every row; the returned count of changed rows decides the result.
            int i = db.update("calsleepfragmentsqldata", values, whereClause, whereArgs);
            if (i > 0)
                flg = true;
        } catch (Exception e) {
            // Any exception, including a failure to open the database, lands here and leaves flg
            // false, so a caller cannot tell an error from a match of zero rows.
            System.out.println("cal_sleepFragments更新数据出错" + e);
        } finally {
            // Closing in finally releases the handle on both the success and the error path.
            if (db != null)
                db.close();
        }
        return flg;
    }

    @Override
    public SleepFragment findByKey(String date, String fragmentIndex){
        String tableName  = "calsleepfragmentsqldata";
        String selectionArgs = "date = ? and fragmentindex =?";
        String[] argsValue = new String[] {date,fragmentIndex};
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Created before the query so the method never returns null: with no matching row, or if
        // the query fails at once, the caller gets a SleepFragment holding only default field
        // values.
        SleepFragment sleepFragment1 = new SleepFragment();
        try {
            db = dbHelper.getReadableDatabase();
            // Passing distinct as true and null for the columns selects every column; the two
            // placeholders bind date and fragmentIndex in that order.
            cursor = db.query(true, tableName, null, selectionArgs, argsValue, null,
                    null, null, null);
            int columnCount = cursor.getColumnCount();
            // Every matching row is walked, so if several rows match, values from later rows
            // overwrite those from earlier ones.
            while(cursor.moveToNext()) {
                for (int i = 0; i < columnCount; i++) {
                    String cName = cursor.getColumnName(i);
                    // Every value is read as text and parsed where needed: a stored 12 arrives as
                    // "12" and becomes 12 through Integer.parseInt, while a non-numeric value
                    // throws, skips the remaining columns and returns the fragment with only the
                    // fields already set.
                    String cString = cursor.getString(cursor.getColumnIndex(cName));
                    // A SQL NULL comes back as a null string and is skipped, so that field keeps
                    // the value from an earlier row or its default.
                    if(null != cString){
                        // Columns not named in this chain, such as sleepindex, are ignored, so
                        // this lookup never sets the sleep type.
                        if(cName.toString().equals("userid")){
                            sleepFragment1.setUserId(cString);
                        }else if(cName.toString().equals("date")){
                            sleepFragment1.setDate(cString);
                        }else if(cName.toString().equals("fragmentindex")){
                            sleepFragment1.setFragmentIndex(Integer.parseInt(cString));
                        }else if(cName.toString().equals("fragmentlen")){
                            sleepFragment1.setFragmentLen(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_0")){
                            sleepFragment1.setSleepData0(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_1")){
                            sleepFragment1.setSleepData1(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_2")){
                            sleepFragment1.setSleepData2(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_3")){
                            sleepFragment1.setSleepData3(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_4")){
                            sleepFragment1.setSleepData4(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_5")){
                            sleepFragment1.setSleepData5(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_6")){
                            sleepFragment1.setSleepData6(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_7")){
                            sleepFragment1.setSleepData7(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_8")){
                            sleepFragment1.setSleepData8(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_9")){
                            sleepFragment1.setSleepData9(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_10")){
                            sleepFragment1.setSleepData10(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_11")){
                            sleepFragment1.setSleepData11(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_12")){
                            sleepFragment1.setSleepData12(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_13")){
                            sleepFragment1.setSleepData13(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_14")){
                            sleepFragment1.setSleepData14(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_15")){
                            sleepFragment1.setSleepData15(Integer.parseInt(cString));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A query or parse failure ends here; the partly filled fragment is still returned
            // below.
            System.out.println("cal_sleepFragments查找数据findOneDaySleepFragmentsByDate出错" + e);
        } finally {
            // The cursor is closed before the database that produced it.
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return sleepFragment1;
    }
    /**
     * Same lookup as findByKey, narrowed by three values in this order: date, sleepIndex and
     * fragmentIndex. Unlike findByKey, it also fills the sleep type.
     */
    @Override
    public SleepFragment findByKeys(String date, String sleepIndex, String fragmentIndex) {
        String tableName  = "calsleepfragmentsqldata";
        // The three placeholders bind to the entries of argsValue by position, so the order date,
        // sleepIndex, fragmentIndex must match on both lines.
        String selectionArgs = "date = ? and sleepindex = ? and fragmentindex =?";
        String[] argsValue = new String[] {date,sleepIndex,fragmentIndex};
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // As in findByKey, an empty fragment is returned when no row matches or the query fails.
        SleepFragment sleepFragment1 = new SleepFragment();
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(true, tableName, null, selectionArgs, argsValue, null,
                    null, null, null);
            int columnCount = cursor.getColumnCount();
            // Later matching rows overwrite earlier ones, and null columns keep the earlier value,
            // as in findByKey.
            while(cursor.moveToNext()) {
                for (int i = 0; i < columnCount; i++) {
                    String cName = cursor.getColumnName(i);
                    String cString = cursor.getString(cursor.getColumnIndex(cName));
                    if(null != cString){
                        if(cName.toString().equals("userid")){
                            sleepFragment1.setUserId(cString);
                        }else if(cName.toString().equals("date")){
                            sleepFragment1.setDate(cString);
                        }else if(cName.toString().equals("sleepindex")){
                            // The sleepindex column is the one extra mapping compared with
                            // findByKey; its parsed value becomes the fragment's sleep type.
                            sleepFragment1.setSleepType(Integer.parseInt(cString));
                        }else if(cName.toString().equals("fragmentindex")){
                            sleepFragment1.setFragmentIndex(Integer.parseInt(cString));
                        }else if(cName.toString().equals("fragmentlen")){
                            sleepFragment1.setFragmentLen(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_0")){
                            sleepFragment1.setSleepData0(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_1")){
                            sleepFragment1.setSleepData1(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_2")){
                            sleepFragment1.setSleepData2(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_3")){
                            sleepFragment1.setSleepData3(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_4")){
                            sleepFragment1.setSleepData4(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_5")){
                            sleepFragment1.setSleepData5(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_6")){
                            sleepFragment1.setSleepData6(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_7")){
                            sleepFragment1.setSleepData7(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_8")){
                            sleepFragment1.setSleepData8(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_9")){
                            sleepFragment1.setSleepData9(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_10")){
                            sleepFragment1.setSleepData10(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_11")){
                            sleepFragment1.setSleepData11(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_12")){
                            sleepFragment1.setSleepData12(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_13")){
                            sleepFragment1.setSleepData13(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_14")){
                            sleepFragment1.setSleepData14(Integer.parseInt(cString));
                        }else if(cName.toString().equals("data_15")){
                            sleepFragment1.setSleepData15(Integer.parseInt(cString));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse and query errors are swallowed here, leaving whatever fields were set before
            // the failure.
            System.out.println("cal_sleepFragments查找数据findOneSleepFragmentRecord出错" + e);
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return sleepFragment1;
    }
    /**
     * 表中插入新的一条数据，始终返回false
     */
    @Override
    public boolean insert(ContentValues insertValues) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The row id that insert returns, or -1 when the insert fails, is discarded, so a
            // failure that does not throw is invisible to the caller.
            db.insert("calsleepfragmentsqldata",null,insertValues);
        } catch (Exception e) {
            // Uses print rather than println, so this message runs into whatever is printed next.
            System.out.print("cal_sleepFragments插入数据异常  " + e);
        } finally {
            if (db != null)
                db.close();
        }
        return false;
    }

    /**
     * 删除表中全部数据
     * @return 删除了至少一行时为true
     */
    @Override
    public boolean clear() {
        boolean delFLg = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // A null where clause with null arguments deletes every row of the table and returns
            // how many were removed.
            int i = db.delete("calsleepfragmentsqldata",
                    null, null);
            // An already empty table gives a count of 0 and therefore false, the same result as an
            // error caught below.
            if(i != 0) {
                delFLg  = true;
            }
        } catch (Exception e) {
            System.out.println("cal_sleepFragments删除Sleep数据出错" + e);
        } finally {
            if (db != null)
                db.close();
        }
        return delFLg;
    }

}
