/*
 * Opens the app's SQLite database "mywaysql.db" at schema version 6 and builds its tables. On a
 * fresh install, onCreate makes every table (users, step, sleep and sleep-fragment data for
 * several device kinds, profile, weight, heart rate, bike, messages, skip rope). Before creating
 * each table it calls tableExists, which queries sqlite_master through this same helper. On an
 * upgrade from version 5 to 6, onUpgrade adds only the bike table. Each table has an autoincrement
 * id and a userid column, so rows from different users share one table.
 */
package com.evveza.myway.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	/**
	 * The file name under the app's database directory; changing it starts a new, empty database
	 * instead of upgrading the old one.
	 */
	private static String dbName="mywaysql.db";
	/**
	 * When this number is higher than the version stored in the file, the framework calls
	 * onUpgrade with both numbers. Only the step from 5 to 6 is handled there.
	 */
	private static int dbVersion=6;
	
	
	/**
	 * Passing a null cursor factory gives default cursors; the file is not opened here but on the
	 * first get*Database call.
	 */
	public DatabaseHelper(Context context) {
		super(context, dbName, null, dbVersion);
	}
	 //判断该表是否存在 
	public boolean tableExists(String tablename)
	 {
	 boolean result = false; 
	 // A null name returns false before any database access, so onCreate would then create the
	 // table.
	 if(tablename == null)
	 {
	 return false; 
	 }
	 SQLiteDatabase db = null; 
	 try
	 {
	 db = this.getReadableDatabase(); 
	 // count(*) always yields exactly one row, so the answer comes from its value, not from
	 // whether a row exists. The name is bound as a parameter rather than spliced into the SQL.
	 String sql = "select count(*) as c from sqlite_master where type ='table' and name =? "; 
	 // The name is trimmed, so "user " and "user" match the same table.
	 Cursor cursor = db.rawQuery(sql, new String[] { tablename.trim() });
	 if(cursor.moveToNext())
	 {
	 int count = cursor.getInt(0);
	 if(count>0)
	 {
	 result = true; 
	 }
	 }
	 cursor.close();
	 }
	 catch (Exception e)
	 { 
	 }
	 // Any exception, including a failure to open the database, is swallowed and leaves result
	 // false, so a caller sees an error as "table missing".
	 return result; 
	 }
	
	/**
	 * Runs once, when the database file has no schema yet. Every block is independent: no table
	 * references another, so the blocks can be reordered or removed one by one.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建用户表
		if (!tableExists("user")) {
			// SQLite does not enforce varchar lengths, so userid, username and password can hold
			// longer strings than 20 characters.
			String sqluser = "create table user(id integer primary key autoincrement,userid varchar(20),username varchar(20),password varchar(20))";
			db.execSQL(sqluser);
		}
		//步数原始数据
		if (!tableExists("stepcountdata")) {
			String sqlstep = "create table stepcountdata(id integer primary key autoincrement,userid varchar(20),date VARCHAR(20), timetravelled INTEGER, stepstravelled INTEGER, caloriesburnt INTEGER)";
			db.execSQL(sqlstep);
		}
		
		// 卡路里运动数据
		if (!tableExists("calstepcountdata")) {
			// Same columns as stepcountdata, plus extravelled.
			String sqlcalstep = "create table calstepcountdata(id integer primary key autoincrement,userid varchar(20),date VARCHAR(20), timetravelled INTEGER, stepstravelled INTEGER, caloriesburnt INTEGER,extravelled INTEGER)";
			db.execSQL(sqlcalstep);
		}
		
		//睡眠数据
		if (!tableExists("sleeptrackerdata")) {
			String sqlsleep = "create table sleeptrackerdata (id integer primary key autoincrement,userid varchar(20),sleepstartdatetime VARCHAR(20), sleependdatetime VARCHAR(20), awaketimes INTEGER)";
			db.execSQL(sqlsleep);
		}
		
		// itoo睡眠数据
		if (!tableExists("calsleeptrackerdata")) {
			// Same layout as sleeptrackerdata, except that the last column is fragment instead of
			// awaketimes.
			String sqlcalsleep = "create table calsleeptrackerdata (id integer primary key autoincrement,userid varchar(20),sleepstartdatetime VARCHAR(20), sleependdatetime VARCHAR(20), fragment INTEGER)";
			db.execSQL(sqlcalsleep);
		}
		
		//睡眠碎片数据
		if (!tableExists("calsleepfragmentsqldata")) {
			// Each row holds one fragment: sleepindex and fragmentindex place it, fragmentlen
			// gives its length, and data_0 to data_15 hold at most sixteen values. A longer
			// fragment would need more columns here and in hbsleepfragmentsqldata.
			String sqlcalfragment = "create table calsleepfragmentsqldata(" +
					"id integer primary key autoincrement,userid varchar(20)," +
					"date VARCHAR(20)," +
					"sleepindex INTEGER," +
					"fragmentindex INTEGER," +
					"fragmentlen INTEGER," +
					"data_0 INTEGER," +
					"data_1 INTEGER," +
					"data_2 INTEGER," +
					"data_3 INTEGER," +
					"data_4 INTEGER," +
					"data_5 INTEGER," +
					"data_6 INTEGER," +
					"data_7 INTEGER," +
					"data_8 INTEGER," +
					"data_9 INTEGER," +
					"data_10 INTEGER," +
					"data_11 INTEGER," +
					"data_12 INTEGER," +
					"data_13 INTEGER," +
					"data_14 INTEGER," +
					"data_15 INTEGER" +
					")";
			db.execSQL(sqlcalfragment);
		}
		
		
		//个人信息
		if (!tableExists("profiledata")) {
			String sqlprofile = "create table profiledata (id integer primary key autoincrement,userid varchar(20),date VARCHAR(20), name VARCHAR(64), gender VARCHAR(64), unit VARCHAR(64), age INTEGER, height FLOAT, weight FLOAT, stride FLOAT)";
			db.execSQL(sqlprofile);
		}
		//我的体重
		if (!tableExists("myweightdata")) {
			// SQLite has no real date type; thedate gets NUMERIC affinity and keeps whatever text
			// or number is written to it.
			String sqlweight = "create table myweightdata("
					+"id integer primary key autoincrement,"
					+"userid varchar(20),"
					+"thedate date,"
					+"thetime varchar(20),"
					+"planname VARCHAR(20),"
					+"weight double,"
					+"targetweight float,"
					+"bmi float,"
					+"muscle float,"
					+"bonemass float,"
					+"bodyfat float,"
					+"bodywater float,"
					+"viscerafat float,"
					+"calories INTEGER,"
					+"gender INTEGER,"
					+"age INTEGER,"
					+"height INTEGER"
					+")";
			db.execSQL(sqlweight);
		}
		
		//心跳历史数据
		if (!tableExists("heartrate")) {
			// range_0 to range_5 are six integer columns, while the time and percentage columns
			// are text. heartlist has no enforced size limit despite varchar(4000).
			String heartrate = "create table heartrate("
					+"id integer primary key autoincrement,"
					+"userid varchar(20),"
					+"thedate date,"
					+"thetime varchar(20),"
					+"recordename VARCHAR(20),"
					+"range_0 INTEGER,"
					+"range_1 INTEGER,"
					+"range_2 INTEGER,"
					+"range_3 INTEGER,"
					+"range_4 INTEGER,"
					+"range_5 INTEGER,"
					+"totaltime varchar(20),"
					+"averageheart INTEGER,"
					+"maxheart INTEGER,"
					+"redlinetime varchar(20),"
					+"anaerobictime varchar(20),"
					+"aerobictime varchar(20),"
					+"fatburntime varchar(20),"
					+"easytime varchar(20),"
					
					+"redlineper varchar(20),"
					+"anaerobicper varchar(20),"
					+"aerobicper varchar(20),"
					+"fatburnper varchar(20),"
					+"easyper varchar(20),"
					+"heartlist varchar(4000)"
					+")";
			db.execSQL(heartrate);
		}
		//单车历史数据
		if (!tableExists("bike")) {
			// This column list must stay identical to the one in onUpgrade, so that fresh installs
			// and databases upgraded from version 5 end up with the same bike table.
			String bike = "create table bike("
					+"id integer primary key autoincrement,"
					+"userid varchar(20),"     //用户id
					+"thedate date,"           //日期
					+"thetime varchar(20),"    //具体时间
					+"trainmode varchar(20),"  //模式
					+"traindate varchar(20),"  //模式下得设置值
					+"duration integer,"       //duration
					+"speedavg float,"         //平均速度
					+"speedmax float,"         //最大速度
					+"cadanceavg float,"       //平均转速
					+"cadancemax float,"       //最大转速
					+"dst float,"              //距离
					+"odo float,"              //总距离
					+"calories float,"
					+"speedlist varchar(4000)," 
					+"cadancelist varchar(4000)," 
					+"heartlist varchar(4000),"
					+"lastheart integer"
					+")";
			db.execSQL(bike);
		}
		if (!tableExists("japaneseMessage")) {
			String japaneseMessage = "create table japaneseMessage("
					+ "id integer primary key autoincrement,"
					+ "userid varchar(20)," + "msgId VARCHAR(20),"
					+ "msgTime VARCHAR(20)," + "msgTitle VARCHAR(20),"
					+ "msgContent VARCHAR(4000)" + ")";
			db.execSQL(japaneseMessage);
		}
		//跳绳运动数据
		if (!tableExists("skipRopeDb")) {
			// fatBurnt is the only float column; the other measures are integers.
			String sqlcalstep = "create table skipRopeDb(id integer primary key autoincrement,"
					+ "userid varchar(20),"
					+ "date VARCHAR(20),"
					+ "activityTime INTEGER,"
					+ "skipCount INTEGER,"
					+ "calories INTEGER,"
					+ "speed INTEGER,"
					+ "fatBurnt float"
					+ ")";
			db.execSQL(sqlcalstep);
		}
		//创建hb的睡眠表
		if (!tableExists("hbsleeptrackerdata")) {
			// Same columns as calsleeptrackerdata, kept in a separate table for hb records.
			String hbsleep = "create table hbsleeptrackerdata (id integer primary key autoincrement,"
					+"userid varchar(20),"
					+"sleepstartdatetime VARCHAR(20), sleependdatetime VARCHAR(20), fragment INTEGER)";
			db.execSQL(hbsleep);
		}
		//创建hb的睡眠碎片数据
		if (!tableExists("hbsleepfragmentsqldata")) {
			// Same sixteen-slot fragment layout as calsleepfragmentsqldata.
			String hbsleepfragment = "create table hbsleepfragmentsqldata("
					+ "id integer primary key autoincrement,userid varchar(20),"
					+"date VARCHAR(20),"
					+"sleepindex INTEGER,"
					+ "fragmentindex INTEGER,"
					+"fragmentlen INTEGER,"
					+"data_0 INTEGER,"
					+"data_1 INTEGER,"
					+"data_2 INTEGER,"
					+"data_3 INTEGER,"
					+"data_4 INTEGER,"
					+"data_5 INTEGER,"
					+"data_6 INTEGER,"
					+"data_7 INTEGER,"
					+"data_8 INTEGER,"
					+"data_9 INTEGER,"
					+"data_10 INTEGER,"
					+"data_11 INTEGER,"
					+"data_12 INTEGER,"
					+"data_13 INTEGER,"
					+"data_14 INTEGER,"
					+"data_15 INTEGER"
					+")";
			db.execSQL(hbsleepfragment);
		}
		//创建hb的步数点数据
		if (!tableExists("hbstepcountdata")) {
			// Extends the calstepcountdata columns with distance and floors.
			String hbstep="create table hbstepcountdata("
					+"id integer primary key autoincrement,"
					+"userid varchar(20),"
					+"date VARCHAR(20),"
					+" timetravelled INTEGER,"
					+" stepstravelled INTEGER,"
					+" caloriesburnt INTEGER,"
					+"extravelled INTEGER,"
					+"distance INTEGER,"
					+ "floors INTEGER)";
			db.execSQL(hbstep);
		}
		//创建hb的15分钟点数据
		if (!tableExists("hbStepDetail")) {
			// One row per slotindex within a date, each holding mins, step, kcal, ex and floors
			// for that slot.
			String hbStepDetail="create table hbStepDetail("
					+"id integer primary key autoincrement,"
					+"userid varchar(20),"
					+"date VARCHAR(20),"//date
					+"slotindex INTEGER,"
					+"mins INTEGER,"
					+"step INTEGER,"
					+"kcal INTEGER,"
					+"ex INTEGER,"
					+"floors INTEGER)";
			db.execSQL(hbStepDetail);
		}
	}

	/**
	 * Called only when the stored version is lower than dbVersion. No table is dropped or altered,
	 * so existing rows survive.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Only the exact pair 5 to 6 is handled. From versions 1 to 4, for example, nothing is
		// created, and the version is still raised to 6.
		if(oldVersion==5&&newVersion==6)
		{
			//创建bike
			String bike = "create table bike("
					+"id integer primary key autoincrement,"
					+"userid varchar(20),"     //用户id
					+"thedate date,"           //日期
					+"thetime varchar(20),"    //具体时间
					+"trainmode varchar(20),"  //模式
					+"traindate varchar(20),"  //模式下得设置值
					+"duration integer,"       //duration
					+"speedavg float,"         //平均速度
					+"speedmax float,"         //最大速度
					+"cadanceavg float,"       //平均转速
					+"cadancemax float,"       //最大转速
					+"dst float,"              //距离
					+"odo float,"              //总距离
					+"calories float,"
					+"speedlist varchar(4000)," 
					+"cadancelist varchar(4000)," 
					+"heartlist varchar(4000),"
					+"lastheart integer"
					+")";
			db.execSQL(bike);
		}
	}

}
