/*
 * Holds one sleep session: a date, a quality value, start and end timestamps, and a note. The
 * timestamps are expected as "yyyy-MM-dd HH:mm" strings. minutesBetween parses them to get the
 * duration, the clock getters slice out the time, and the date formatters reorder the date part
 * according to AppUtil.language.
 */
package com.evveza.myway.model;

import com.evveza.myway.connection.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SleepSession {

	private String date;
	private int quality;
	private String startTime;
	private String endTime;
	private String note;


	/**
	 * Both strings are parsed with the same pattern in the default time zone. If the end is before
	 * the start the result is negative, and if either string does not match the pattern a
	 * ParseException is thrown.
	 */
	private long minutesBetween(String st, String et) throws ParseException{
		long diff = 0;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d1;
		Date d2;

		d1 = format.parse(st);
		d2 = format.parse(et);

		// Integer division truncates to whole minutes. For example, 22:30 to 06:15 on the next day
		// is 27,900,000 ms, which gives 465.
		diff = (d2.getTime() - d1.getTime() ) / 60000;

		return diff;
	}
	public String getDate() {
		return date;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setDate(String date) {
		this.date = date;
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

	public int getQuality() {
		return quality;
	}

	public String getNote()
	{
		return note;
	}
	// Japanese and Chinese use year/month/day, everything else day/month/year.
	public String formatStartDate() {


		// The first ten characters split on "-" give year, month and day in that order; a string
		// shorter than ten characters throws.
		String[] formattedDate = startTime.substring(0, 10).split("-");
		if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
			return formattedDate[0] + "/" + formattedDate[1] + "/" + formattedDate[2];
		} else {
			return formattedDate[2] + "/" + formattedDate[1] + "/" + formattedDate[0];
		}
	}

	public String getStartClock()
	{
		// Characters 11 to 15 are the "HH:mm" part, for example "06:15".
		return startTime.substring(11, 16);
	}

	public String formatEndDate() {
		String[] formattedDate = endTime.substring(0, 10).split("-");

		if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
			return formattedDate[0] + "/" + formattedDate[1] + "/" + formattedDate[2];
		} else {
			return formattedDate[2] + "/" + formattedDate[1] + "/" + formattedDate[0];
		}
	}

	public String getEndClock()
	{
		return endTime.substring(11, 16);
	}
	public long getDurationMinutes()
	{
		long minutes = 0;

		try {
			// A parse failure only prints the stack trace and then falls through to return 0, so a
			// result of 0 can mean either equal times or a timestamp that could not be parsed.
			minutes = minutesBetween(startTime, endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return minutes;
	}

	@Override
	public String toString(){
		return getDate()+("((")+getStartTime()+"--"+getEndTime() + (" ))")+getQuality()+"***"+getNote();

	}



}
