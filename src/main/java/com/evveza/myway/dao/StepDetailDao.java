/*
 * Accesses the hbStepDetail table through a DatabaseHelper. findPair reads the row for one date
 * and slot index into a SleepDetail, while clear, insert and update write to the table and report
 * success as a boolean. Each method opens its own database and closes it in finally. Exceptions
 * are printed and turned into a default result rather than thrown.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.PairDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.SleepDetail;

public class StepDetailDao implements PairDao {
    DatabaseHelper dbHelper = null;

    public StepDetailDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Always returns a SleepDetail, never null. With no matching row it is the freshly constructed
     * object; with several matching rows, each row overwrites the fields in turn, so the last one
     * read wins. The distinct flag removes only rows that are identical in every column.
     */
    @Override
    public SleepDetail findPair(String date, String slotIndex) {

        SleepDetail stpDetail = new SleepDetail();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            // 获取只读数据库
            db = dbHelper.getReadableDatabase();
            // 获取游标
            cursor = db.query(true, "hbStepDetail", null, "date=? and slotindex=?", new String[]{date, slotIndex}, null, null, null, null);
            // 获取游标中字段的数量
            int column_count = cursor.getColumnCount();
            //遍历结果集
            while (cursor.moveToNext()) {
                // 依次取出每个字段，以String类型保存
                for (int i = 0; i < column_count; i++) {
                    // 获取字段名
                    String column_name = cursor.getColumnName(i);
                    // 获取字段值
                    String column_value = cursor.getString(cursor.getColumnIndex(column_name));
                    // 字段值设置到结构体中
                    if (column_name.toString().equals("userid")) {
                        // Columns go into SleepDetail setters by name: userid into title, date
                        // into description, and the numeric columns slotindex, mins, step, kcal,
                        // ex and floors into the integer minute and score setters.
                        stpDetail.setTitle(column_value);
                    } else if (column_name.toString().equals("date")) {
                        stpDetail.setDescription(column_value);
                    } else if (column_name.toString().equals("slotindex")) {
                        // Integer.parseInt throws on a NULL or non-numeric value; the catch then
                        // returns the object with only the columns handled before that point
                        // filled in.
                        stpDetail.setDeepMinutes(Integer.parseInt(column_value));
                    } else if (column_name.toString().equals("mins")) {
                        stpDetail.setLightMinutes(Integer.parseInt(column_value));
                    } else if (column_name.toString().equals("step")) {
                        stpDetail.setAwakeMinutes(Integer.parseInt(column_value));
                    } else if (column_name.toString().equals("kcal")) {
                        stpDetail.setRemMinutes(Integer.parseInt(column_value));
                    } else if (column_name.toString().equals("ex")) {
                        stpDetail.setScore(Integer.parseInt(column_value));
                    } else if (column_name.toString().equals("floors")) {
                        stpDetail.setNapMinutes(Integer.parseInt(column_value));
                    }
                }
            }
        } catch (Exception e) {
            // 捕获异常
            System.out.println("hb findOneStepDetailByDate error!" + e);
        } finally {
            // 关闭数据库连接
            if (db != null) {
                db.close();
            }
            // 关闭游标
            if (cursor != null) {
                cursor.close();
            }
        }
        return stpDetail;
    }

    /**
     * Deletes every row. It returns true only when at least one row was removed, so clearing an
     * empty table returns false.
     */
    @Override
    public boolean clear() {
        // 声明返回结果
        boolean result = false;
        // 声明数据连接库
        SQLiteDatabase db = null;

        try {
            // 获取数据库连接
            db = dbHelper.getWritableDatabase();
            // 删除数据
            if (db.delete("hbStepDetail", null, null) != 0) {
                result = true;
            }
        } catch (Exception e) {
            System.out.println("hb hbStepDetail error!" + e);

        } finally {

            if (db != null) {
                db.close();
            }
        }
        // 返回处理结果
        return result;
    }

    /**
     * Adds one row from cv; the keys in cv must be hbStepDetail column names.
     */
    @Override
    public boolean insert(ContentValues cv) {
        // 声明返回结果
        boolean result = false;
        // 声明数据库
        SQLiteDatabase db = null;
        try {
            // 获取数据库连接
            db = dbHelper.getWritableDatabase();
            // 插入数据
            if (db.insert("hbStepDetail", null, cv) != -1) {
                // insert reports failure by returning -1 instead of throwing, so this comparison
                // is what usually leaves result false.
                result = true;
            }
        } catch (Exception e) {
            // 捕获异常
            System.out.println("insert data to hbStepDetail error!" + e);

        } finally {

            if (db != null) {
                db.close();
            }
        }
        // 返回处理结果
        return result;
    }

    /**
     * update returns the number of rows changed. A whereClause that matches nothing or an
     * exception gives false. A null whereClause updates every row.
     */
    @Override
    public boolean update(ContentValues values, String whereClause, String[] whereArgs) {
        // 声明返回结果
        boolean result = false;
        // 声明数据库
        SQLiteDatabase db = null;
        try {
            // 获取数据库连接
            db = dbHelper.getWritableDatabase();
            // 更新数据
            if (db.update("hbStepDetail", values, whereClause, whereArgs) > 0) {
                result = true;
            }
        } catch (Exception e) {
            // 捕获异常
            System.out.println("updateOneStepDetail to hbStepDetail error!" + e);

        } finally {

            if (db != null) {
                db.close();
            }
        }
        // 返回处理结果
        return result;
    }

}
