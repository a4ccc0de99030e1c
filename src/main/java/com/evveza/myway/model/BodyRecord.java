/*
 * Serializable snapshot of one body measurement: weight, target weight, BMI, muscle, bone mass,
 * body fat, body water, visceral fat, heart rate, calories and user data. The constructor gives
 * most fields fixed defaults, some of them negative. The date is kept as a Date parsed from
 * yyyy-MM-dd text and formatted back by getDateText. toString joins most fields into a debug line
 * through getDateText, so it depends on a non-null date.
 */
package com.evveza.myway.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BodyRecord implements Serializable {
	/**
	 * Filled only by setDate. A null here makes getDateText, and with it toString, throw when they
	 * format it.
	 */
	private Date date;
	private String time;
	private float weight;
	private String planName;
	private float targetWeight;
	private float bmi;
	private float muscle;
	private float boneMass;
	private float bodyFat;
	private float bodyWater;
	private float visceralFat;
	private String userId;
	private int heartRate;
	private int calories;
	private int bodyAge;
	private int waterIntake;
	private int gender;
	private int age;
	private int height;

	/**
	 * The defaults run through the setters, so any rule added to a setter also applies to a new
	 * record. setUserId runs twice, and the later "--" is the value a new record keeps. Gender,
	 * age and height are not set here and keep Java's default of 0.
	 */
	public BodyRecord() {
		setUserId("");
		setHeartRate(0);
		setBmi(-1.0f);
		setBodyFat(0);
		setBodyWater(-6);
		setBoneMass(-2);
		setCalories(-10);
		setBodyAge(0);
		setWaterIntake(0);
		setMuscle(-5);
		setPlanName("plan");
		setTargetWeight(0);
		// SimpleDateFormat is lenient by default, so the zero month and day roll back into the
		// previous year instead of failing. getDateText therefore returns a normalized date, not
		// this text.
		setDate("2000-00-00");
		setTime("00:00");
		setUserId("--");
		setVisceralFat(0);
		setWeight(-2);
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTime() {
		return time;
	}

	public void setTargetWeight(float targetWeight) {
		this.targetWeight = targetWeight;
	}

	public void setBodyAge(int bodyAge) {
		this.bodyAge = bodyAge;
	}

	/**
	 * A failed parse prints the trace and keeps the previous date.
	 */
	public void setDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Seeding d with the current field is what lets the catch path store the old value back
		// unchanged.
		Date d = this.date;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.date = d;
	}

	public String getPlanName() {
		return planName;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getWeight() {
		return weight;
	}

	public void setMuscle(float muscle) {
		this.muscle = muscle;
	}

	public void setWaterIntake(int waterIntake) {
		this.waterIntake = waterIntake;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public float getBmi() {
		return bmi;
	}

	public void setBoneMass(float boneMass) {
		this.boneMass = boneMass;
	}

	public float getMuscle() {
		return muscle;
	}

	public void setBodyFat(float bodyFat) {
		this.bodyFat = bodyFat;
	}

	public float getBoneMass() {
		return boneMass;
	}

	public void setVisceralFat(float visceralFat) {
		this.visceralFat = visceralFat;
	}

	public float getBodyFat() {
		return bodyFat;
	}

	public void setBodyWater(float bodyWater) {
		this.bodyWater = bodyWater;
	}

	public float getVisceralFat() {
		return visceralFat;
	}

	public int getCalories() {
		return calories;
	}

	public float getBodyWater() {
		return bodyWater;
	}

	/**
	 * Returns the stored Date as yyyy-MM-dd. After the constructor's lenient default, the result
	 * differs from the text that was passed in.
	 */
	public String getDateText() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("userid:");
		sb.append(userId);
		sb.append(" date:");
		sb.append(getDateText());
		sb.append(" time:");
		sb.append(time);
		sb.append(" planname:");
		sb.append(planName);
		sb.append(" weight:");
		sb.append(weight);
		sb.append(" targetweight:");
		sb.append(targetWeight);
		sb.append(" bmi");
		sb.append(bmi);
		sb.append(" muscle:");
		sb.append(muscle);
		sb.append(" bonemass:");
		sb.append(boneMass);
		sb.append(" bodyfat:");
		sb.append(bodyFat);
		sb.append(" bodywater:");
		sb.append(bodyWater);
		sb.append(" viscerafat:");
		sb.append(visceralFat);
		sb.append(" calories:");
		sb.append(calories);
		return sb.toString();
	}
}
