/*
 * Reads and writes step-count rows in the SQLite table calstepcountdata, mapping each row onto a
 * SleepDayRecord. Every method opens its own database from the shared DatabaseHelper, runs one
 * statement, and closes the cursor and database in finally. No connection outlives a call, so the
 * methods can be called in any order. The load methods differ only in their where clause: none, a
 * caller-supplied selection, or a LIKE pattern built from date text. listAll scans the same table
 * to return the smallest and largest date strings, and every exception is printed and swallowed.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.CollectionDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.SleepDayRecord;

import java.util.ArrayList;
import java.util.List;

public class StepDaoImpl implements CollectionDao {
	/**
	 * Set in the constructor and kept for the object's life; each call gets its own database from
	 * it and closes it.
	 */
	DatabaseHelper dbHelper = null;
	
	public StepDaoImpl(Context context){
		dbHelper = new DatabaseHelper(context);
	}
	
	
	//根据查询条件，查询一条计步记录
	@Override
	public SleepDayRecord findOne(String selection, String[] selectionArgs){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		// Created before the try, so findOne never returns null, even when the query fails.
		SleepDayRecord newSleep = new SleepDayRecord();
		try {
			// distinct=true drops duplicate rows; selection and selectionArgs pass straight from
			// the caller, and a null selection matches every row.
			database = dbHelper.getReadableDatabase();
			//高级查询语法 第一个参数，表示是否去除重复，
			cursor = database.query(true, "calstepcountdata", null, selection, selectionArgs, null, null, null, null);
			//获取表的列数
			int numOfColums = cursor.getColumnCount();
			// All rows write into the same newSleep, so the last row read wins; with no match the
			// record comes back with no setter called.
			while(cursor.moveToNext()){
				for (int i = 0; i < numOfColums; i++) {
					//保存表的列名
					String colName = cursor.getColumnName(i);
					//根据表中的某一列名，获取其对应的数值
					String colValue = cursor.getString(cursor.getColumnIndex(colName));
					// Columns map to setters by name: userid to setLabel, date to setDate,
					// timetravelled to setLightSleep, stepstravelled to setDeepSleep,
					// caloriesburnt to setAwakeCount, extravelled to setWakeTime; any other column
					// is ignored.
					if(colName.toString().equals("userid")){
						newSleep.setLabel(colValue);
					}
					else if(colName.toString().equals("date")){
						newSleep.setDate(colValue);
					}
					else if(colName.toString().equals("timetravelled")){
						// parseInt throws on a null or non-numeric value; the catch then returns
						// the record with only the columns read before this point.
						newSleep.setLightSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("stepstravelled")){
						newSleep.setDeepSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("caloriesburnt")){
						newSleep.setAwakeCount(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("extravelled")){
						newSleep.setWakeTime(Integer.parseInt(colValue));
					}
				}
			}
			
		} catch (Exception e) {
			System.out.println("cal_findOneStepByDate出错" + e);
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return newSleep;
	}
	
	
	//加载所有计步数据，返回的集合就代表所有的数据
	@Override
	public List loadAll() {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List results = new ArrayList();		
		try {
			database = dbHelper.getReadableDatabase();
			// With no selection, every row in the table becomes one SleepDayRecord in the returned
			// list.
			cursor = database.query("calstepcountdata", null, null, null, null, null, null);
			int numOfColums = cursor.getColumnCount();
			while(cursor.moveToNext()){
				SleepDayRecord newSleep = new SleepDayRecord();
				for (int i = 0; i < numOfColums; i++) {
					String colName = cursor.getColumnName(i);
					String colValue = cursor.getString(cursor.getColumnIndex(colName));
					if(colName.toString().equals("userid")){
						newSleep.setLabel(colValue);
					}
					else if(colName.toString().equals("date")){
						newSleep.setDate(colValue);
					}
					else if(colName.toString().equals("timetravelled")){
						newSleep.setLightSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("stepstravelled")){
						newSleep.setDeepSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("caloriesburnt")){
						newSleep.setAwakeCount(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("extravelled")){
						newSleep.setWakeTime(Integer.parseInt(colValue));
					}
				}
				//将记录添加到集合中
				results.add(newSleep);
			}
			
		} catch (Exception e) {
			System.out.println("cal_查询所有step数据出错" + e);
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return results;
	}

	
	//根据日期模糊查询计步数据
	@Override
	public List loadList(String datePart) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List results = new ArrayList();	
		try {
			database = dbHelper.getReadableDatabase();
			// datePart is wrapped in % on both sides, so any date containing it matches, whether
			// it holds a year, a month or a full day. An empty datePart matches every non-null
			// date.
			cursor = database.query("calstepcountdata", null, "date like ?", new String[]{"%" + datePart + "%" }, null, null, null);
			int numOfColums = cursor.getColumnCount();
			while(cursor.moveToNext()){
				SleepDayRecord newSleep = new SleepDayRecord();
				for (int i = 0; i < numOfColums; i++) {
					String colName = cursor.getColumnName(i);
					String colValue = cursor.getString(cursor.getColumnIndex(colName));
					if(colName.toString().equals("userid")){
						newSleep.setLabel(colValue);
					}
					else if(colName.toString().equals("date")){
						newSleep.setDate(colValue);
					}
					else if(colName.toString().equals("timetravelled")){
						newSleep.setLightSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("stepstravelled")){
						newSleep.setDeepSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("caloriesburnt")){
						newSleep.setAwakeCount(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("extravelled")){
						newSleep.setWakeTime(Integer.parseInt(colValue));
					}
				}
				// Rows read before a parse failure stay in results, so an exception can leave a
				// partial list rather than an empty one.
				results.add(newSleep);
			}
			
		} catch (Exception e) {
			System.out.println("cal_查询一个月step数据出错" + e);
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return results;
	}

	
	//按“年-月”模糊查询一个月的计步数据
	@Override
	public List loadPair(String year, String month) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List results = new ArrayList();	
		try {
			database = dbHelper.getReadableDatabase();
			// The pattern joins year and month with a hyphen, so month must be written exactly as
			// it appears in stored dates; a month passed without a leading zero does not match a
			// zero-padded stored month.
			cursor = database.query("calstepcountdata", null, "date like ?", new String[]{"%" + year + "-" + month  + "%"}, null, null, null);
			int numOfColums = cursor.getColumnCount();
			while(cursor.moveToNext()){
				SleepDayRecord newSleep = new SleepDayRecord();
				for (int i = 0; i < numOfColums; i++) {
					String colName = cursor.getColumnName(i);
					String colValue = cursor.getString(cursor.getColumnIndex(colName));
					if(colName.toString().equals("userid")){
						newSleep.setLabel(colValue);
					}
					else if(colName.toString().equals("date")){
						newSleep.setDate(colValue);
					}
					else if(colName.toString().equals("timetravelled")){
						newSleep.setLightSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("stepstravelled")){
						newSleep.setDeepSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("caloriesburnt")){
						newSleep.setAwakeCount(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("extravelled")){
						newSleep.setWakeTime(Integer.parseInt(colValue));
					}
				}
				results.add(newSleep);
			}
			
		} catch (Exception e) {
			System.out.println("cal_查询一个月step数据出错" + e);
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return results;
	}

	@Override
	public boolean insert(ContentValues cv) {
		SQLiteDatabase database = null;
		boolean flag = false;
		try {
			database = dbHelper.getWritableDatabase();
			
			// insert gives the new row id or -1 on failure, so only -1 becomes false.
			long isSuccess = database.insert("calstepcountdata", null, cv);
			if(isSuccess != -1){
				flag = true;
			}
			else{
				flag = false;
			}
		} 
		catch (Exception e) {
			System.out.println("CalStepDao  insertStepRecord插入数据异常"+e);
		}
		finally{
			if(database != null){
				database.close();
			}
		}
		return flag;
	}

	@Override
	public boolean update(ContentValues cv, String selection,
			String[] selectionArgs) {
		boolean flag = false;
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			int updateCount = database.update("calstepcountdata", cv, selection, selectionArgs);
			// SQLiteDatabase.update reports the count of rows changed, so this is false when
			// no row matched or an exception was caught.
			if(updateCount > 0){
				flag = true;
			}
			else{
				flag = false;
			}
		} catch (Exception e) {
			System.out.println("cal_updateOneStep更新出错" + e);
		}
		finally{
			if(database != null){
				database.close();
			}
		}
		return flag;
	}

	//根据日期模糊查询计步数据（按年）
	@Override
	public List loadByYear(String year) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List results = new ArrayList();	
		try {
			database = dbHelper.getReadableDatabase();
			// The year text can match anywhere in the date string, not only at its start.
			cursor = database.query("calstepcountdata", null, "date like ?", new String[]{"%" + year + "%" }, null, null, null);
			int numOfColums = cursor.getColumnCount();
			while(cursor.moveToNext()){
				SleepDayRecord newSleep = new SleepDayRecord();
				for (int i = 0; i < numOfColums; i++) {
					String colName = cursor.getColumnName(i);
					String colValue = cursor.getString(cursor.getColumnIndex(colName));
					if(colName.toString().equals("userid")){
						newSleep.setLabel(colValue);
					}
					else if(colName.toString().equals("date")){
						newSleep.setDate(colValue);
					}
					else if(colName.toString().equals("timetravelled")){
						newSleep.setLightSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("stepstravelled")){
						newSleep.setDeepSleep(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("caloriesburnt")){
						newSleep.setAwakeCount(Integer.parseInt(colValue));
					}
					else if(colName.toString().equals("extravelled")){
						newSleep.setWakeTime(Integer.parseInt(colValue));
					}				}
				results.add(newSleep);
			}
			
		} catch (Exception e) {
			System.out.println("cal查询一年step数据出错" + e);
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return results;
	}

	//清空计步数据表，有数据被删除时返回true
	@Override
	public boolean clear() {
		SQLiteDatabase database = null;
		boolean flag = false;
		try {
			database = dbHelper.getWritableDatabase();
			// Deleting with no where clause removes every row and returns how many; an already
			// empty table therefore gives false although nothing failed.
			int count = database.delete("calstepcountdata", null, null);
			if(count != 0){
				flag = true;
			}
			else{
				flag = false;
			}
		} catch (Exception e) {
			System.out.println("cal_删除Step数据出错" + e);
		}
		finally{
			if(database != null){
				database.close();
			}
		}
		return flag;
	}
	
	/*
	 * 功能：找到最早一次的数据的时间和最晚一次的数据的时间。
	 * */
	@Override
	public List listAll(){
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List results = new ArrayList();
		try {
			database = dbHelper.getReadableDatabase();
			cursor = database.query("calstepcountdata", null, null, null, null, null, null);
			int columnCount = cursor.getColumnCount();
			// Empty strings mean no date has been seen yet; if the table has no rows, both stay
			// empty and the result is two empty strings.
			String earliestday = "";
			String latestday = "";
			while(cursor.moveToNext())
			{
				for(int j = 0; j < columnCount; j++)
				{
					String columnName = cursor.getColumnName(j);
					String columnValue = cursor.getString(cursor.getColumnIndex(columnName));
					//只比较date列
					if(columnName.toString().equals("date"))
					{
						// Dates are compared as strings, which follows time order only when every
						// value has the same fixed-width layout. compareTo runs before isEmpty, so
						// a null date throws NullPointerException and the catch returns an empty
						// list. Example: values read as B, A, C with A < B < C set earliest to B
						// then A, and latest to B then C.
						if(earliestday.compareTo(columnValue) > 0 || earliestday.isEmpty())
						{
							earliestday = columnValue;
						}
						if(latestday.compareTo(columnValue) < 0 || latestday.isEmpty())
						{
							latestday = columnValue;
						}
					}
				}
			}
			// Index 0 holds the earliest date and index 1 the latest. Both are added only after
			// the scan finishes, so a failure during the scan leaves the list empty.
			results.add(earliestday);
			results.add(latestday);
		} catch (Exception e) {
			System.out.println("find earliest and last step date error!!!" + e);
		}
		finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return results;
		
	}
}
