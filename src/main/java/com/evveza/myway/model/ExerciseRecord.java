/*
 * Serializable holder for one exercise session's metrics, with a few derived views. setDate parses
 * a yyyy-MM-dd string into a Date that formatDate prints back in the same pattern. formatDuration
 * splits the duration, in seconds, into hours, minutes and seconds joined by unit labels the
 * caller supplies. getTrainModeName maps mode codes "1" to "3" to English names.
 */
package com.evveza.myway.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExerciseRecord implements Serializable {
	private String id;
	private String time;
	private Date date;
	private String userId;
	private float calories;
	private float cadenceAvg;
	private float cadenceMax;
	private float distance;
	private float speedAvg;
	private float speedMax;
	private float odo;
	
	private String trainMode;
	private String trainDate;
	private String notes;
	private String comment = "";
	
	private int duration; // in seconds
	private int type = 0;
	
	private String source;
	
	/**
	 * Returns an empty string when no date was set or when setDate failed to parse its input.
	 */
	public String formatDate() {
		if (date == null) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}
	
	public String formatDuration(String hour, String minute, String second) {
		// For example, 3725 seconds gives "1" + hour + "2" + minute + "5" + second; the parts are
		// not zero-padded, so 3605 gives "1" + hour + "0" + minute + "5" + second.
		if (duration >= 3600) {
			return duration / 3600 + hour + (duration % 3600)/60 + minute + duration % 60 + second;
		} else if (duration < 3600 && duration >= 60) {
			return duration / 60 + minute + duration % 60 + second;
		} else {
			// Under a minute the minute part is the literal "00", so 42 seconds gives "00" +
			// minute + "42" + second.
			return "00" + minute + duration + second;
		}
	}
	
	public void setSpeedAvg(float speedAvg) {
		this.speedAvg = speedAvg;
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setDate(String date) {
		Date d = null;
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		try {
			d = formater.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.date = d;
	}
	
	public String getTrainModeName() {
		// Throws NullPointerException if trainMode was never set; codes other than "1", "2" and
		// "3" are returned unchanged.
		if (trainMode.equals("1"))
			return "Distance";
		if (trainMode.equals("2"))
			return "Calories";
		if (trainMode.equals("3"))
			return "Time";
		return trainMode;
	} 
	
	public void setSpeedMax(float speedMax) {
		this.speedMax = speedMax;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setCadenceAvg(float cadenceAvg) {
		this.cadenceAvg = cadenceAvg;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public void setTrainMode(String trainMode) {
		this.trainMode = trainMode;
	}
	
	public void setCadenceMax(float cadenceMax) {
		this.cadenceMax = cadenceMax;
	}
	
	public float getSpeedAvg() {
		return speedAvg;
	}
	
	public void setTrainDate(String trainDate) {
		this.trainDate = trainDate;
	}
	
	public void setOdo(float odo) {
		this.odo = odo;
	}

	public float getSpeedMax() {
		return speedMax;
	}
	
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public void setCalories(float calories) {
		this.calories = calories;
	}

	public float getCadenceAvg() {
		return cadenceAvg;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setDistance(float distance) {
		this.distance = distance;
	}
	
	public float getCadenceMax() {
		return cadenceMax;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public float getCalories() {
		return calories;
	}
	
	public int getType() {
		return type;
	}
	
	public float getDistance() {
		return distance;
	}
	
	public String toString() {
		return "userid=" + userId + ",thedate" + date + 
				",thetime" + time + "trainmode" + trainMode + "traindate" + 
				trainDate + "duration" + duration + 
				"speedavg"+ speedAvg +
				"speedmax"+ speedMax +
				"cadanceavg"+ cadenceAvg +
				"cadancemax"+ cadenceMax +
				"dst"+ distance+
				"odo" + odo;
	}
}
