/*
 * Reads and writes rows of the heartrate table through a DatabaseHelper, turning each row into a
 * DailyRecord. The two read methods differ only in their filter: getMap matches thedate against
 * part of the given date, and getMapByIds against an inclusive range. Both copy every column by
 * name into a record, then group the records into a LinkedHashMap keyed by the record's date
 * string, with an ArrayList of records as each value. insert adds one row from ContentValues.
 * Every method opens its own database, prints and swallows any exception, and closes what it
 * opened in finally, so no connection is shared between calls.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.MapDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.DailyRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HeartRateDao implements MapDao {
    /**
     * Created once per DAO in the constructor; each method asks it for a database and closes that
     * database before returning.
     */
    DatabaseHelper dbHelper = null;

    public HeartRateDao(Context context){
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns a map from date string to the list of DailyRecord rows for that key, built from
     * every heartrate row whose thedate contains the first eight characters of date. The map is a
     * raw type, so callers must cast each value to a list themselves.
     */
    @Override
    public Map getMap(String date) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DailyRecord record = null;
        Map recordsByDate = new LinkedHashMap();
        try {
            db = dbHelper.getReadableDatabase();
            // A date shorter than eight characters throws StringIndexOutOfBoundsException here,
            // and a null date throws NullPointerException; the catch below swallows either, so the
            // caller gets an empty map rather than an error.
            String month_string = date.substring(0, 8);
            // The pattern has % on both sides, so the eight characters may appear anywhere inside
            // thedate, not only at its start. Rows come back with the highest thedate first, and
            // the null projection returns every column of the table.
            cursor = db.query("heartrate",
                    null,
                    "thedate like ?",
                    new String[]{"%" + month_string + "%"},
                    null,
                    null,
                    "thedate desc");
            // Read once, because the projection is fixed for the whole cursor.
            int column_count = cursor.getColumnCount();
            //遍历结果集
            while(cursor.moveToNext()){
                // 依次取出每个字段，以String类型保存
                record = new DailyRecord();
                // Columns are matched by name rather than by index, so their order in the table
                // does not matter; a column with no branch below is read and ignored.
                for(int i = 0;i < column_count;i++){
                    // 获取字段名
                    String column_name = cursor.getColumnName(i);
                    // 获取字段值
                    String column_value = cursor.getString(cursor.getColumnIndex(column_name));
                    // 字段值设置到结构体中
                    if(column_name.toString().equals("userid")){
                        record.setUserId(column_value);
                    }else if(column_name.toString().equals("thedate")){
                        record.setDate(column_value);
                    }else if(column_name.toString().equals("thetime")){
                        record.setStartTime(column_value);
                    }else if(column_name.toString().equals("recordename")){
                        record.setEndTime(column_value);
                    }else if(column_name.toString().equals("range_0")){
                        // Numeric columns are parsed from text. A SQL NULL comes back from
                        // getString as null, and it throws here just as a non-numeric value does;
                        // that NumberFormatException ends the whole loop, leaving only the rows
                        // grouped so far in the map.
                        record.setTotalSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_1")){
                        record.setDeepSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_2")){
                        record.setLightSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_3")){
                        record.setAwakeTime(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_4")){
                        record.setSleepScore(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_5")){
                        record.setRemSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("totaltime")){
                        // totaltime is kept as text and never parsed, so whatever format is stored
                        // there reaches the record unchanged.
                        record.setRemark(column_value);
                    }else if(column_name.toString().equals("averageheart")){
                        // averageheart and maxheart are parsed as int and stored through
                        // setTurnCount and setSnoreMinutes. Setter names here do not follow column
                        // names, so this pairing is the only link between a heartrate column and
                        // its DailyRecord field.
                        record.setTurnCount(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("maxheart")){
                        record.setSnoreMinutes(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("redlinetime")){
                        // Every column from redlinetime through heartlist is copied as a string
                        // without parsing, so a NULL in any of them gives a null field rather than
                        // an exception.
                        record.setDeviceId(column_value);
                    }else if(column_name.toString().equals("anaerobictime")){
                        record.setDeviceName(column_value);
                    }else if(column_name.toString().equals("aerobictime")){
                        record.setDeviceModel(column_value);
                    }else if(column_name.toString().equals("fatburntime")){
                        record.setFirmware(column_value);
                    }else if(column_name.toString().equals("easytime")){
                        record.setSyncToken(column_value);
                    }else if(column_name.toString().equals("redlineper")){
                        record.setSyncTime(column_value);
                    }else if(column_name.toString().equals("anaerobicper")){
                        record.setSource(column_value);
                    }else if(column_name.toString().equals("aerobicper")){
                        record.setAppVersion(column_value);
                    }else if(column_name.toString().equals("fatburnper")){
                        record.setOsVersion(column_value);
                    }else if(column_name.toString().equals("easyper")){
                        record.setChannel(column_value);
                    }else if(column_name.toString().equals("heartlist")){
                        record.setSignature(column_value);
                    }
                }
                // 添加到返回结果列表中
                ArrayList dayRecords = null;
                // Records are grouped by getDateString(): the first record for a key creates its
                // list, and later ones append to it. Because the query is descending, each list
                // holds its rows in descending thedate order, and the map's keys keep the order in
                // which their first row arrived.
                if(recordsByDate.get(record.getDateString()) == null){
                    dayRecords = new ArrayList();
                    dayRecords.add(record);
                    recordsByDate.put(record.getDateString(), dayRecords);
                }else{
                    // The unchecked cast holds because only ArrayList values are ever put into
                    // this map.
                    dayRecords = (ArrayList) recordsByDate.get(record.getDateString());
                    dayRecords.add(record);
                    recordsByDate.put(record.getDateString(), dayRecords);
                }
            }
        }catch(Exception e){
            // 捕获异常
            e.printStackTrace();
        }finally {
            // The cursor is closed before the database that produced it.
            if(cursor != null){
                cursor.close();
            }
            // 关闭数据库连接
            if(db != null){
                db.close();
            }
        }
        // Never null; on a failure the caller receives the map as far as it was filled, which may
        // be empty.
        return recordsByDate;
    }

    /**
     * dateRange must supply exactly the two bind values for "between ? and ?", lower bound first.
     * SQL between includes both ends. Any query error is caught, and an empty or partial map is
     * returned.
     */
    @Override
    public Map getMapByIds(String[] dateRange) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DailyRecord record = null;
        Map recordsByDate = new LinkedHashMap();
        try {
            db = dbHelper.getReadableDatabase();
            // This query uses the same descending order and all-column projection as getMap; only
            // the filter differs. Between compares the stored thedate values with the bounds
            // directly, so the bounds need the same format as thedate.
            cursor = db.query("heartrate",
                    null,
                    "thedate between ? and ?",
                    dateRange,
                    null,
                    null,
                    "thedate desc");
            int column_count = cursor.getColumnCount();
            //遍历结果集
            while(cursor.moveToNext()){
                // 依次取出每个字段，以String类型保存
                record = new DailyRecord();
                // The column-to-setter mapping below is identical to the one in getMap; a change
                // to one should be made in both.
                for(int i = 0;i < column_count;i++){
                    // 获取字段名
                    String column_name = cursor.getColumnName(i);
                    // 获取字段值
                    String column_value = cursor.getString(cursor.getColumnIndex(column_name));
                    // 字段值设置到结构体中
                    if(column_name.toString().equals("userid")){
                        record.setUserId(column_value);
                    }else if(column_name.toString().equals("thedate")){
                        record.setDate(column_value);
                    }else if(column_name.toString().equals("thetime")){
                        record.setStartTime(column_value);
                    }else if(column_name.toString().equals("recordename")){
                        record.setEndTime(column_value);
                    }else if(column_name.toString().equals("range_0")){
                        record.setTotalSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_1")){
                        record.setDeepSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_2")){
                        record.setLightSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_3")){
                        record.setAwakeTime(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_4")){
                        record.setSleepScore(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_5")){
                        record.setRemSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("totaltime")){
                        record.setRemark(column_value);
                    }else if(column_name.toString().equals("averageheart")){
                        record.setTurnCount(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("maxheart")){
                        record.setSnoreMinutes(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("redlinetime")){
                        record.setDeviceId(column_value);
                    }else if(column_name.toString().equals("anaerobictime")){
                        record.setDeviceName(column_value);
                    }else if(column_name.toString().equals("aerobictime")){
                        record.setDeviceModel(column_value);
                    }else if(column_name.toString().equals("fatburntime")){
                        record.setFirmware(column_value);
                    }else if(column_name.toString().equals("easytime")){
                        record.setSyncToken(column_value);
                    }else if(column_name.toString().equals("redlineper")){
                        record.setSyncTime(column_value);
                    }else if(column_name.toString().equals("anaerobicper")){
                        record.setSource(column_value);
                    }else if(column_name.toString().equals("aerobicper")){
                        record.setAppVersion(column_value);
                    }else if(column_name.toString().equals("fatburnper")){
                        record.setOsVersion(column_value);
                    }else if(column_name.toString().equals("easyper")){
                        record.setChannel(column_value);
                    }else if(column_name.toString().equals("heartlist")){
                        record.setSignature(column_value);
                    }
                }
                // 添加到返回结果列表中
                ArrayList dayRecords = null;
                // Grouping is the same as in getMap: one ArrayList per getDateString() key, with
                // rows appended in query order.
                if(recordsByDate.get(record.getDateString()) == null){
                    dayRecords = new ArrayList();
                    dayRecords.add(record);
                    recordsByDate.put(record.getDateString(), dayRecords);
                }else{
                    dayRecords = (ArrayList) recordsByDate.get(record.getDateString());
                    dayRecords.add(record);
                    recordsByDate.put(record.getDateString(), dayRecords);
                }
            }
        }catch(Exception e){
            // 捕获异常
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
            // 关闭数据库连接
            if(db != null){
                db.close();
            }
        }
        return recordsByDate;
    }

    /**
     * Inserts one row built from values into heartrate. The keys in values must be heartrate
     * column names, because any other key makes the insert fail.
     */
    @Override
    public boolean insert(ContentValues values){
        // 声明返回结果
        boolean result = false;
        // 声明数据连接
        SQLiteDatabase db = null;
        try{
            // 获取数据库连接
            db = dbHelper.getWritableDatabase();
            // 插入数据
            if(db.insert("heartrate", null, values) != -1){
                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so
                // this check, not the catch, is what usually turns a failed insert into false.
                result = true;
            }
        }catch(Exception e){
            // 捕获异常
            e.printStackTrace();
        }finally {
            // Closed on both the success and failure paths, as in the read methods.
            if (db != null) {
                db.close();
            }
        }
        // 返回处理结果
        return result;
    }
}
