/*
 * Turns local activity records into the JSON strings that the step sync sends, with one builder
 * for daily step summaries and one for sleep sessions. Each builder walks the raw list in order
 * and casts each element to its record type. For each record it emits an originalData object that
 * holds the user's profile values next to the measurements. That object is nested inside a
 * top-level entry that repeats the key figures and adds the product id. The sleep builder uses
 * minutesBetween for its in-bed duration.
 */
package com.evveza.myway.japanese.sync;

import android.util.Log;

import com.evveza.myway.model.ActivitySummary;
import com.evveza.myway.model.SportRecord;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {

	private static final String logTag = PayloadBuilder.class.getSimpleName();

	/**
	 * Parses both strings as yyyy-MM-dd HH:mm and returns whole minutes from da to db. Integer
	 * division drops partial minutes, and the result is negative when db is earlier. For example,
	 * 23:00 to 06:30 on the next day gives 450.
	 */
	private static long minutesBetween(String da, String db)
			throws ParseException {
		long min = 1000 * 60;
		long between = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d1 = sdf.parse(da);
		Date d2 = sdf.parse(db);
		long diff = d2.getTime() - d1.getTime();
		between = diff / min;
		return between;
	}

	public static String buildStepJson(String productId,
			ArrayList data, boolean isMale, int userAge, int userHeight,
			int userWeight, int userStride) {
		String result = "";
		// Locale.US keeps the decimal separator a dot, so Double.valueOf can parse the formatted
		// distance back below.
		DecimalFormat df = new DecimalFormat("#0.0",
				new DecimalFormatSymbols(Locale.US));
		try {
			String sex = isMale ? "male" : "female";
			JSONArray stepdateArray = new JSONArray();
			JSONObject json = new JSONObject();
			int n = data.size();
			for (int i = 0; i < n; i++) {
				JSONObject originalData = new JSONObject();
				JSONObject downloadData = new JSONObject();
				ActivitySummary record = (ActivitySummary) data.get(i);
				String recordDate = record.getDate();
				String userid = record.getLabel();
				int timetravelled = record.getActiveMinutes();
				int stepstravelled = record.getStepCount();
				int caloriesburnt = record.getCalorieCount();
				String activityDistance;
				String activityAverageSpeed;
				// Records with zero calories are skipped entirely, so the output array can be
				// shorter than the input list.
				if (caloriesburnt != 0) {
					if (stepstravelled == 0) {
						activityDistance = "0";
						activityAverageSpeed = "0";
					} else {
						// Distance is steps times stride divided by 100000, kept to one decimal:
						// 10000 steps with stride 80 gives 8.0. Speed is then computed from that
						// rounded string, times 60 over active minutes, so 8.0 over 100 minutes
						// gives 4.8.
						activityDistance = df.format((stepstravelled
								* userStride * 1. / 100000));
						activityAverageSpeed = timetravelled == 0 ? "0" : df
								.format((Double.valueOf(activityDistance) * 60
										/ timetravelled * 1.));
					}
					originalData.put("stepsTravelled", stepstravelled);
					originalData.put("weight", userWeight);
					originalData.put("stride", userStride);
					originalData.put("unit", "Metric");
					originalData.put("theDate", recordDate);
					originalData.put("height", userHeight);
					originalData.put("activityDistance", activityDistance);
					originalData.put("age", userAge);
					originalData.put("name", userid);
					originalData.put("timeTravelled", timetravelled);
					originalData.put("caloriesBurnt", caloriesburnt);
					originalData.put("gender", sex);
					originalData.put("activityAverageSpeed",
							activityAverageSpeed);
					// activityTime is the active minutes converted to seconds.
					originalData.put("activityTime", timetravelled * 60);
					downloadData.put("originalData", originalData);
					downloadData.put("activityDistance", activityDistance);
					downloadData.put("activityAverageSpeed",
							activityAverageSpeed);
					downloadData.put("activityTime", timetravelled * 60);
					downloadData.put("id", productId);
					downloadData.put("stepsTravelled", stepstravelled);
					downloadData.put("caloriesBurnt", caloriesburnt);
					downloadData.put("theDate", recordDate);
					stepdateArray.put(downloadData);
				}
			}
			json.put("stepdate", stepdateArray);
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If JSON construction throws, result is still the empty string rather than a partial
		// document.
		return result;
	}

	public static String buildSleepJson(String productId,
			ArrayList data, boolean isMale, int userAge,
			int userHeight, int userWeight, int userStride)
			throws ParseException {
		String result = "";
		DecimalFormat df = new DecimalFormat("#0.0");
		String sex = isMale ? "male" : "female";
		try {
			JSONArray stepdateArray = new JSONArray();
			JSONObject json = new JSONObject();
			int n = data.size();
			for (int i = 0; i < n; i++) {
				JSONObject originalData = new JSONObject();
				JSONObject downloadData = new JSONObject();
				SportRecord record = (SportRecord) data.get(i);
				Log.e(logTag, "sleep:  " + record);
				String userid = record.getRecordId();
				// Start and end stay in the minute format that minutesBetween parses; appending
				// :00 adds seconds only for the output fields.
				String sleepStartDateTime = record.getStartTime() + ":00";
				String sleepEndDateTime = record.getEndTime() + ":00";
				int awakeTimes = record.getCount();
				// A ParseException here is not caught by the JSONException handler and propagates
				// to the caller.
				long sleepInBed = minutesBetween(record.getStartTime(),
						record.getEndTime());
				// asleepResting subtracts the wake count from the minutes in bed, and all minute
				// values are emitted times 60 as seconds: 450 minutes with 3 wakes gives
				// sleepInBed 27000 and asleepResting 26820.
				long asleepResting = sleepInBed - awakeTimes;
				originalData.put("age", userAge);
				originalData.put("Disrupted", awakeTimes * 60);
				originalData.put("awakeTimes", awakeTimes);
				originalData.put("weight", userWeight);
				originalData.put("stride", userStride);
				originalData.put("asleepResting", asleepResting * 60);
				originalData.put("sleepStartDateTime", sleepStartDateTime);
				originalData.put("gender", sex);
				originalData.put("name", userid);
				originalData.put("height", userHeight);
				originalData.put("sleepInBed", sleepInBed * 60);
				originalData.put("unit", "Metric");
				originalData.put("sleepEndDateTime", sleepEndDateTime);
				downloadData.put("originalData", originalData);
				downloadData.put("sleepEndDateTime", sleepEndDateTime);
				downloadData.put("id", productId);
				downloadData.put("sleepStartDateTime", sleepStartDateTime);
				downloadData.put("asleepResting", asleepResting * 60);
				downloadData.put("sleepInBed", sleepInBed * 60);
				downloadData.put("Disrupted", awakeTimes * 60);
				stepdateArray.put(downloadData);
			}
			json.put("sleepDate", stepdateArray);
			result = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
