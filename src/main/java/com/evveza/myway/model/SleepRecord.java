/*
 * Holds one sleep period as start and end strings in "yyyy-MM-dd HH:mm" form, plus the minutes
 * spent awake. The date getters reorder the date part according to AppUtil.language, and the clock
 * getters cut out HH:mm. getDurationMinutes parses both times, and getEfficiency builds on that
 * duration.
 */
package com.evveza.myway.model;

import com.evveza.myway.connection.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SleepRecord {
	private String userId;
	private String start;
	private String end;
	private int awakeMinutes;
	private String remark;
	
	private long minutesBetween(String startTime, String endTime) throws ParseException {
		String format = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d1 = sdf.parse(startTime);
		Date d2 = sdf.parse(endTime);
		long diff = d2.getTime() - d1.getTime();
		// Integer division truncates toward zero, giving whole minutes; end before start gives a
		// negative count.
		long minutes = diff / (1000 * 60);
		return minutes;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setAwakeMinutes(int awakeMinutes) {
		this.awakeMinutes = awakeMinutes;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public int getAwakeMinutes() {
		return awakeMinutes;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}
	
	public String getStartDate() {
		// A start in "yyyy-MM-dd HH:mm" form yields yyyy/MM/dd for ja and zh and dd/MM/yyyy for
		// any other language.
		String dateFormated = start.substring(0, 10);
		String part[] = dateFormated.split("-");
		if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
			return part[0]+"/"+part[1]+"/"+part[2];
		else
			return part[2]+"/"+part[1]+"/"+part[0];
	}
	
	public String getStartClock() {
		// Characters 11 to 15 are the HH:mm part; a shorter string throws
		// StringIndexOutOfBoundsException.
		return start.substring(11, 16);
	}
	
	public String getEndDate() {
		String dateFormated = end.substring(0, 10);
		String part[] = dateFormated.split("-");
		if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh"))
			return part[0]+"/"+part[1]+"/"+part[2];
		else
			return part[2]+"/"+part[1]+"/"+part[0];
	}
	
	public String getEndClock() {
		return end.substring(11, 16);
	}
	
	public long getDurationMinutes() {
		long minutes = 0;
		try {
			minutes = minutesBetween(start, end);
		} catch (ParseException e) {
			// An unparseable start or end is logged and yields 0 minutes.
			e.printStackTrace();
		}
		return minutes;
	}
	
	/*
	 * Sleep efficiency = hours scored as sleep / hours you are in bed
	 */
	public int getEfficiency() {
		long duration = getDurationMinutes();
		// Avoids division by zero, which also covers a parse failure.
		if (duration == 0)
			return 0;
		// For example, 480 minutes in bed with 60 awake gives 1 - 0.125 = 0.875, truncated to 87;
		// awakeMinutes above the duration makes the result negative.
		double value = 1 - (awakeMinutes * 1.0 / duration);
		return (int)(value * 100);
	}
	
	public String toString() {
		return getUserId() + "((" + getStart() + "--"+ getEnd() + " ))" + getAwakeMinutes() + "***" + getRemark();
	}
}
