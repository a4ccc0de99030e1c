/*
 * Holds one day's sleep figures (deep and light sleep, an awake count and a wake time) together
 * with a date string and a label, all filled through setters. getDay pulls the day number out of
 * the date, and summarize joins all six values into one line.
 */
package com.evveza.myway.model;

public class SleepDayRecord {

	private String date;
	private int deepSleep;
	private int lightSleep;
	private int awakeCount;
	private int wakeTime;
	private String label;

	public String getDate() {
		return date;
	}

	public void setLightSleep(int lightSleep) {
		this.lightSleep = lightSleep;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getLightSleep() {
		return lightSleep;
	}

	public void setDeepSleep(int deepsleep) {
		this.deepSleep = deepsleep;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getDeepSleep() {
		return deepSleep;
	}

	public void setAwakeCount(int awakeCount) {
		this.awakeCount = awakeCount;
	}

	public int getAwakeCount() {
		return awakeCount;
	}

	public void setWakeTime(int waketime) {
		this.wakeTime = waketime;
	}

	public int getWakeTime() {
		return wakeTime;
	}

	public String getLabel() {
		return  label;
	}
	
	// Day of month taken from characters 8-9 of the date string.
	public int getDay()
	{
		// The date must have at least ten characters, with digits at positions 8 and 9: "07" there
		// gives 7. A shorter date throws StringIndexOutOfBoundsException and a null date throws
		// NullPointerException.
		return Integer.parseInt(date.substring(8, 10));
	}
	
	public String summarize(){
		// The values are joined with single spaces in the order label, date, light, deep, awake
		// count, wake time; light comes before deep here. A null label or date prints as "null".
		return getLabel()+" "+ getDate()+" "+getLightSleep()+" "+
				getDeepSleep()+" "+getAwakeCount()+" "+getWakeTime();
	}

	
}
