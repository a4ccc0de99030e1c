/*
 * Static helpers for the calendar views: map a grid column to a Calendar weekday constant, pick
 * ARGB colour ints from day flags, and look up short weekday names in a table built at class load
 * from AppUtil.weekDayShort, whose entries 0 to 6 are read as Sunday to Saturday.
 */
package com.evveza.myway.calendar;

import com.evveza.myway.connection.AppUtil;

import java.util.Calendar;

public class CalendarUtils {
	private static final String[] weekNames = buildWeekNames();

	/**
	 * Returns a Calendar weekday (1 is Sunday) for column c. Monday-first gives 2+c, with 8
	 * wrapping to 1, so c=6 yields Sunday. Sunday-first gives 1+c. Any other first day gives -1.
	 */
	public static int cellWeekday(int c, int first) {
		int wd = -1;
		if (first == Calendar.MONDAY) {
			wd = 2 + c;
			if (wd > 7) {
				wd = 1;
			}
		}
		return (first == Calendar.SUNDAY) ? 1 + c : wd;
	}

	public static int textColor(boolean weekend) {
		int color = weekend ? 0xFF707070 : 0xFF666666;
		return color;

	}

	public static int cellBackground(boolean weekend, int dayOfWeek) {
		int color = weekend ? 0xff000000 : 0xffcccccc;
		return color;
	}

	public static int dayColor(boolean today, boolean active) {
		int color = 0xFFffffff;
		if (today) {
			color = 0xFFdffddf;
		}
		if (active) {
			color = 0xFF88bb88;
		}
		return color;
	}

	public static int fillColor(boolean today, boolean selected, int eventIdx) {
		int color = 0xFF000000;
		if (selected) {
			color = 0xFF002200;
		} else if (!today) {
			color = 0xFF000001;
		}

		return color;
	}

	/**
	 * Valid only for the Calendar constants 1 to 7; slots 0, 8 and 9 of the table are null.
	 */
	public static String weekName(int dayOfWeek) {
		return weekNames[dayOfWeek];
	}

	private static String[] buildWeekNames() {
		String[] week = new String[10];
		week[Calendar.SUNDAY] =AppUtil.weekDayShort[0];
		week[Calendar.MONDAY] = AppUtil.weekDayShort[1];
		week[Calendar.TUESDAY] = AppUtil.weekDayShort[2];
		week[Calendar.WEDNESDAY] = AppUtil.weekDayShort[3];
		week[Calendar.THURSDAY] = AppUtil.weekDayShort[4];
		week[Calendar.FRIDAY] = AppUtil.weekDayShort[5];
		week[Calendar.SATURDAY] = AppUtil.weekDayShort[6];

		return week;

	}
}
