/*
 * Holds a sleep summary for one title: awake, deep, light and REM figures, a nap count, whole
 * sleep hours and a status text. reset puts the summary back to an empty state under a new title,
 * and the setters then fill it in.
 */
package com.evveza.myway.model;

public class SleepSummary {

	private String title;
	private int awakeTime;
	private int deepSleep;
	private int lightSleep;
	private int remSleep;
	private String status;
	private int napCount;
	private int sleepHours;
	
	
	public int getSleepHours() {
		return sleepHours;
	}
	public void setSleepHours(int sleepHoures) {
		this.sleepHours = sleepHoures;
	}
	/**
	 * This clears all eight fields: status becomes "---", the title is replaced, and every number
	 * becomes 0. Use it to reuse one instance instead of building a new one.
	 */
	public void reset(String title) {
		setStatus("---");
		setTitle(title);
		setSleepHours(0);
		setDeepSleep(0);
		setLightSleep(0);
		setAwakeTime(0);
		setRemSleep(0);
		setNapCount(0);
	}
	public int getDeepSleep() {
		return this.deepSleep;
	}
	public void setDeepSleep(int mins) {
		this.deepSleep = mins;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getLightSleep() {
		return this.lightSleep;
	}
	public void setLightSleep(int mins) {
		this.lightSleep = mins;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getAwakeTime() {
		return this.awakeTime;
	}
	public void setAwakeTime(int mins) {
		this.awakeTime = mins;
	}
	public int getRemSleep() {
		return remSleep;
	}
	public void setRemSleep(int mins) {
		this.remSleep = mins;
	}
	public int getNapCount() {
		return this.napCount;
	}
	public void setNapCount(int mins) {
		this.napCount = mins;
	}
}
