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

/**
 * Reads table heartrate into a LinkedHashMap keyed by DailyRecord.getDateString(). Each value is
 * an ArrayList of the records with that key, in the order the query returned them.
 */
public class HeartRateDao implements MapDao {
    DatabaseHelper dbHelper = null;

    public HeartRateDao(Context context){
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * date must have at least 8 characters. A shorter or null date throws inside the try block and
     * an empty map is returned.
     */
    @Override
    public Map getMap(String date) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DailyRecord sleep = null;
        Map sleeps = new LinkedHashMap();
        try {
            db = dbHelper.getReadableDatabase();
            // Only the first 8 characters are kept. A 10-character date therefore loses its last
            // 2, and the pattern built from it matches every row whose thedate contains that
            // prefix.
            String month_string = date.substring(0, 8);
            // Rows come back newest thedate first. Because the map is a LinkedHashMap, its keys
            // keep the order in which each key is first met in this scan.
            cursor = db.query("heartrate",
                    null,
                    "thedate like ?",
                    new String[]{"%" + month_string + "%"},
                    null,
                    null,
                    "thedate desc");
            int column_count = cursor.getColumnCount();
            //遍历结果集
            while(cursor.moveToNext()){
                // 依次取出每个字段，以String类型保存
                sleep = new DailyRecord();
                // Heart-rate columns are copied into DailyRecord setters by column name. For
                // example, averageheart goes to setTurnCount and heartlist to setSignature.
                // Unknown columns are skipped.
                for(int i = 0;i < column_count;i++){
                    // 获取字段名
                    String column_name = cursor.getColumnName(i);
                    // 获取字段值
                    String column_value = cursor.getString(cursor.getColumnIndex(column_name));
                    // 字段值设置到结构体中
                    if(column_name.toString().equals("userid")){
                        sleep.setUserId(column_value);
                    }else if(column_name.toString().equals("thedate")){
                        sleep.setDate(column_value);
                    }else if(column_name.toString().equals("thetime")){
                        sleep.setStartTime(column_value);
                    }else if(column_name.toString().equals("recordename")){
                        sleep.setEndTime(column_value);
                    }else if(column_name.toString().equals("range_0")){
                        // A NULL or non-numeric value in any parsed column throws. The scan then
                        // stops, and the map holds only the rows completed before this one. The
                        // half-filled record is never added.
                        sleep.setTotalSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_1")){
                        sleep.setDeepSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_2")){
                        sleep.setLightSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_3")){
                        sleep.setAwakeTime(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_4")){
                        sleep.setSleepScore(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_5")){
                        sleep.setRemSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("totaltime")){
                        sleep.setRemark(column_value);
                    }else if(column_name.toString().equals("averageheart")){
                        sleep.setTurnCount(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("maxheart")){
                        sleep.setSnoreMinutes(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("redlinetime")){
                        sleep.setDeviceId(column_value);
                    }else if(column_name.toString().equals("anaerobictime")){
                        sleep.setDeviceName(column_value);
                    }else if(column_name.toString().equals("aerobictime")){
                        sleep.setDeviceModel(column_value);
                    }else if(column_name.toString().equals("fatburntime")){
                        sleep.setFirmware(column_value);
                    }else if(column_name.toString().equals("easytime")){
                        sleep.setSyncToken(column_value);
                    }else if(column_name.toString().equals("redlineper")){
                        sleep.setSyncTime(column_value);
                    }else if(column_name.toString().equals("anaerobicper")){
                        sleep.setSource(column_value);
                    }else if(column_name.toString().equals("aerobicper")){
                        sleep.setAppVersion(column_value);
                    }else if(column_name.toString().equals("fatburnper")){
                        sleep.setOsVersion(column_value);
                    }else if(column_name.toString().equals("easyper")){
                        sleep.setChannel(column_value);
                    }else if(column_name.toString().equals("heartlist")){
                        sleep.setSignature(column_value);
                    }
                }
                // 添加到返回结果列表中
                ArrayList danies = null;
                // The first record for a key creates its list. Later records are appended to the
                // list already stored.
                if(sleeps.get(sleep.getDateString()) == null){
                    danies = new ArrayList();
                    danies.add(sleep);
                    sleeps.put(sleep.getDateString(), danies);
                }else{
                    danies = new ArrayList();
                    // The list taken from the map is the same one stored there, so appending
                    // already updates the map. Putting an existing key again does not change its
                    // position in a LinkedHashMap.
                    danies = (ArrayList) sleeps.get(sleep.getDateString());
                    danies.add(sleep);
                    sleeps.put(sleep.getDateString(), danies);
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
        return sleeps;
    }

    /**
     * ids must supply exactly the two bind values for "between ? and ?", lower bound first. SQL
     * between includes both ends. Any query error is caught, and an empty or partial map is
     * returned.
     */
    @Override
    public Map getMapByIds(String[] ids) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DailyRecord sleep = null;
        Map sleeps = new LinkedHashMap();
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("heartrate",
                    null,
                    "thedate between ? and ?",
                    ids,
                    null,
                    null,
                    "thedate desc");
            int column_count = cursor.getColumnCount();
            //遍历结果集
            while(cursor.moveToNext()){
                // 依次取出每个字段，以String类型保存
                sleep = new DailyRecord();
                for(int i = 0;i < column_count;i++){
                    // 获取字段名
                    String column_name = cursor.getColumnName(i);
                    // 获取字段值
                    String column_value = cursor.getString(cursor.getColumnIndex(column_name));
                    // 字段值设置到结构体中
                    if(column_name.toString().equals("userid")){
                        sleep.setUserId(column_value);
                    }else if(column_name.toString().equals("thedate")){
                        sleep.setDate(column_value);
                    }else if(column_name.toString().equals("thetime")){
                        sleep.setStartTime(column_value);
                    }else if(column_name.toString().equals("recordename")){
                        sleep.setEndTime(column_value);
                    }else if(column_name.toString().equals("range_0")){
                        sleep.setTotalSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_1")){
                        sleep.setDeepSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_2")){
                        sleep.setLightSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_3")){
                        sleep.setAwakeTime(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_4")){
                        sleep.setSleepScore(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("range_5")){
                        sleep.setRemSleep(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("totaltime")){
                        sleep.setRemark(column_value);
                    }else if(column_name.toString().equals("averageheart")){
                        sleep.setTurnCount(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("maxheart")){
                        sleep.setSnoreMinutes(Integer.parseInt(column_value));
                    }else if(column_name.toString().equals("redlinetime")){
                        sleep.setDeviceId(column_value);
                    }else if(column_name.toString().equals("anaerobictime")){
                        sleep.setDeviceName(column_value);
                    }else if(column_name.toString().equals("aerobictime")){
                        sleep.setDeviceModel(column_value);
                    }else if(column_name.toString().equals("fatburntime")){
                        sleep.setFirmware(column_value);
                    }else if(column_name.toString().equals("easytime")){
                        sleep.setSyncToken(column_value);
                    }else if(column_name.toString().equals("redlineper")){
                        sleep.setSyncTime(column_value);
                    }else if(column_name.toString().equals("anaerobicper")){
                        sleep.setSource(column_value);
                    }else if(column_name.toString().equals("aerobicper")){
                        sleep.setAppVersion(column_value);
                    }else if(column_name.toString().equals("fatburnper")){
                        sleep.setOsVersion(column_value);
                    }else if(column_name.toString().equals("easyper")){
                        sleep.setChannel(column_value);
                    }else if(column_name.toString().equals("heartlist")){
                        sleep.setSignature(column_value);
                    }
                }
                // 添加到返回结果列表中
                ArrayList danies = null;
                if(sleeps.get(sleep.getDateString()) == null){
                    danies = new ArrayList();
                    danies.add(sleep);
                    sleeps.put(sleep.getDateString(), danies);
                }else{
                    danies = new ArrayList();
                    danies = (ArrayList) sleeps.get(sleep.getDateString());
                    danies.add(sleep);
                    sleeps.put(sleep.getDateString(), danies);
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
        return sleeps;
    }

    /**
     * insert returns -1 on failure rather than throwing, so that value and any exception both give
     * false.
     */
    @Override
    public boolean insert(ContentValues sleeps){
        // 声明返回结果
        boolean result = false;
        // 声明数据连接
        SQLiteDatabase db = null;
        try{
            // 获取数据库连接
            db = dbHelper.getWritableDatabase();
            // 插入数据
            if(db.insert("heartrate", null, sleeps) != -1){
                result = true;
            }
        }catch(Exception e){
            // 捕获异常
            e.printStackTrace();
        }finally {
            if (db != null) {
                db.close();
            }
        }
        // 返回处理结果
        return result;
    }
}
