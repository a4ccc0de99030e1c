/*
 * Reads and writes step-count rows in the hbstepcountdata table and returns them as SleepSummary
 * objects, using a DatabaseHelper created from the constructor's Context. Each read runs a query,
 * walks the cursor column by column and copies values by column name into SleepSummary setters.
 * findOne fills one object, while loadAll, loadList, loadPair and loadByYear build one object per
 * row. The list queries keep rows whose date text contains a pattern built from the arguments. The
 * writes wrap insert, update and delete and report a boolean, and every method opens and closes
 * its own database handle and prints and swallows any exception.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.ItemDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.SleepSummary;

import java.util.ArrayList;
import java.util.List;

public class StepCountDaoImpl implements ItemDao {

    /**
     * Created once per DAO; each method takes a handle from it and closes that handle in finally.
     */
    DatabaseHelper dbHelper = null;

    public StepCountDaoImpl(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    @Override
    public SleepSummary findOne(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        SleepSummary item = new SleepSummary();
        Cursor mcursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The caller supplies both the where clause and its arguments, and the number of ?
            // placeholders must equal the length of whereArgs; a null clause with null args
            // matches every row.
            mcursor = db.query(true, "hbstepcountdata", null,
                    whereClause, whereArgs, null, null, null, null);

            int N = mcursor.getColumnCount();// 总共多少字段
            // All matching rows write into the single item, so with several matches each field
            // ends with the last row's value.
            while (mcursor.moveToNext()) {
                for (int i = 0; i < N; i++) {
                    String cn = mcursor.getColumnName(i);
                    // Unlike the sleep fragment reader, there is no null check here; a NULL in a
                    // numeric column makes Integer.parseInt throw NumberFormatException, and the
                    // catch ends the read with only the earlier fields set.
                    String cv = mcursor.getString(mcursor.getColumnIndex(cn));
                    // The step columns land in fields with sleep names: userid goes to status,
                    // date to title, timetravelled to sleepHours, stepstravelled to deepSleep,
                    // caloriesburnt to lightSleep, extravelled to awakeTime, distance to remSleep
                    // and floors to napCount. Readers of the result must use this mapping.
                    if (cn.toString().equals("userid")) {
                        item.setStatus(cv);
                    } else if (cn.toString().equals("date")) {
                        item.setTitle(cv);
                    } else if (cn.toString().equals("timetravelled")) {
                        item.setSleepHours(Integer.parseInt(cv));
                    } else if (cn.toString().equals("stepstravelled")) {
                        item.setDeepSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("caloriesburnt")) {
                        item.setLightSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("extravelled")) {
                        item.setAwakeTime(Integer.parseInt(cv));
                    } else if (cn.toString().equals("distance")) {
                        item.setRemSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("floors")) {
                        item.setNapCount(Integer.parseInt(cv));
                    }
                }
            }
        } catch (Exception e) {
            // A failure at any point still returns the partly filled item instead of signalling an
            // error.
            System.out.println("hb findOneStepByDate error!" + e);
        } finally {
            if (mcursor != null)
                mcursor.close();
            if (db != null)
                db.close();
        }

        return item;
    }

    @Override
    public List loadAll() {
        SQLiteDatabase db = null;
        List<SleepSummary> items = new ArrayList<>();
        Cursor mcursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // This is a plain, non-distinct query over the whole table with no ORDER BY, so the
            // list follows SQLite's row order and is empty when the table is.
            mcursor = db.query("hbstepcountdata", null, null, null, null, null, null);

            int N = mcursor.getColumnCount();// 总共多少字段
            while (mcursor.moveToNext()) {
                SleepSummary item = new SleepSummary();
                for (int i = 0; i < N; i++) {
                    String cn = mcursor.getColumnName(i);
                    String cv = mcursor.getString(mcursor.getColumnIndex(cn));
                    if (cn.toString().equals("userid")) {
                        item.setStatus(cv);
                    } else if (cn.toString().equals("date")) {
                        item.setTitle(cv);
                    } else if (cn.toString().equals("timetravelled")) {
                        item.setSleepHours(Integer.parseInt(cv));
                    } else if (cn.toString().equals("stepstravelled")) {
                        item.setDeepSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("caloriesburnt")) {
                        item.setLightSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("extravelled")) {
                        item.setAwakeTime(Integer.parseInt(cv));
                    } else if (cn.toString().equals("distance")) {
                        item.setRemSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("floors")) {
                        item.setNapCount(Integer.parseInt(cv));
                    }
                }

                // The item is added only after all its columns are read, so a parse failure drops
                // that row, stops the loop and returns only the rows already added.
                items.add(item);
            }

        } catch (Exception e) {
            // The list returned after a failure holds the rows completed before it.
            System.out.println("hb findTotalStepByDate error!" + e);
        } finally {
            if (mcursor != null)
                mcursor.close();
            if (db != null)
                db.close();
        }

        return items;
    }

    /**
     * Substring match on date. A % or _ inside datePart is not escaped and acts as a wildcard,
     * SQLite LIKE ignores ASCII case, and a null datePart becomes the pattern %null%.
     */
    @Override
    public List loadList(String datePart) {
        SQLiteDatabase db = null;
        List<SleepSummary> items = new ArrayList<>();
        Cursor mcursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // For example, a datePart of 5 gives %5%, which keeps every date containing the digit
            // 5 in any position.
            mcursor = db.query("hbstepcountdata", null,
                    "date like ?", new String[]{"%" + datePart + "%"}, null, null, null);

            int N = mcursor.getColumnCount();// 总共多少字段
            while (mcursor.moveToNext()) {
                SleepSummary item = new SleepSummary();
                for (int i = 0; i < N; i++) {
                    String cn = mcursor.getColumnName(i);
                    String cv = mcursor.getString(mcursor.getColumnIndex(cn));
                    if (cn.toString().equals("userid")) {
                        item.setStatus(cv);
                    } else if (cn.toString().equals("date")) {
                        item.setTitle(cv);
                    } else if (cn.toString().equals("timetravelled")) {
                        item.setSleepHours(Integer.parseInt(cv));
                    } else if (cn.toString().equals("stepstravelled")) {
                        item.setDeepSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("caloriesburnt")) {
                        item.setLightSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("extravelled")) {
                        item.setAwakeTime(Integer.parseInt(cv));
                    } else if (cn.toString().equals("distance")) {
                        item.setRemSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("floors")) {
                        item.setNapCount(Integer.parseInt(cv));
                    }
                }

                items.add(item);
            }

        } catch (Exception e) {
            System.out.println("hb findOneMonthStepByDate error!" + e);
        } finally {
            if (mcursor != null)
                mcursor.close();
            if (db != null)
                db.close();
        }
        return items;
    }
    //查询某个月的数据

    @Override
    public List loadPair(String year, String month) {
        // The month match depends on how dates are written: year 9 with month 3 builds %9-3%,
        // which does not match text stored as 9-03, so callers must pad the month the way the
        // dates are stored.
        SQLiteDatabase db = null;
        List<SleepSummary> items = new ArrayList<>();
        Cursor mcursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The pattern is %year-month%. For example, year "7" and month "3" give %7-3%, which
            // also matches text such as 17-30 because both ends are open.
            mcursor = db.query("hbstepcountdata", null, "date like ?",
                    new String[]{"%" + year + "-" + month + "%"},
                    null, null, null);

            int N = mcursor.getColumnCount();// 总共多少字段
            while (mcursor.moveToNext()) {
                SleepSummary item = new SleepSummary();

                for (int i = 0; i < N; i++) {
                    String cn = mcursor.getColumnName(i);
                    String cv = mcursor.getString(mcursor.getColumnIndex(cn));

                    if (cn.toString().equals("userid")) {
                        item.setStatus(cv);
                    } else if (cn.toString().equals("date")) {
                        item.setTitle(cv);
                    } else if (cn.toString().equals("timetravelled")) {
                        item.setSleepHours(Integer.parseInt(cv));
                    } else if (cn.toString().equals("stepstravelled")) {
                        item.setDeepSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("caloriesburnt")) {
                        item.setLightSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("extravelled")) {
                        item.setAwakeTime(Integer.parseInt(cv));
                    } else if (cn.toString().equals("distance")) {
                        item.setRemSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("floors")) {
                        item.setNapCount(Integer.parseInt(cv));
                    }
                }

                // As in loadAll, a row is added only after all of its columns are parsed, and the
                // rows come back in no set order.
                items.add(item);
            }

        } catch (Exception e) {
            System.out.println("hb findOneMonthStepByMonth error!" + e);
        } finally {
            if (mcursor != null)
                mcursor.close();
            if (db != null)
                db.close();
        }

        return items;
    }

    @Override
    public boolean insert(ContentValues values) {
        SQLiteDatabase db = null;
        boolean flag = false;
        try {
            db = dbHelper.getWritableDatabase();
            long lNumber = db.insert("hbstepcountdata", null, values);
            // insert returns -1 on error and otherwise the new row ID, so 0 counts as success.
            if (lNumber != -1) {
                flag = true;
            }
        } catch (Exception e) {
            System.out.println("insert data to hbstepcountdata error!" + e);
        } finally {
            if (db != null)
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
            // This returns the number of rows changed; a where clause that matches nothing gives
            // false, the same as an error.
            long iNumber = db.update("hbstepcountdata", values, whereClause, whereArgs);
            if (iNumber > 0) {
                flag = true;
            }
        } catch (Exception e) {
            System.out.println("updateOneStep to hbstepcountdata error!" + e);
        } finally {
            if (db != null)
                db.close();
        }

        return flag;
    }


    //查询某一年的数据
    @Override
    public List loadByYear(String year) {
        SQLiteDatabase db = null;
        List<SleepSummary> items = new ArrayList<>();
        Cursor mcursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The year is not anchored to the start of the date, so year 20 also matches a date
            // whose month or day contains 20.
            mcursor = db.query("hbstepcountdata", null,
                    "date like ?", new String[]{"%" + year + "%"},
                    null, null, null);

            final int N = mcursor.getColumnCount();// 总共多少字段
            while (mcursor.moveToNext()) {
                SleepSummary item = new SleepSummary();

                for (int i = 0; i < N; i++) {
                    String cn = mcursor.getColumnName(i);
                    String cv = mcursor.getString(mcursor.getColumnIndex(cn));

                    if (cn.toString().equals("userid")) {
                        item.setStatus(cv);
                    } else if (cn.toString().equals("date")) {
                        item.setTitle(cv);
                    } else if (cn.toString().equals("timetravelled")) {
                        item.setSleepHours(Integer.parseInt(cv));
                    } else if (cn.toString().equals("stepstravelled")) {
                        item.setDeepSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("caloriesburnt")) {
                        item.setLightSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("extravelled")) {
                        item.setAwakeTime(Integer.parseInt(cv));
                    } else if (cn.toString().equals("distance")) {
                        item.setRemSleep(Integer.parseInt(cv));
                    } else if (cn.toString().equals("floors")) {
                        item.setNapCount(Integer.parseInt(cv));
                    }
                }

                items.add(item);
            }

        } catch (Exception e) {
            System.out.println("findOneYearStepByDate error!" + e);
        } finally {
            if (mcursor != null)
                mcursor.close();
            if (db != null)
                db.close();
        }
        return items;
    }

    @Override
    public boolean clear() {
        boolean flag = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // With a null where clause every row is removed; an already empty table returns 0 and
            // reports false.
            int i = db.delete("hbstepcountdata", null, null);
            if (i != 0) {
                flag = true;
            }
        } catch (Exception e) {
            System.out.println("hb deleteAllStepDate error!" + e);
        } finally {
            if (db != null)

                db.close();
        }
        return flag;
    }
}
