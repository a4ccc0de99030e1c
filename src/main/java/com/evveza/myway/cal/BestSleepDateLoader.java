/*
 * Runs on its own thread to pick the sleep record with the most minutes between start and end. It
 * then reads that record's stored fragments and publishes their leading data and date through
 * AppUtil. Last, it hands the chosen record to the activity's uiHandler as message 953. The
 * AppUtil fields are written before the message is sent.
 */
package com.evveza.myway.cal;

import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepFragmentDao;
import com.evveza.myway.dao2.ResultDao;
import com.evveza.myway.model.SleepFragment;
import com.evveza.myway.model.SleepRecord;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//finds the longest sleep record and loads its fragments in the background.
class BestSleepDateLoader extends Thread {

	/**
	 * Starts as the caller's choice and keeps it when no record's start equals the best date, for
	 * example when records is empty and bestDate stays "".
	 */
	SleepRecord bestRecord;
	List records;
	final Cal_TabSleepTrackerActivity activity;

	public BestSleepDateLoader(Cal_TabSleepTrackerActivity activity, SleepRecord bestRecord,
			List records) {
		this.activity = activity;
		this.bestRecord = bestRecord;
		this.records = records;
	}

	@Override
	public void run() {
		// 读取数据
		Map map = new HashMap();
		for (Iterator iter = records.iterator(); iter.hasNext();) {
			SleepRecord sRecord = (SleepRecord) iter.next();
			try {
				// Keyed by the start string, so two records with the same start keep only the
				// later duration. A record whose times throw ParseException is left out.
				map.put(sRecord.getStart(), activity.minutesBetween(sRecord.getStart(),	sRecord.getEnd()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		long temp = 0;
		String bestDate = "";
		for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// With >=, a tie goes to whichever entry the HashMap yields last, and that order is
			// not defined. A zero-minute record still beats the initial 0.
			if ((Long) entry.getValue() >= temp) {
				bestDate = (String) entry.getKey();
				temp = (Long) entry.getValue();
			}
		}
		for (Iterator iter = records.iterator(); iter.hasNext();) {
			SleepRecord sRecord = (SleepRecord) iter.next();
			if (sRecord.getStart().equals(bestDate)) {
				bestRecord = sRecord;
			}
		}
		// 查询最好的一天的数据
		SleepFragment fragment = new SleepFragment();
		ResultDao stdao = new SleepFragmentDao(
				activity
				.getApplicationContext());
		// Ceiling of awake minutes over 16. For example, 40 gives 2 with remainder 8, so 3
		// fragments are read, keyed "1" to "3".
		int forLen = (bestRecord.getAwakeMinutes() / 16);
		if ((bestRecord.getAwakeMinutes() % 16) != 0) {
			forLen = forLen + 1;
		}
		
		List leading = new ArrayList();
		String datas = "";
		for (int j = 1; j <= forLen; j++) {
			fragment = stdao.findByKey(bestRecord.getStart(), j + "");
			Log.i(Cal_TabSleepTrackerActivity.TAG, "fragMent: "
					+ bestRecord.getAwakeMinutes() + "  从数据库中得到:-----------"
					+ fragment);
			// Leading data and hex text are appended in key order. The hex string only goes to the
			// log.
			leading.addAll(fragment.getLeadingData(fragment.getFragmentLen()));
			datas += fragment.getHexData(fragment.getFragmentLen());
		}
		// Takes the date of the last fragment read. When forLen is 0 the loop never runs, and this
		// is the empty SleepFragment created above.
		AppUtil.currentDate = fragment.getDate();
		AppUtil.historyList = leading;
		Log.i(Cal_TabSleepTrackerActivity.TAG, "hexadecimal:" + datas
				+ "\n length:" + datas.length());

		Message message = new Message();
		message.what = 953;
		// The message carries bestRecord as possibly replaced above, not the constructor argument.
		message.obj = bestRecord;
		activity.uiHandler.sendMessage(message);

	}

}
