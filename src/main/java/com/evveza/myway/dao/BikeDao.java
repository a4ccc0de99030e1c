/*
 * Reads, inserts and deletes rows of the bike table through a DatabaseHelper built from the given
 * Context. Each method opens its own database handle and closes it in finally, so no connection is
 * held between calls. queryList turns each row into an ExerciseRecord by matching column names.
 * Exceptions are caught, so a failure gives an empty or partial list or a false result instead of
 * reaching the caller.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.ArrayDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.ExerciseRecord;

import java.util.ArrayList;

public class BikeDao implements ArrayDao{
	/**
	 * Created once per instance, and each call asks it for a fresh readable or writable database.
	 */
	DatabaseHelper	helper	= null;
	public BikeDao(Context context){
		helper = new DatabaseHelper(context);
	}

	@Override
	public ArrayList queryList(String orderColumn) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<ExerciseRecord> mRecords = new ArrayList<ExerciseRecord>();
		 try {
			db = helper.getReadableDatabase();
			
			// orderColumn is pasted into the ORDER BY text, so it must be a bike column name; rows
			// come back highest value first.
			cursor = db.query("bike", null, null, null, null, null, orderColumn+" desc");
			// The column count is read once and reused for every row, and each column name is
			// matched against the fixed names below; a column with any other name is skipped.
			int cols_len = cursor.getColumnCount();
			while (cursor.moveToNext()){
				ExerciseRecord row = new ExerciseRecord();
				for (int i=0; i<cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
					
					if(cols_name.toString().equals("userid")) {
						row.setId(cols_value);
					}else if(cols_name.toString().equals("thedate")) {
						row.setDate(cols_value);
					}else if(cols_name.toString().equals("thetime")) {
						row.setTime(cols_value);
					}else if(cols_name.toString().equals("trainmode")) {
						row.setTrainMode(cols_value);
					}else if(cols_name.toString().equals("traindate")) {
						row.setTrainDate(cols_value);
					}else if(cols_name.toString().equals("duration")) {
						// Numeric columns are parsed from their string form. A null or non-numeric
						// value throws here, the catch ends the loop, and the list holds only the
						// rows completed before that one.
						row.setDuration(Integer.parseInt(cols_value));
					}else if(cols_name.toString().equals("speedavg")) {
						row.setSpeedAvg(Float.parseFloat(cols_value));
					}else if(cols_name.toString().equals("speedmax")) {
						row.setSpeedMax(Float.parseFloat(cols_value));
					}else if(cols_name.toString().equals("cadanceavg")) {
						row.setCadenceAvg(Float.parseFloat(cols_value));
					}else if(cols_name.toString().equals("cadancemax")) {
						row.setCadenceMax(Float.parseFloat(cols_value));
					}else if(cols_name.toString().equals("dst")) {
						row.setDistance(Float.parseFloat(cols_value));
					}else if(cols_name.toString().equals("odo")) {
						row.setOdo(Float.parseFloat(cols_value));
					}else if(cols_name.toString().equals("calories")) {
						row.setCalories(Float.parseFloat(cols_value));
					}else if(cols_name.equals("speedlist")){
						// The speedlist, cadancelist, heartlist and lastheart columns land in the
						// record's notes, source, comment and type fields, so readers of the
						// record must look there for them.
						row.setNotes(cols_value);
					}else if(cols_name.equals("cadancelist")){
						row.setSource(cols_value);
					}else if(cols_name.equals("heartlist")){
						row.setComment(cols_value);
					}else if(cols_name.equals("lastheart")){
						row.setType(Integer.parseInt(cols_value));
					}
				}
				mRecords.add(row);
			}
			
		 } catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cursor != null){
				cursor.close();
			}
			if (db != null){
				db.close();
			}
		}
		return mRecords;
	}

	@Override
	public boolean deleteByIds(String[] dateAndTime) {
		boolean rs = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			
			// dateAndTime must hold exactly two values, thedate then thetime, in the order of the
			// placeholders.
			long num = db.delete("bike", "thedate = ? and thetime = ?", dateAndTime);
			// delete reports how many rows it removed, so rs stays false only when delete throws.
			if (num != -1){
				rs = true;
			}
			else{
				rs = false;
			}
			
		} catch (Exception e) {
			System.out.println("weight删除数据出错！"+e);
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
			// insert returns the new row id, or -1 when the row could not be added, and -1 is
			// turned into false. Each key in initialValues must name a bike column.
			long num = db.insert("bike", null, initialValues);
			if (num != -1){
				rs = true;
			}
			else{
				rs = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db!=null){
				db.close();
			}
		}
		return rs;
	}

}
