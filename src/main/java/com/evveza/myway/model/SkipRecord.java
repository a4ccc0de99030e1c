/*
 * Holds one record's totals for a user on a date string: skip count, calories, activity time,
 * speed and fat burnt. Fields are set and read through accessors. getDay pulls the day of the
 * month out of the date, and toString prints every field for logging.
 */
package com.evveza.myway.model;

public class SkipRecord {
	private String userId;
	private String date;
	private int skipCount;
	private int calories;
	private int activityTime;
	private float fatBurnt;

	public int getActivityTime() {
		return activityTime;
	}

	public void setFatBurnt(float fatBurnt) {
		this.fatBurnt = fatBurnt;
	}

	public void setActivityTime(int activityTime) {
		this.activityTime = activityTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getSkipCount() {
		return skipCount;
	}


	public void setSkipCount(int skipCount) {
		this.skipCount = skipCount;
	}

	public void setDate(String date) {
		this.date = date;
	}


	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}


	private int speed;

	public float getFatBurnt() {
		return fatBurnt;
	}
	/**
	 * Uses the same substring(8, 10) rule as ActivitySummary.getDay and expects yyyy-MM-dd, so a
	 * day of "31" gives 31. The date stays null until setDate, and this throws before then.
	 */
	public int getDay()
	{
		return Integer.parseInt(date.substring(8,10));
	}


	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("userId:");
		sb.append(userId);
		sb.append("  date:");
		sb.append(date);
		sb.append("  activityTime:");
		sb.append(activityTime);
		sb.append("  skipCount:");
		sb.append(skipCount);
		sb.append(" calories:");
		sb.append(calories);
		sb.append(" speed:");
		sb.append(speed);
		sb.append(" fatBurnt:");
		sb.append(fatBurnt);

		return sb.toString();
	}






}
