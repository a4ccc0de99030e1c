/*
 * Serializable record of one day's sleep for a user. It holds start and end times, a date parsed
 * from yyyy-MM-dd, deep, light and REM totals, awake time, turns, snoring, score, status and a
 * remark, plus device, sync and client fields. setDate turns text into a Date and getDateString
 * turns it back; every other member only stores or returns a value. userId, syncTime, source,
 * appVersion, osVersion and channel have setters but no getter in this class.
 */
package com.evveza.myway.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyRecord implements Serializable {
	private String userId;
	private String startTime;
	private String endTime;
	/**
	 * Null until a setDate call parses its text. A failed parse sets it back to null.
	 */
	private Date date;

	/**
	 * Formats back to "yyyy-MM-dd". A fresh SimpleDateFormat per call avoids sharing that
	 * non-thread-safe class. Returns "" when date is null, that is before setDate or after a
	 * failed parse.
	 */
	public String getDateString() {
		if (date == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	private int totalSleep;
	/**
	 * Starts at 0 and changes only through setStatus.
	 */
	private int status = 0;

	private int deepSleep;
	private int lightSleep;
	private int remSleep;
	private int awakeTime;
	private int turnCount;
	private int snoreMinutes;
	private String remark;

	private int sleepScore;
	private String signature;

	private String deviceId;
	private String deviceName;
	private String deviceModel;
	private String firmware;

	private String syncToken;
	private String syncTime;
	private String source;
	private String appVersion;
	private String osVersion;
	private String channel;

	/**
	 * Stored as given. Nothing here derives totalSleep from the deep, light and REM values or
	 * checks that they add up.
	 */
	public void setTotalSleep(int totalSleep) {
		this.totalSleep = totalSleep;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setDeepSleep(int deepSleep) {
		this.deepSleep = deepSleep;
	}

	/**
	 * Unlike BodyRecord.setDate, this starts from null, so a failed parse clears any earlier date
	 * instead of keeping it. The formatter is lenient, so a month of 13 rolls into the next year
	 * rather than failing. Text after a valid leading date is ignored, because
	 * DateFormat.parse(String) does not have to consume the whole string.
	 */
	public void setDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// d is assigned on every path, so the field always reflects the latest call: either the
		// parsed Date or null.
		this.date = d;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setLightSleep(int lightSleep) {
		this.lightSleep = lightSleep;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getTotalSleep() {
		return totalSleep;
	}

	public void setAwakeTime(int awakeTime) {
		this.awakeTime = awakeTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getDeepSleep() {
		return deepSleep;
	}

	public void setSleepScore(int sleepScore) {
		this.sleepScore = sleepScore;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getLightSleep() {
		return lightSleep;
	}

	public void setRemSleep(int remSleep) {
		this.remSleep = remSleep;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getAwakeTime() {
		return awakeTime;
	}

	public void setTurnCount(int turnCount) {
		this.turnCount = turnCount;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getSleepScore() {
		return sleepScore;
	}

	public void setSnoreMinutes(int snoreMinutes) {
		this.snoreMinutes = snoreMinutes;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public int getRemSleep() {
		return remSleep;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public String getRemark() {
		return remark;
	}

	public void setSyncToken(String syncToken) {
		this.syncToken = syncToken;
	}

	public int getTurnCount() {
		return turnCount;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}

	public int getSnoreMinutes() {
		return snoreMinutes;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getFirmware() {
		return firmware;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSyncToken() {
		return syncToken;
	}

	/***
	 * 获取signature
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * 获取status
	 */
	public int getStatus() {
		return status;
	}
}
