/*
 * Reads and writes rows of the stepcountdata table for the SessionDao interface, turning each row
 * into an ActivitySummary by matching column names. Each method gets its own database handle from
 * the shared DatabaseHelper and closes it, and any cursor, in a finally block, so methods can be
 * called in any order and no connection stays open between calls. Errors are caught and printed
 * instead of thrown: reads then return whatever was built before the failure, and writes return
 * false.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.SessionDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.ActivitySummary;

import java.util.ArrayList;
import java.util.List;

public class SqliteStepRepository implements SessionDao {
    /**
     * Created once in the constructor and used by every method to open a fresh readable or
     * writable database for that call only.
     */
    DatabaseHelper dbHelper = null;

    public SqliteStepRepository(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns a single summary and never null. The same object is refilled for each matching row,
     * so when several rows match, the last row the cursor yields wins; with no match the summary
     * keeps its default values. The leading true passed to query asks for DISTINCT rows.
     */
    @Override
    public ActivitySummary findOne(String where, String[] args) {
        //创建SQLiteDatabase对象，按条件查询步数表的数据
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ActivitySummary mo = new ActivitySummary();
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(true, "stepcountdata", null, where, args, null, null, null, null);
            int cols_len = cursor.getColumnCount();
            // 遍历cursor对象
            while (cursor.moveToNext()) {
                for (int i = 0; i < cols_len; i++) {
                    String cols_name = cursor.getColumnName(i);
                    // Every column is read as text. The numeric columns are parsed below, so a
                    // null or non-numeric value there throws NumberFormatException, which the
                    // catch turns into a partly filled result.
                    String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
                    // userid is stored as the summary's label; any column not named in this chain
                    // is read but ignored.
                    if (cols_name.toString().equals("userid")) {
                        mo.setLabel(cols_value);

                    } else if (cols_name.toString().equals("date")) {
                        mo.setDate(cols_value);

                    } else if (cols_name.toString().equals("timetravelled")) {
                        int intmin = Integer.parseInt(cols_value);
                        mo.setActiveMinutes(intmin);

                    } else if (cols_name.toString().equals("stepstravelled")) {
                        int intwalk = Integer.parseInt(cols_value);
                        mo.setStepCount(intwalk);

                    } else if (cols_name.toString().equals("caloriesburnt")) {
                        int intcal = Integer.parseInt(cols_value);
                        mo.setCalorieCount(intcal);

                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("findOneStepByDate出错" + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Returned even after an exception, so a caller cannot tell a failed read from a row that
        // does not exist.
        return mo;
    }

    /**
     * Builds a new summary for each row and appends it only after all of its columns are set. If
     * parsing fails partway through the table, the returned list holds just the rows completed
     * before the failing one.
     */
    @Override
    public List loadAll() {
        //创建SQLiteDatabase对象，查看步数表的全部数据
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List list = new ArrayList<ActivitySummary>();
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("stepcountdata",
                    null,
                    null,
                    null,
                    null, //不对结果分组groupBy(String类型)
                    null, //不根据行组筛选having(String类型)
                    null);
            int cols_len = cursor.getColumnCount();

            // 遍历cursor对象
            while (cursor.moveToNext()) {
                ActivitySummary mo = new ActivitySummary();
                for (int i = 0; i < cols_len; i++) {

                    String cols_name = cursor.getColumnName(i);
                    String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));

                    if (cols_name.toString().equals("userid")) {
                        mo.setLabel(cols_value);

                    } else if (cols_name.toString().equals("date")) {
                        mo.setDate(cols_value);

                    } else if (cols_name.toString().equals("timetravelled")) {
                        int intmin = Integer.parseInt(cols_value);
                        mo.setActiveMinutes(intmin);

                    } else if (cols_name.toString().equals("stepstravelled")) {
                        int intwalk = Integer.parseInt(cols_value);
                        mo.setStepCount(intwalk);

                    } else if (cols_name.toString().equals("caloriesburnt")) {
                        int intcal = Integer.parseInt(cols_value);
                        mo.setCalorieCount(intcal);

                    }
                }
                list.add(mo);
            }
        } catch (Exception ex) {
            System.out.println("查询所有数据出错" + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * The month text is matched anywhere in the date column, so this is a substring test, not a
     * month comparison. For month "1", any date text containing a 1 in the year, month or day part
     * is returned. LIKE also treats a % or _ inside the argument as a wildcard.
     */
    @Override
    public List loadList(String month) {
        //创建SQLiteDatabase对象，查看步数表一个月的全部数据
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List list = new ArrayList<ActivitySummary>();
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("stepcountdata",
                    null,
                    "date like ?",
                    new String[]{"%" + month + "%"},
                    null, //不对结果分组groupBy(String类型)
                    null, //不根据行组筛选having(String类型)
                    null);
            int cols_len = cursor.getColumnCount();

            // 遍历cursor对象
            while (cursor.moveToNext()) {
                ActivitySummary mo = new ActivitySummary();
                for (int i = 0; i < cols_len; i++) {
                    String cols_name = cursor.getColumnName(i);
                    String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
                    if (cols_name.toString().equals("userid")) {
                        mo.setLabel(cols_value);

                    } else if (cols_name.toString().equals("date")) {
                        mo.setDate(cols_value);

                    } else if (cols_name.toString().equals("timetravelled")) {
                        int intmin = Integer.parseInt(cols_value);
                        mo.setActiveMinutes(intmin);

                    } else if (cols_name.toString().equals("stepstravelled")) {
                        int intwalk = Integer.parseInt(cols_value);
                        mo.setStepCount(intwalk);

                    } else if (cols_name.toString().equals("caloriesburnt")) {
                        int intcal = Integer.parseInt(cols_value);
                        mo.setCalorieCount(intcal);

                    }
                }
                list.add(mo);
            }
        } catch (Exception ex) {
            System.out.println("查询一个月数据出错" + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    @Override
    public List loadPair(String year, String month) {
        //创建SQLiteDatabase对象，查看步数表一个月的全部数据
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<ActivitySummary> list = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            // Year and month are joined with a hyphen. With month "1" the pattern is %<year>-1%,
            // which also matches dates whose text continues "-10", "-11" or "-12" after the year.
            // Callers therefore need to pass the month exactly as it is written in the stored
            // dates.
            cursor = db.query("stepcountdata",
                    null,
                    "date like ?",
                    new String[]{"%" + year + "-" + month + "%"},
                    null, //不对结果分组groupBy(String类型)
                    null, //不根据行组筛选having(String类型)
                    null);
            int cols_len = cursor.getColumnCount();

            // 遍历cursor对象
            while (cursor.moveToNext()) {
                ActivitySummary mo = new ActivitySummary();
                for (int i = 0; i < cols_len; i++) {
                    String cols_name = cursor.getColumnName(i);
                    String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
                    if (cols_name.toString().equals("userid")) {
                        mo.setLabel(cols_value);
                    } else if (cols_name.toString().equals("date")) {
                        mo.setDate(cols_value);
                    } else if (cols_name.toString().equals("timetravelled")) {
                        int intmin = Integer.parseInt(cols_value);
                        mo.setActiveMinutes(intmin);
                    } else if (cols_name.toString().equals("stepstravelled")) {
                        int intwalk = Integer.parseInt(cols_value);
                        mo.setStepCount(intwalk);
                    } else if (cols_name.toString().equals("caloriesburnt")) {
                        int intcal = Integer.parseInt(cols_value);
                        mo.setCalorieCount(intcal);
                    }
                }
                list.add(mo);
            }
        } catch (Exception ex) {
            System.out.println("查询一个月数据出错" + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so that is the
     * value checked. Any other return is the new row id and yields true. The keys in ct must be
     * column names of stepcountdata.
     */
    @Override
    public boolean insert(ContentValues ct) {
        //创建SQLiteDatabase对象，往数据表里插入新的数据
        SQLiteDatabase db = null;
        boolean bool = false;
        try {
            db = dbHelper.getWritableDatabase();
            long a = db.insert("stepcountdata", null, ct);
            if (a != -1) {
                bool = true;
            }
        } catch (Exception ex) {
            System.out.println("stepcountdata插入数据异常" + ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bool;
    }

    /**
     * A null where clause updates every row. True means at least one row changed, so a where
     * clause that matches nothing returns false even though no error happened.
     */
    @Override
    public boolean update(ContentValues values, String where, String[] whereArgs) {
        //创建SQLiteDatabase对象，对数据进行更新
        SQLiteDatabase db = null;
        boolean bool = false;
        try {
            db = dbHelper.getWritableDatabase();
            int c = db.update("stepcountdata", values, where, whereArgs);
            //可以用更新后的条目个数检查是否成功更新
            if (c > 0) {
                bool = true;
            }
        } catch (Exception ex) {
            System.out.println("updateOneStep更新出错" + ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bool;
    }

    /**
     * Same row mapping as loadAll. Because the match is a substring test, a short year argument
     * can also hit digits in the month or day part of a date.
     */
    @Override
    public List loadByYear(String year) {
        //创建SQLiteDatabase对象，按日期模糊查询步数表的数据
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List list = new ArrayList<ActivitySummary>();
        try {
            db = dbHelper.getReadableDatabase();
            // This only reads. It returns every row whose date contains year anywhere, and no row
            // is deleted.
            cursor = db.query("stepcountdata",
                    null,
                    "date like ?",
                    new String[]{"%" + year + "%"},
                    null, //不对结果分组groupBy(String类型)
                    null, //不根据行组筛选having(String类型)
                    null);
            int cols_len = cursor.getColumnCount();
            // 遍历cursor对象
            while (cursor.moveToNext()) {
                ActivitySummary mo = new ActivitySummary();
                for (int i = 0; i < cols_len; i++) {
                    String cols_name = cursor.getColumnName(i);
                    String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
                    if (cols_name.equals("userid")) {
                        mo.setLabel(cols_value);
                    } else if (cols_name.toString().equals("date")) {
                        mo.setDate(cols_value);
                    } else if (cols_name.toString().equals("timetravelled")) {
                        int intmin = Integer.parseInt(cols_value);
                        mo.setActiveMinutes(intmin);
                    } else if (cols_name.toString().equals("stepstravelled")) {
                        int intwalk = Integer.parseInt(cols_value);
                        mo.setStepCount(intwalk);
                    } else if (cols_name.toString().equals("caloriesburnt")) {
                        int intcal = Integer.parseInt(cols_value);
                        mo.setCalorieCount(intcal);
                    }
                }
                list.add(mo);
            }
        } catch (Exception ex) {
            System.out.println("查询一年数据出错" + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * A null where clause deletes every row, and delete then returns the number of rows removed.
     * An already empty table therefore gives false, the same result as a failure.
     */
    @Override
    public boolean clear() {
        //创建SQLiteDatabase对象，清空步数表的全部数据
        SQLiteDatabase db = null;
        boolean bool = false;
        try {
            db = dbHelper.getWritableDatabase();
            int d = db.delete("stepcountdata", null, null);
            if (d != 0) {
                bool = true;
            }
        } catch (Exception ex) {
            System.out.println("删除Step数据出错" + ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bool;
    }

    /**
     * Scans every row to find the smallest and largest date text and returns them as a two-element
     * list, earliest first. Ordering comes from String.compareTo, so it follows calendar order
     * only when all dates share one fixed-width, zero-padded layout.
     */
    @Override
    public List listAll() {
        //创建SQLiteDatabase对象，查找最晚和最早的两个有运动数据的时间
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List list = new ArrayList<String>();
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("stepcountdata",
                    null,
                    null,
                    null,
                    null, //不对结果分组groupBy(String类型)
                    null, //不根据行组筛选having(String类型)
                    null);
            int cols_len = cursor.getColumnCount();
            // An empty string marks a bound as not yet set, so the first date seen fills both
            // bounds. An empty table yields a list of two empty strings.
            String max_Date = "";
            String min_Date = "";
            // 遍历cursor对象
            while (cursor.moveToNext()) {
                for (int i = 0; i < cols_len; i++) {
                    String cols_name = cursor.getColumnName(i);
                    String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
                    if (cols_name.toString().equals("date")) {
                        // A null date makes compareTo throw before the isEmpty check runs. The
                        // catch then returns an empty list, because both add calls come after the
                        // loop.
                        if ((min_Date.compareTo(cols_value) > 0) || min_Date.isEmpty()) {
                            min_Date = cols_value;
                        }
                        if ((max_Date.compareTo(cols_value) < 0) || max_Date.isEmpty()) {
                            max_Date = cols_value;
                        }
                    }
                }
            }
            // 先最早日期，后最晚日期
            list.add(min_Date);
            list.add(max_Date);
        } catch (Exception ex) {
            System.out.println("find earliest and last step date error!!!" + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }
}
