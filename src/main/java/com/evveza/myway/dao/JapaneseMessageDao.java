/*
 * Reads and clears the japaneseMessage table through a DatabaseHelper. listAll maps each row to an
 * Article, getName scans the same columns and returns the greatest msgTime found, and clear
 * deletes every row. Each method opens and closes its own database. Read errors are logged by tag
 * only, leaving whatever was gathered before the failure.
 */
package com.evveza.myway.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evveza.myway.dao2.SummaryDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.Article;

import java.util.ArrayList;
import java.util.List;

public class JapaneseMessageDao implements SummaryDao {
	DatabaseHelper  dbHelper = null;
	public JapaneseMessageDao(Context context){		
		dbHelper = new DatabaseHelper(context);
	}
	/**
	 * Returns the largest msgTime as judged by String.compareTo, which is lexicographic. Values of
	 * equal width with fields ordered from most to least significant compare in time order, but
	 * "9" ranks above "10". With no rows it returns the initial empty string.
	 */
	@Override
	public String getName(){
		List messages = new ArrayList();
		SQLiteDatabase db = null;
        Cursor cursor = null;
        Article message = null;
        String lastCreateddate = "";
        try{
        	db = dbHelper.getReadableDatabase();
        	cursor = db.query("japaneseMessage",new String[] { "userid", "msgId", "msgTime", "msgTitle", "msgContent" },null, null, null,null, null);
        	int column_count = cursor.getColumnCount();
        	while (cursor.moveToNext()) {
        		// 依次取出每个字段，以String类型保存
				message=new Article();
        		for (int i = 0; i < column_count; i++) {
        			// 获取字段名
        			String column_name = cursor.getColumnName(i);
        			// 获取字段值
        			String column_value = cursor.getString(cursor.getColumnIndex(column_name));
        			if (column_name.toString().equals("userid")) {
        				message.setSource(column_value);
        			}else if(column_name.toString().equals("msgId")){
        				message.setId(column_value);
        			}else if(column_name.toString().equals("msgTime")){
            			// A NULL msgTime makes compareTo throw NullPointerException, which ends
            			// the scan; the maximum seen up to that point is still returned.
            			if(lastCreateddate.compareTo(column_value)<0){
            				lastCreateddate=column_value;
            			}
            			message.setTime(column_value);
        			}else if(column_name.toString().equals("msgTitle")){
        				message.setTitle(column_value);
        			}else if(column_name.toString().equals("msgContent")){
        				message.setContent(column_value);
        			}
        		 }
        		messages.add(message);
			}
        }catch(Exception e){
        	// Only a fixed message is logged; the exception and its stack trace are dropped.
        	Log.i("JapaneseMessageDao", "getAllMessage error");
        }finally{
        	// 关闭数据库连接
        	 if (cursor != null) {
				cursor.close();
			}
        	 if (db != null) {
				db.close();
			}
        }
        return lastCreateddate;
	}
	/**
	 * Deletes every row. It returns true only if at least one row was removed.
	 */
	@Override
	public boolean clear(){
		// 声明返回结果
		boolean result = false;
		// 声明数据库
		SQLiteDatabase db = null;
		try {
			// 获取数据库连接
			db = dbHelper.getWritableDatabase();
			// 删除数据
			if (db.delete("japaneseMessage", null, null)!=0) {
				result = true;
			}
		} catch (Exception e) {
			// An exception also leaves result false, so a failed delete and an already empty table
			// look the same to the caller.
			System.out.println("删除Step数据出错" + e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		// 返回处理结果
		return result;
	}
	
	/**
	 * Returns one Article per row. There is no ORDER BY, so the list has no defined order. userid
	 * goes to source, msgId to id and msgTime to time. On an error the list holds the rows read
	 * before it and is never null.
	 */
	@Override
	public List listAll() {

		SQLiteDatabase db = null;
        Cursor cursor = null;
	    List messages = new ArrayList();
        Article message = null;
        try{
        	db = dbHelper.getReadableDatabase();
        	cursor = db.query("japaneseMessage",
                    new String[]{"userid","msgId", "msgTime", "msgTitle", "msgContent"},
                    null,
                    null,
                    null,
                    null,
                    null);
        	int column_count = cursor.getColumnCount();
        	//遍历结果集
        	while (cursor.moveToNext()) {
        		// 依次取出每个字段，以String类型保存
        		message=new Article();
        		// All five requested columns are copied as text and nothing is parsed, so NULL
        		// values become null fields instead of errors.
        		for (int i = 0; i < column_count; i++) {
        			// 获取字段名
        			String column_name = cursor.getColumnName(i);
        			// 获取字段值
        			String column_value = cursor.getString(cursor.getColumnIndex(column_name));
        			// 字段值设置到结构体中
        			if (column_name.toString().equals("userid")) {
        				message.setSource(column_value);
        			}else if(column_name.toString().equals("msgId")){
        				message.setId(column_value);
        			}else if(column_name.toString().equals("msgTime")){
            			message.setTime(column_value);
        			}else if(column_name.toString().equals("msgTitle")){
        				message.setTitle(column_value);
        			}else if(column_name.toString().equals("msgContent")){
        				message.setContent(column_value);
        			}
        		}
        		// 添加到返回结果列表中
        		messages.add(message);
        	} 
        }catch(Exception e){
        	Log.i("JapaneseMessageDao", "getAllMessage error");
        }finally{
        	// 关闭数据库连接
        	 if (cursor != null) {
				cursor.close();
			}
        	 if (db != null) {
				db.close();
			}
        }
        return messages;
	}
}
