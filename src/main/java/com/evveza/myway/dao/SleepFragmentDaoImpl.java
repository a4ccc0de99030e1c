/*
 * Reads and writes rows of the hbsleepfragmentsqldata table through a DatabaseHelper built from
 * the Context given to the constructor. The two lookups run a distinct query on date and fragment
 * index, and findOneByKeys also filters on sleep index. They copy each non-null column into a
 * SleepFragment2 by column name and parse the numeric columns with Integer.parseInt. clear, insert
 * and update wrap the matching SQLiteDatabase calls and turn the result into a boolean. Each
 * method opens its own database handle, prints and swallows any exception, and closes the cursor
 * and the database in finally, so no call relies on an earlier one having been made.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.RowDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.SleepFragment2;

public class SleepFragmentDaoImpl implements RowDao {

    private static final String TAG = SleepFragmentDaoImpl.class.getSimpleName();
    /**
     * Built once in the constructor and shared by every method; each call gets a handle from it
     * and closes that handle before it returns.
     */
    DatabaseHelper dbHelper = null;

    public SleepFragmentDaoImpl(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Looks up fragments by date and fragmentIndex. The result is never null. When nothing
     * matches, the caller gets the freshly constructed SleepFragment2.
     */
    @Override
    public SleepFragment2 findOne(String date, String fragmentIndex) {
        SQLiteDatabase db = null;
        // Created before the query so that a caught exception still leaves an object to return,
        // with only the fields set before the failure.
        SleepFragment2 item = new SleepFragment2();
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The null projection selects every column, and distinct is true; the two arguments
            // bind to the ? placeholders in order, so date must come before fragmentIndex.
            cursor = db.query(true, "hbsleepfragmentsqldata", null,
                    "date = ? and fragmentindex =?", new String[]{date, fragmentIndex}, null, null, null, null);

            final int N = cursor.getColumnCount();// 总共多少字段
            // Every matching row is copied into the same item, so when several rows match, each
            // field ends up holding the last row's non-null value.
            while (cursor.moveToNext()) {
                for (int i = 0; i < N; i++) {
                    String cn = cursor.getColumnName(i);
                    String value = cursor.getString(cursor.getColumnIndex(cn));
                    // getString gives null for an SQL NULL, and such a column is skipped, so the
                    // field keeps its value from an earlier row or its default.
                    if (value != null) {
                        // Names are compared exactly, and any other column is ignored; sleepindex
                        // has no branch here, so this method never sets the header.
                        if (cn.toString().equals("userid")) {
                            item.setUserId(value);
                        } else if (cn.toString().equals("date")) {
                            item.setDate(value);
                        } else if (cn.toString().equals("fragmentindex")) {
                            // A value that is not a base-10 int, such as 12.5 or an empty string,
                            // throws NumberFormatException; the catch below ends the whole read at
                            // that column.
                            item.setFragmentIndex(Integer.parseInt(value));
                        } else if (cn.toString().equals("fragmentlen")) {
                            item.setFragmentLength(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_0")) {
                            // data_0 to data_15 map one-to-one onto setData0 to setData15; any
                            // other data column is dropped.
                            item.setData0(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_1")) {
                            item.setData1(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_2")) {
                            item.setData2(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_3")) {
                            item.setData3(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_4")) {
                            item.setData4(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_5")) {
                            item.setData5(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_6")) {
                            item.setData6(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_7")) {
                            item.setData7(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_8")) {
                            item.setData8(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_9")) {
                            item.setData9(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_10")) {
                            item.setData10(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_11")) {
                            item.setData11(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_12")) {
                            item.setData12(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_13")) {
                            item.setData13(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_14")) {
                            item.setData14(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_15")) {
                            item.setData15(Integer.parseInt(value));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, from opening the database to parsing a value, is only printed, and the
            // caller cannot tell a failed lookup from a partial or empty one.
            System.out.println("hb_sleepFragments查找数据findOneDaySleepFragmentsByDate出错" + e);
        } finally {
            // The cursor is closed before the database that produced it.
            if (cursor != null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return item;
    }

    /**
     * Same lookup as findOne, but it also filters on sleepindex, passed as sleepIndex before
     * fragmentIndex.
     */
    @Override
    public SleepFragment2 findOneByKeys(String date, String sleepIndex, String fragmentIndex) {
        SleepFragment2 item = new SleepFragment2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The three arguments bind in order to date, sleepindex and fragmentindex; passing
            // them in another order still runs but matches different rows.
            cursor = db.query(true, "hbsleepfragmentsqldata", null,
                    "date = ? and sleepindex = ? and fragmentindex =?", new String[]{date, sleepIndex, fragmentIndex}, null, null, null, null);

            final int N = cursor.getColumnCount();// 总共多少字段
            while (cursor.moveToNext()) {
                for (int i = 0; i < N; i++) {
                    String cn = cursor.getColumnName(i);
                    String value = cursor.getString(cursor.getColumnIndex(cn));
                    if (value != null) {
                        if (cn.toString().equals("userid")) {
                            item.setUserId(value);
                        } else if (cn.toString().equals("date")) {
                            item.setDate(value);
                        } else if (cn.toString().equals("sleepindex")) {
                            // The sleepindex column is stored through setHeader, which is the one
                            // mapping findOne lacks.
                            item.setHeader(Integer.parseInt(value));
                        } else if (cn.toString().equals("fragmentindex")) {
                            item.setFragmentIndex(Integer.parseInt(value));
                        } else if (cn.toString().equals("fragmentlen")) {
                            item.setFragmentLength(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_0")) {
                            item.setData0(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_1")) {
                            item.setData1(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_2")) {
                            item.setData2(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_3")) {
                            item.setData3(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_4")) {
                            item.setData4(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_5")) {
                            item.setData5(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_6")) {
                            item.setData6(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_7")) {
                            item.setData7(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_8")) {
                            item.setData8(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_9")) {
                            item.setData9(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_10")) {
                            item.setData10(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_11")) {
                            item.setData11(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_12")) {
                            item.setData12(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_13")) {
                            item.setData13(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_14")) {
                            item.setData14(Integer.parseInt(value));
                        } else if (cn.toString().equals("data_15")) {
                            item.setData15(Integer.parseInt(value));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // As in findOne, the item comes back with the fields copied before the failure, and
            // the caller receives no error.
            System.out.println("hb_sleepFragments查找数据findOneSleepFragmentRecord出错" + e);
        } finally {
            if (cursor != null)
                cursor.close();
            if(db!=null)
                db.close();
        }
        return item;
    }

    @Override
    public boolean clear() {
        SQLiteDatabase db = null;
        boolean flag = false;
        try {
            db = dbHelper.getWritableDatabase();
            // A null where clause removes every row, and the returned count decides the result.
            int iNumber = db.delete("hbsleepfragmentsqldata", null, null);
            // A table that is already empty deletes zero rows and so reports false, the same as an
            // error caught below.
            if (iNumber != 0) {
                flag = true;
            }
        } catch (Exception e) {
            System.out.println("hb_sleepFragments删除Sleep数据出错" + e);
        } finally {
            if(db!=null)
                db.close();
        }
        return flag;
    }

    @Override
    public boolean insert(ContentValues values) {
        SQLiteDatabase db = null;
        boolean flag = false;

        try {
            db = dbHelper.getWritableDatabase();
            // insert returns the new row ID, or -1 on error, so any other value, including 0,
            // counts as success.
            long lNumber = db.insert("hbsleepfragmentsqldata", null, values);
            if (lNumber != -1) {
                flag = true;
            }
        } catch (Exception e) {
            System.out.print("data insert to  hbsleepfragmentsqldata is error! " + e);
        } finally {
            if(db!=null)
                db.close();
        }
        return flag;
    }


    @Override
    public boolean update(ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        boolean flag = false;
        try {
            db = dbHelper.getWritableDatabase();
            // update returns the number of rows changed; a where clause that matches nothing gives
            // false just like an error, and a null whereClause updates every row.
            long iNumber = db.update("hbsleepfragmentsqldata", values, whereClause, whereArgs);
            if (iNumber > 0) {
                flag = true;
            }
        } catch (Exception e) {
            System.out.println("hb_sleepFragments更新数据出错" + e);
        } finally {
            if (db!=null)
                db.close();
        }

        return flag;
    }
}
