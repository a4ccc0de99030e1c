/*
 * Stores and queries sleep periods in the calsleeptrackerdata table, where the sleepstartdatetime
 * column serves as the lookup key. Each method opens a database from the helper and closes it,
 * along with any cursor, in finally. Failures are printed and turn into false, an empty or partial
 * list, or a record with unset fields. The readers fill SleepRecord fields by column name. The
 * date lookups match a prefix of the given string against the start column with LIKE, so they find
 * rows only when the stored start text contains that prefix.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.LookupDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.SleepRecord;

import java.util.ArrayList;
import java.util.List;

public class SleepDao implements LookupDao{
	DatabaseHelper	helper = null;
	public SleepDao(Context context){
		helper = new DatabaseHelper(context);
	}
	
	@Override
	public boolean clear() {
		boolean rs = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			
			long num = db.delete("calsleeptrackerdata", null, null);
			// With a null where clause, delete removes every row and returns how many it removed.
			// An already empty table therefore gives false, just as an error does.
			if (num != 0){
				rs = true;
			}
			else{
				rs = false;
			}
			
		} catch (Exception e) {
			System.out.println("cal_删除Sleep数据出错" + e);
		}finally{
			if (db != null){
				db.close();
			}
		}
		return rs;
	}

	@Override
	public boolean insert(ContentValues initialValues) {
		SQLiteDatabase db = null;
		boolean rs = false;
		 
		try {
			db = helper.getWritableDatabase();
			
			long num = db.insert("calsleeptrackerdata", null, initialValues);
			// insert returns -1 when the row was not added, and that becomes false.
			if (num != -1){
				rs = true;
			}
			else{
				rs = false;
			}
			
		} catch (Exception e) {
			System.out.println("cal_sleep插入数据异常"+e);
		}finally{
			if (db != null){
				db.close();
			}
		}
		return rs;
	}

	@Override
	public SleepRecord findOne(String startDateTime) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		 // The record is created before the query runs, so a caller gets a record with unset
		 // fields rather than null when nothing matches or the query fails.
		 SleepRecord rs = new SleepRecord();
		 
		 try {
			db = helper.getReadableDatabase();
			
			cursor = db.query(true, "calsleeptrackerdata", null, "sleepstartdatetime = ?", new String[]{startDateTime}, null, null, null, null);
			int cols_len = cursor.getColumnCount();
			// If several distinct rows share the start value, each one writes into the same
			// record, so the values of the last row read remain.
			while (cursor.moveToNext()){
				for (int i=0; i<cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
					
					if(cols_name.toString().equals("userid")) {
						rs.setUserId(cols_value);
					}else if(cols_name.toString().equals("sleepstartdatetime")) {
						rs.setStart(cols_value);
					}else if(cols_name.toString().equals("sleependdatetime")) {
						rs.setEnd(cols_value);
					}else if(cols_name.toString().equals("fragment")) {
						// A null or non-numeric fragment value throws here and leaves the record
						// only partly filled.
						rs.setAwakeMinutes(Integer.parseInt(cols_value));
					}
				}
			}
			
		} catch (Exception e) {
			System.out.println("calsleep查找数据findOneSleepRecord出错" + e);
		}finally{
			if (cursor != null){
				cursor.close();
			}
			if (db != null){
				db.close();
			}
		}
		return rs;
	}

	// Returns the earliest and the latest sleep start date, in that order.
	@Override
	public List loadAll() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		 List<String> calList = new ArrayList<String>();
		 
		 try {
			db = helper.getReadableDatabase();

			cursor = db.query("calsleeptrackerdata",null,null,null,null,null,null);
			int cols_len = cursor.getColumnCount();
			// An empty string means no value yet, so the first start read fills both. When the
			// table has no rows, both stay empty and the list still holds two entries.
			String earleastDate = "";
			String lastDate = "";
			
			while (cursor.moveToNext()){
				for (int i=0; i<cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));

					if(cols_name.toString().equals("sleepstartdatetime")){
						
						// compareTo orders strings character by character, so the result follows
						// time order only when every start uses the same zero-padded layout. For
						// example, an unpadded 9 sorts after 10.
						if (earleastDate.compareTo(cols_value)>0 || earleastDate.isEmpty()){
							earleastDate = cols_value;
						}
						
						if (lastDate.compareTo(cols_value) < 0 || lastDate.isEmpty()) {
							lastDate = cols_value;
						}
					}
				}
			}
			
			// Both values are added only after the loop ends, so an exception during the scan
			// leaves the list empty rather than half filled.
			calList.add(earleastDate);
			calList.add(lastDate);
		} catch (Exception e) {
			System.out.println("find earliest and last step date error!!!"+e);
		}finally{
			if (cursor != null){
				cursor.close();
			}
			if (db!=null){
				db.close();
			}
		}
		 
		return calList;
	}

	@Override
	public boolean update(ContentValues initialValues, String whereClause, String[] whereArgs) {
		boolean rs = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			
			// whereClause and whereArgs are passed straight to update, so a null whereClause
			// changes every row.
			long num = db.update("calsleeptrackerdata", initialValues, whereClause, whereArgs);
			// update returns the number of rows changed, so this is false when nothing matched or
			// an exception is thrown.
			if (num > 0) {
				rs = true;
			}
			else{
				rs = false;
			}
		} catch (Exception e) {
			System.out.println("cal_updateOneSleep更新数据出错" + e);
		}finally{
			if (db != null){
				db.close();
			}
		}
		return rs;
	}

	@Override
	public List loadList(String date) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<SleepRecord> mList = new ArrayList<SleepRecord>();
		
		try {
			db = helper.getReadableDatabase();
			
			// date needs at least 10 characters, or substring throws and an empty list is
			// returned. The prefix is wrapped in % on both sides, so it may match anywhere in the
			// value, and any % or _ in it acts as a wildcard.
			cursor = db.query("calsleeptrackerdata", null,"sleepstartdatetime like ?",new String[]{"%"+date.substring(0, 10)+"%"},null,null,null);
			int cols_len = cursor.getColumnCount();
			
			while (cursor.moveToNext()){
				// A new record is made for each row, so every match becomes its own list entry.
				SleepRecord rs = new SleepRecord();
				for (int i=0; i<cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
					
					if(cols_name.toString().equals("userid")) {
						rs.setUserId(cols_value);
					}else if(cols_name.toString().equals("sleepstartdatetime")) {
						rs.setStart(cols_value);
					}else if(cols_name.toString().equals("sleependdatetime")) {
						rs.setEnd(cols_value);
					}else if(cols_name.toString().equals("fragment")) {
						rs.setAwakeMinutes(Integer.parseInt(cols_value));
					}
				}
				mList.add(rs);
			}
			
		} catch (Exception e) {
			System.out.println("cal_sleep查询数据findOneDaySleepsByDate出错" + e);
		} finally{
			if (cursor != null){
				cursor.close();
			}
			if (db != null){
				db.close();
			}
		}
		return mList;
	
	}
	@Override
	public List listByKey(String date) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<SleepRecord> calList = new ArrayList<SleepRecord>();	
		try {
			db = helper.getReadableDatabase();
			
			// Only the first 7 characters are kept, three fewer than in loadList, so more start
			// values match. A date shorter than 7 characters throws, and an empty list is
			// returned.
			cursor = db.query("calsleeptrackerdata", null,"sleepstartdatetime like ?",new String[]{"%"+date.substring(0, 7)+"%"},null,null,null);
			
			int cols_len = cursor.getColumnCount();
			
			while (cursor.moveToNext()){
				SleepRecord row = new SleepRecord();
				for (int i=0; i<cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
					
					if(cols_name.toString().equals("userid")) {
						row.setUserId(cols_value);
					}else if(cols_name.toString().equals("sleepstartdatetime")) {
						row.setStart(cols_value);
					}else if(cols_name.toString().equals("sleependdatetime")) {
						row.setEnd(cols_value);
					}else if(cols_name.toString().equals("fragment")) {
						// This column mapping repeats the one in loadList and findOne, so a change
						// to the table's columns must be made in all three.
						row.setAwakeMinutes(Integer.parseInt(cols_value));
					}
				}
				calList.add(row);
			}
			
		} catch (Exception e) {
			System.out.println("cal_sleep查询数据findOneMonthSleepsByDate出错" + e);
		} finally{
			if (cursor != null){
				cursor.close();
			}
			if (db != null){
				db.close();
			}
		}
		
		return calList;
	}

}
