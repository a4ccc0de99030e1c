/*
 * On a background thread, picks the sleep session with the longest duration, loads that session's
 * stored fragments page by page, and hands the result to the activity. run first maps each
 * session's start time to its length in minutes and keeps the largest. It then finds the session
 * with that start time and reads that session's pages from the fragment table, keyed by the start
 * time. The merged fragment data and the date of the last fragment read go into static AppUtil
 * fields, and the session goes out as message 221 on the activity's uiHandler.
 */
package com.spark.myway.heaband;

import android.os.Message;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepFragmentDaoImpl;
import com.evveza.myway.dao2.RowDao;
import com.evveza.myway.model.SleepFragment2;
import com.evveza.myway.model.SleepSession;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@SuppressWarnings({"unchecked","rawtypes"})
class BestSleepAnalysisThread extends Thread {
	final Heaband_Sleep_Tracker_Activity activity;

	SleepSession bestRecord;
	// Raw list of SleepSession objects; run reads it twice and never changes it.
	List records;

	public BestSleepAnalysisThread(Heaband_Sleep_Tracker_Activity activity,
			List records) {
		super();
		this.activity = activity;
		this.records = records;
	}

	public void run() {
		Map rMap = new HashMap();
		for (Iterator iterator = records.iterator(); iterator.hasNext();) {
			SleepSession record = (SleepSession) iterator.next();
			try {
				// Keyed by start time, so sessions sharing a start time keep only the last one's
				// duration; a session whose times fail to parse is left out of the map.
				rMap.put(record.getStartTime(), activity.minutesBetween(
						record.getStartTime(), record.getEndTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// 获取睡眠时长最长的日期
		long mostEffective = 0;
		String bestDate = "";

		for (Iterator iterator2 = rMap.entrySet().iterator(); iterator2
				.hasNext();) {
			Entry eee = (Entry) iterator2.next();
			long value = (Long) eee.getValue();
			// With >= a zero-minute session can still be chosen, and ties go to whichever equal
			// entry the map iterates last.
			if (value >= mostEffective) {
				bestDate = (String) eee.getKey();
				mostEffective = value;
			}
		}
		// 获取该日期对应的记录
		for (Iterator iterator = records.iterator(); iterator.hasNext();) {
			SleepSession record = (SleepSession) iterator.next();
			if (record.getStartTime().equals(bestDate)) {
				bestRecord = record;
			}
		}
		SleepFragment2 fragment = new SleepFragment2();
		RowDao fragmentDao = new SleepFragmentDaoImpl(
				activity.getApplicationContext());
		// 按每页16条计算需要读取的片段页数
		int pages = (bestRecord.getQuality() / 16);
		// Pages round up: a quality of 35 gives 2 full pages plus 3 left over, so 3 pages,
		// numbered 1 to 3 and passed to findOne as strings.
		if (bestRecord.getQuality() % 16 != 0) {
			pages++;
		}

		List sleepfrealist = new ArrayList();
		String hexData="";
		for (int i = 1; i <= pages; i++) {
			fragment = fragmentDao.findOne(bestRecord
					.getStartTime(), i + "");
			List fragdata = fragment.collectData(fragment.getFragmentLength());
			sleepfrealist.addAll(fragdata);
			hexData = hexData
					+ fragment.formatHex(fragment.getFragmentLength());
		}

		// These are set before the message is sent, so the handler for 221 finds them; if no page
		// was read, the date comes from the newly built fragment.
		AppUtil.pendingMessage = fragment.getDate();
		AppUtil. pendingList = sleepfrealist;

		Message msg = new Message();
		msg.what = 221;
		msg.obj = bestRecord;
		activity.uiHandler.sendMessage(msg);

	}
}
