/*
 * Stores and reads body-measurement rows in the myweightdata SQLite table through DatabaseHelper.
 * Each row is mapped onto a BodyRecord by matching column names. Each method opens its own
 * database handle and closes it, along with any cursor, in a finally block, so calls share no open
 * connection. queryPending and queryDone build fixed-length day windows ending at a given date:
 * getDistinctDates finds which dates in the range have rows, findByDate fetches one record for
 * each such date, and empty BodyRecords carrying only the date fill the gaps. Caught exceptions
 * are printed, and the method still returns its list, record or flag as it stood when the
 * exception was thrown.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.dao2.QueueDao;
import com.evveza.myway.model.BodyRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Implements QueueDao over date-keyed weight rows: the arguments to loadByIds and deleteByIds are
 * a date range, or a date and a time, rather than numeric keys.
 */
public class WeightDao implements QueueDao{
	private static final String TAG = WeightDao.class.getSimpleName();
	/**
	 * Created once per DAO from the given Context; every method asks it for a database and closes
	 * that database itself, so no handle stays open between calls.
	 */
	DatabaseHelper dbHelper = null;
	
	//构造器
	public WeightDao(Context ctx){
		dbHelper = new DatabaseHelper(ctx);//初始化dbHelper
	}
	
	//prevDate
	public static String previousDay(String strDate){
		Calendar calendar = Calendar.getInstance();  
		
		Date date = null;
		try {
			date = (new SimpleDateFormat("yyyy-MM-dd")).parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}  

		calendar.setTime(date);  
		// Setting the day field to one less relies on Calendar's lenient default to normalize: day
		// 1 minus 1 gives day 0, which rolls back to the last day of the previous month, and for
		// the first of January also to the previous year.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);  

		// Formatting with the same pattern as the parse keeps the output fit to feed straight back
		// into previousDay.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  

		return sdf.format(calendar.getTime());  
	}
	
	//单查
	public BodyRecord findByDate(String date) {
		//实例化BodyRecord
		BodyRecord cr = new BodyRecord();
		SQLiteDatabase sdb = null;
		Cursor cur = null;
		try {
			sdb = dbHelper.getReadableDatabase();
			// Ordering by weight descending with limit 0,1 (offset 0, count 1) keeps at most one
			// row per date, the one with the highest weight value, so the while loop below runs
			// zero or one time.
			cur = sdb.query("myweightdata", null, "thedate = ?", new String[]{date}, null, null, "weight desc", "0,1");
			int column_count = cur.getColumnCount();
			while(cur.moveToNext()){
				// Each column is matched by name and read as text; columns with no matching branch
				// are ignored, so a new table column needs a branch here and in the two list
				// loaders below.
				for(int index = 0; index < column_count; index++ ){
					String columnName = cur.getColumnName(index); //get the field name, e.g. userid, thedate, thetime, ... , and so on...
					String fieldVal = cur.getString(cur.getColumnIndex(columnName));
					if(columnName.toString().equals("userid")){
						cr.setUserId(fieldVal);
					}else if(columnName.toString().equals("thedate")){
						cr.setDate(fieldVal);
					}else if(columnName.toString().equals("thetime")){
						cr.setTime(fieldVal);
					}else if(columnName.toString().equals("planname")){
						cr.setPlanName(fieldVal);
					}else if(columnName.toString().equals("weight")){
						// Numeric columns are parsed from their text. A null or unparsable value
						// throws, the catch below ends the mapping, and the record is returned
						// holding only the columns read before it.
						cr.setWeight(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("targetweight")){
						cr.setTargetWeight(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bmi")){
						cr.setBmi(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("muscle")){
						cr.setMuscle(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bonemass")){
						cr.setBoneMass(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bodyfat")){
						cr.setBodyFat(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bodywater")){
						cr.setBodyWater(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("viscerafat")){
						cr.setVisceralFat(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("calories")){
						// These four columns go through Integer.parseInt, so their stored text
						// must be a whole number; a value such as 170.5 throws like any other
						// parse failure.
						cr.setCalories(Integer.parseInt(fieldVal));
					}else if(columnName.toString().equals("gender")){
						cr.setGender(Integer.parseInt(fieldVal));
					}else if(columnName.toString().equals("age")){
						cr.setAge(Integer.parseInt(fieldVal));
					}else if(columnName.toString().equals("height")){
						cr.setHeight(Integer.parseInt(fieldVal));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cur != null) {
				cur.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return cr;
	}
	
	//查询全部
	@Override
	public ArrayList loadAll(){
		ArrayList<BodyRecord> list = new ArrayList<BodyRecord>();
		SQLiteDatabase sdb = null;
		Cursor cur = null;
		try {
			sdb = dbHelper.getReadableDatabase();
			cur = sdb.query("myweightdata", null, null, null, null, null, "thedate");
			int column_count = cur.getColumnCount();
			while(cur.moveToNext()){
				// A new record per row keeps rows from sharing fields, unlike findByDate, which
				// fills a single record.
				BodyRecord cr = new BodyRecord();
				for(int index = 0; index < column_count; index++ ){
					String columnName = cur.getColumnName(index); //get the field name, e.g. userid, thedate, thetime, ... , and so on...
					String fieldVal = cur.getString(cur.getColumnIndex(columnName));
					if(columnName.toString().equals("userid")){
						cr.setUserId(fieldVal);
					}else if(columnName.toString().equals("thedate")){
						cr.setDate(fieldVal);
					}else if(columnName.toString().equals("thetime")){
						cr.setTime(fieldVal);
					}else if(columnName.toString().equals("planname")){
						cr.setPlanName(fieldVal);
					}else if(columnName.toString().equals("weight")){
						cr.setWeight(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("targetweight")){
						cr.setTargetWeight(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bmi")){
						cr.setBmi(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("muscle")){
						cr.setMuscle(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bonemass")){
						cr.setBoneMass(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bodyfat")){
						cr.setBodyFat(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bodywater")){
						cr.setBodyWater(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("viscerafat")){
						cr.setVisceralFat(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("calories")){
						cr.setCalories(Integer.parseInt(fieldVal));
					}else if(columnName.toString().equals("gender")){
						cr.setGender(Integer.parseInt(fieldVal));
					}else if(columnName.toString().equals("age")){
						cr.setAge(Integer.parseInt(fieldVal));
					}else if(columnName.toString().equals("height")){
						cr.setHeight(Integer.parseInt(fieldVal));
					}
				}
				list.add(cr);
			}
		} catch (Exception e) {
			System.out.println("查询一段Weight数据出错" + e);
		}finally {
			if (cur != null) {
				cur.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return list;
	};
	
	//查询某日期范围的记录
	@Override
	public ArrayList loadByIds(String[] dateRange){
		ArrayList<BodyRecord> list = new ArrayList<BodyRecord>();
		SQLiteDatabase sdb = null;
		Cursor cur = null;
		try {
			sdb = dbHelper.getReadableDatabase();
			// dateRange must hold exactly two values, start and end, and BETWEEN includes both. The
			// comparison is on text, so dates need zero-padded yyyy-MM-dd form to sort in calendar
			// order.
			cur = sdb.query("myweightdata", null, "thedate between ? and ?", dateRange, null, null, "thedate");
			int column_count = cur.getColumnCount();
			while(cur.moveToNext()){
				BodyRecord cr = new BodyRecord();
				for(int index = 0; index < column_count; index++ ){
					String columnName = cur.getColumnName(index); //get the field name, e.g. userid, thedate, thetime, ... , and so on...
					String fieldVal = cur.getString(cur.getColumnIndex(columnName));
					if(columnName.toString().equals("userid")){
						cr.setUserId(fieldVal);
					}else if(columnName.toString().equals("thedate")){
						cr.setDate(fieldVal);
					}else if(columnName.toString().equals("thetime")){
						cr.setTime(fieldVal);
					}else if(columnName.toString().equals("planname")){
						cr.setPlanName(fieldVal);
					}else if(columnName.toString().equals("weight")){
						cr.setWeight(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("targetweight")){
						cr.setTargetWeight(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bmi")){
						cr.setBmi(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("muscle")){
						cr.setMuscle(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bonemass")){
						cr.setBoneMass(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bodyfat")){
						cr.setBodyFat(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("bodywater")){
						cr.setBodyWater(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("viscerafat")){
						cr.setVisceralFat(Float.parseFloat(fieldVal));
					}else if(columnName.toString().equals("calories")){
						cr.setCalories(Integer.parseInt(fieldVal));
					}else if(columnName.toString().equals("gender")){
						cr.setGender(Integer.parseInt(fieldVal));
					}else if(columnName.toString().equals("age")){
						cr.setAge(Integer.parseInt(fieldVal));
					}else if(columnName.toString().equals("height")){
						cr.setHeight(Integer.parseInt(fieldVal));
					}
				}
				list.add(cr);
			}
		} catch (Exception e) {
			System.out.println("查询一段Weight数据出错" + e);
		}finally {
			if (cur != null) {
				cur.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return list;
	};
	
	//插入新值
	@Override
	public boolean insert(ContentValues cv){
		SQLiteDatabase sdb = null;
		boolean flag = false;
		try {
			sdb = dbHelper.getWritableDatabase();
			// SQLiteDatabase.insert returns the new row id or -1 on failure, so true means a row
			// was stored; the keys in cv must be column names of myweightdata.
			long result = sdb.insert("myweightdata", null, cv);
			if(result!=-1){
				flag = true;
			}
		} catch (Exception e) {
			System.out.println("weight插入数据出错！"+e);
		}
		finally {
			if (sdb != null) {
				sdb.close();
			}
		}
		return flag;
	};

	
	//删除全部历史记录
	@Override
	public boolean clear(){
		boolean flag = false;
		SQLiteDatabase sdb = null;
		try {
			sdb = dbHelper.getWritableDatabase();
			// A null where clause deletes every row and returns how many were removed, so clearing
			// an already empty table reports false.
			long result = sdb.delete("myweightdata", null, null);
			
			if (result!=0) {  
	            flag = true;   
	        }  
		} catch (Exception e) {
			System.out.println("weight删除数据出错！"+e);
		}
		finally {
			if (sdb != null) {
				sdb.close();
			}
		}
		return flag;
	};
	
	//删除指定日期和时间的记录
	@Override
	public boolean deleteByIds(String[] dateAndTime){
		boolean flag = false;
		SQLiteDatabase sdb = null;
		try {
			sdb = dbHelper.getWritableDatabase();
			
			// dateAndTime holds the date, then the time.
			long result = sdb.delete("myweightdata", "thedate = ? and thetime = ?", dateAndTime);
			
			if (result!=-1) {  
	            flag = true;   
	        }  
		} catch (Exception e) {
			System.out.println("weight删除数据出错！"+e);
		}
		finally {
			if (sdb != null) {
				sdb.close();
			}
		}
		return flag;
	}

	//获取期间的有数据的dates
	public ArrayList getDistinctDates(String[] dateRange){
		ArrayList list = new ArrayList();
		SQLiteDatabase sdb = null;
		Cursor cur = null;
		try {
			sdb = dbHelper.getReadableDatabase();
			cur = sdb.query("myweightdata", null, "thedate between ? and ?", dateRange, null, null, "thedate");
			int column_count = cur.getColumnCount();
			while(cur.moveToNext()){
				for(int index = 0; index < column_count; index++ ){
					String columnName = cur.getColumnName(index); //get the field name, e.g. userid, thedate, thetime, ... , and so on...
					String tdVal = cur.getString(cur.getColumnIndex(columnName));
					// Only the thedate column is kept, and the contains check drops repeats when a
					// date has several rows.
					if((columnName.toString().equals("thedate"))&&(!list.contains(tdVal))){
						list.add(tdVal);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cur != null) {
				cur.close();
			}
			if (sdb != null) {
				sdb.close();
			}
		}
		return list;
	}
	
	//查询截至dateRange[1]的14天记录，无数据的日期补空记录
	@Override
	public ArrayList queryPending(String[] dateRange) {
		ArrayList bodyList = new ArrayList();
		ArrayList distinctDates = new ArrayList();
		distinctDates = this.getDistinctDates(dateRange);
		ArrayList completeDates = new ArrayList();
		// Builds exactly 14 dates ending at dateRange[1], newest first. For example, an end date on
		// the 15th gives the 15th back to the 2nd.
		String tempDate = dateRange[1];
		for (int i=14;i>0;i--){
			completeDates.add(tempDate);
			tempDate = previousDay(tempDate);
		}//end for i=14
		Iterator it = completeDates.iterator();
		while(it.hasNext()){
		    String tdVal = (String) it.next();
		    // Only dates inside dateRange count as having data. A start later than the 14th
		    // day back leaves the earlier days blank even when rows exist.
		    if(distinctDates.contains(tdVal)){
		    	// Each date with data costs a separate findByDate query, which opens its own
		    	// database and returns the row with the highest weight for that day.
		    	bodyList.add(this.findByDate(tdVal));
		    }else{
		    	BodyRecord item = new BodyRecord();
    			item.setDate(tdVal);
    			bodyList.add(item);
		    }
		}
		// The dates were built newest first, so reversing yields oldest first: index 0 is 13 days
		// before dateRange[1] and index 13 is dateRange[1] itself.
		Collections.reverse(bodyList);
		
		return bodyList;
	}

	//查询截至dateRange[1]的31天记录，无数据的日期补空记录
	@Override
	public ArrayList queryDone(String[] dateRange) {
		ArrayList bodyList = new ArrayList();
		ArrayList distinctDates = new ArrayList();
		distinctDates = this.getDistinctDates(dateRange);
		ArrayList completeDates = new ArrayList();
		String tempDate = dateRange[1];
		// The same as queryPending, but over 31 days ending at dateRange[1].
		for (int i=31;i>0;i--){
			completeDates.add(tempDate);
			tempDate = previousDay(tempDate);
		}//end for i=31
		Iterator it = completeDates.iterator();
		while(it.hasNext()){
		    String tdVal = (String) it.next();
		    if(distinctDates.contains(tdVal)){
		    	bodyList.add(this.findByDate(tdVal));
		    }else{
		    	BodyRecord item = new BodyRecord();
    			item.setDate(tdVal);
    			bodyList.add(item);
		    }
		}
		// Reversed as in queryPending, so the 31 entries run oldest to newest; an end date on the
		// 31st of a 31-day month gives the 1st through the 31st.
		Collections.reverse(bodyList);
		return bodyList;
	}

}
