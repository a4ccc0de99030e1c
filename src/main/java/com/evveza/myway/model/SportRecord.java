/*
 * Holds one sport record: an id, start and end times as yyyy-MM-dd HH:mm text, and a count.
 * Getters split those times into a date, shown year first for ja or zh and day first otherwise,
 * and an HH:mm clock. getDurationMinutes parses both times through minutesBetween, and
 * getEfficiency turns count and duration into a percentage. All of these read startTime or
 * endTime, so both must be set first.
 */
package com.evveza.myway.model;

import com.evveza.myway.connection.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportRecord {
	private String recordId;
	private String startTime;
	private String endTime;
	private int count;

	/**
	 * 计算time1与time2的间隔分钟数，time1必须比time2小，格式yyyy-MM-dd HH:mm
	 */
	private long minutesBetween(String time1, String time2)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d1 = sdf.parse(time1);
		Date d2 = sdf.parse(time2);
		// Integer division truncates toward zero: 09:00 to 10:30 gives 90, and an end before the
		// start gives a negative value.
		long mins = (d2.getTime() - d1.getTime()) / (1000 * 60);
		return mins;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Takes the first ten characters and splits them on '-'. year-month-day text becomes
	 * yyyy/MM/dd for ja and zh, and dd/MM/yyyy for any other AppUtil.language.
	 */
	public String getStartDateText() {
		String date = startTime.substring(0, 10);
		String[] temp = date.split("-");
		if (AppUtil.language.equalsIgnoreCase("ja")
				|| AppUtil.language.equalsIgnoreCase("zh")) {
			return temp[0] + "/" + temp[1] + "/" + temp[2];
		} else {
			return temp[2] + "/" + temp[1] + "/" + temp[0];
		}

	}
	/**
	 * Characters 11 to 15: the HH:mm part after the space.
	 */
	public String getStartClock() {
		return startTime.substring(11, 16);
	}

		public String getEndDateText() {
		String date = endTime.substring(0, 10);
		String[] temp = date.split("-");
		if (AppUtil.language.equalsIgnoreCase("ja")
				|| AppUtil.language.equalsIgnoreCase("zh")) {
			return temp[0] + "/" + temp[1] + "/" + temp[2];
		} else {
			return temp[2] + "/" + temp[1] + "/" + temp[0];
		}

	}

	public String getEndClock() {
		return endTime.substring(11, 16);
	}
	public long getDurationMinutes()
	{
		// A parse failure is printed and returns 0, the same result as equal start and end times,
		// so callers cannot tell the two apart.
		long duration=0L;
		try {
			duration=minutesBetween(startTime, endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return duration;
		
	}
	
	public int getEfficiency() {
		int efficiency=0;
		
		// count 51 over 510 minutes gives 90. Zero minutes yields 0. A count above the duration
		// gives a negative result.
		long duration = getDurationMinutes();
		if (duration == 0)
			return 0;
		// Multiplying by 1.0 forces floating-point division, and the cast truncates. Count 1 over
		// 3 minutes gives 66.67, stored as 66.
		efficiency=(int)((1-count*1.0/duration)*100);

		return efficiency;
		
	}
	


	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append(getRecordId());
		sb.append(" ");
		sb.append(getStartTime());
		sb.append(" ");
		sb.append(getEndTime());
		sb.append(" ");
		sb.append(getCount());
		return sb.toString();
	}




}
