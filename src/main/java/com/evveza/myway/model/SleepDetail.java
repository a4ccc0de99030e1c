/*
 * Carries the figures for one sleep detail: a title, a description, a score, and minute counts for
 * deep, light, REM, awake and nap time. Setters store whatever int they are given with no range
 * checks, so unset int fields stay 0 and unset strings stay null.
 */
package com.evveza.myway.model;

public class SleepDetail {

	private String title;
	private int deepMinutes;
	private int lightMinutes;
	private int remMinutes;
	private int awakeMinutes;
	private int napMinutes;
	private String description;
	private int score;

	public String getTitle() {
		return title;
	}

	public void setDeepMinutes(int deepMins) {
		this.deepMinutes = deepMins;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLightMinutes() {
		return lightMinutes;
	}

	public void setLightMinutes(int lightMins) {
		this.lightMinutes = lightMins;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAwakeMinutes() {
		return this.awakeMinutes;
	}

	public void setAwakeMinutes(int awakeMins) {
		this.awakeMinutes = awakeMins;
	}

	public int getRemMinutes() {
		return this.remMinutes;
	}

	public void setRemMinutes(int remMins) {
		this.remMinutes = remMins;
	}

	public int getScore() {
		return this.score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getNapMinutes() {
		return this.napMinutes;
	}

	public void setNapMinutes(int napMins) {
		this.napMinutes = napMins;
	}

}
