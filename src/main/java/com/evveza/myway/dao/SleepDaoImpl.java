/*
 * Stores and reads sleep sessions in the SQLite table hbsleeptrackerdata through a DatabaseHelper
 * created once per instance. Each method opens its own database handle and runs one insert,
 * update, delete or query. It then closes the handle, and any cursor, in finally, so calls share
 * no open connection and may come in any order. Errors are caught and printed, so callers get
 * false, an empty or partial list, or a partly filled SleepSession instead of an exception. The
 * three query methods turn each row into a SleepSession by matching column names.
 */
package com.evveza.myway.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evveza.myway.dao2.NamedDao;
import com.evveza.myway.database.DatabaseHelper;
import com.evveza.myway.model.SleepSession;

import java.util.ArrayList;
import java.util.List;

public class SleepDaoImpl implements NamedDao {
	/**
	 * Set in the constructor; every method asks it for a fresh database and closes that database
	 * before returning.
	 */
	DatabaseHelper dbHelper = null;

	public SleepDaoImpl(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	// 添加一条睡眠记录
	@Override
	public boolean insert(ContentValues cv) {
		SQLiteDatabase database = null;
		boolean flag = false;
		try {
			database = dbHelper.getWritableDatabase();

			// SQLiteDatabase.insert returns the new row id, or -1 on failure, so only -1 maps to
			// false.
			long isSuccess = database.insert("hbsleeptrackerdata", null, cv);
			if (isSuccess != -1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			System.out.println("data insert to hb_SleepDao is error!" + e);
		} finally {
			if (database != null) {
				database.close();
			}

		}
		return flag;
	}

	// 清空睡眠数据表
	@Override
	public boolean clear() {
		SQLiteDatabase database = null;
		boolean flag = false;
		try {
			database = dbHelper.getWritableDatabase();
			// A null where clause deletes every row and returns how many were removed, so an
			// already empty table gives false even though the delete succeeded.
			int count = database.delete("hbsleeptrackerdata", null, null);
			if (count != 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			System.out.println("cal_删除Sleep数据出错" + e);
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	// 更新睡眠数据
	@Override
	public boolean update(ContentValues cv, String selection,
			String[] selectionArgs) {
		boolean flag = false;
		SQLiteDatabase database = null;
		try {
			database = dbHelper.getWritableDatabase();
			int updateCount = database.update("hbsleeptrackerdata", cv,
					selection, selectionArgs);
			// update reports the count of rows changed, so this is false when nothing matched or
			// an exception was caught.
			if (updateCount > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			System.out.println("cal_updateOneSleep更新数据出错" + e);
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return flag;
	}

	// 根据查询条件，查询一个睡眠记录 就根据开始时间
	@Override
	public SleepSession findOne(String startDateTime) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		SleepSession newSleep = new SleepSession();
		try {
			database = dbHelper.getReadableDatabase();
			// 高级查询语法 第一个参数，表示是否去除重复，
			cursor = database.query(true, "hbsleeptrackerdata", null,
					"sleepstartdatetime = ?", new String[] { startDateTime }, null,
					null, null, null);
			// 获取表的列数
			int numOfColums = cursor.getColumnCount();
			// Each matching row overwrites the same newSleep, so when several rows share the start
			// time the last one read wins; with no match the object comes back with no setter
			// called.
			while (cursor.moveToNext()) {
				for (int i = 0; i < numOfColums; i++) {
					// 保存表的列名
					String colName = cursor.getColumnName(i);
					// 根据表中的某一列名，获取其对应的数值
					String colValue = cursor.getString(cursor
							.getColumnIndex(colName));
					// The userid column is stored through setDate; columns not named in this chain
					// are read but ignored.
					if (colName.toString().equals("userid")) {
						newSleep.setDate(colValue);
					} else if (colName.toString().equals("sleepstartdatetime")) {
						newSleep.setStartTime(colValue);
					} else if (colName.toString().equals("sleependdatetime")) {
						newSleep.setEndTime(colValue);
					} else if (colName.toString().equals("fragment")) {
						// A null or non-numeric fragment value makes parseInt throw; the catch
						// then returns newSleep holding only the columns set before this one.
						newSleep.setQuality(Integer.parseInt(colValue));
					}
				}
			}
		} catch (Exception e) {
			System.out.println("calsleep查找数据findOneSleepRecord出错" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		// newSleep is created before the try, so this method never returns null, even when the
		// query fails.
		return newSleep;
	}

	// 根据一天查询各个睡眠记录
	@Override
	public List loadList(String date) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		List results = new ArrayList();
		try {
			database = dbHelper.getReadableDatabase();
			// The pattern keeps the first 10 characters of date and wraps them in %, so any start
			// time containing that text matches; a 16-character date keeps its first 10. A date
			// shorter than 10 characters throws StringIndexOutOfBoundsException, which the catch
			// turns into an empty list.
			cursor = database.query("hbsleeptrackerdata", null,
					"sleepstartdatetime like ?",
					new String[] { "%" + date.substring(0, 10) + "%" },
					null, null, null);
			int numOfColums = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				// A new SleepSession per row, so the list holds one entry for each matching row,
				// in the order the cursor returns them.
				SleepSession eachSleep = new SleepSession();
				for (int i = 0; i < numOfColums; i++) {
					String colName = cursor.getColumnName(i);
					String colValue = cursor.getString(cursor
							.getColumnIndex(colName));
					if (colName.toString().equals("userid")) {
						eachSleep.setDate(colValue);
					} else if (colName.toString().equals("sleepstartdatetime")) {
						eachSleep.setStartTime(colValue);
					} else if (colName.toString().equals("sleependdatetime")) {
						eachSleep.setEndTime(colValue);
					} else if (colName.toString().equals("fragment")) {
						eachSleep.setQuality(Integer.parseInt(colValue));
					}
				}
				results.add(eachSleep);
			}
		} catch (Exception e) {
			System.out.println("cal_sleep查询数据findOneDaySleepsByDate出错" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return results;
	}

	// 加载某个日期所在月份的睡眠数据
	@Override
	public List listByKey(String date) {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		List results = new ArrayList();
		try {
			database = dbHelper.getReadableDatabase();
			// Works like loadList but keeps only the first 7 characters of date, so the shorter
			// text matches more start times; input shorter than 7 characters ends in the catch
			// with an empty list.
			cursor = database.query("hbsleeptrackerdata", null, "sleepstartdatetime like ?", new String[]{"%" + date.substring(0,7) + "%"}, null, null , null);
			int numOfColums = cursor.getColumnCount();
			while(cursor.moveToNext())
			{
				SleepSession eachSleep = new SleepSession();
				for(int i = 0; i<numOfColums;i++)
				{
					String colName = cursor.getColumnName(i);
					String colValue = cursor.getString(cursor.getColumnIndex(colName));
					if(colName.toString().equals("userid"))
					{
						eachSleep.setDate(colValue);
					}
					else if(colName.toString().equals("sleepstartdatetime")){
						eachSleep.setStartTime(colValue);
					}
					else if(colName.toString().equals("sleependdatetime")){
						eachSleep.setEndTime(colValue);
					}
					else if(colName.toString().equals("fragment")){
						eachSleep.setQuality(Integer.parseInt(colValue));
					}
				}
				results.add(eachSleep);
			}
		}
		catch(Exception e)
		{
			System.out.println("Hb_Sleep查询数据findOneMonthSleepsByDate出错" + e);
		}
		finally{
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return results;
	}
}
