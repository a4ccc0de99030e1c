/*
 * Turns lists of locally stored records into JSON strings for upload. Each entry repeats its
 * values at the top level and inside an originalData object that also carries the user's profile.
 * All entries sit in one array under a single key. A JSONException leaves the result as "".
 * buildSleepJson also lets a ParseException from its time arithmetic reach the caller.
 */
package com.evveza.myway.japanese.sync;

import com.evveza.myway.model.SleepDayRecord;
import com.evveza.myway.model.SleepRecord;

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

public class HealthJsonBuilder {

    private static final String TAG = HealthJsonBuilder.class.getSimpleName();

    /**
     * Returns whole minutes between two "yyyy-MM-dd HH:mm" times, truncated. For example, 23:00 to
     * 06:30 on the next day gives 450. The result is negative if the end comes before the start.
     */
    private static long parseMinutesBetween(String sleepStartDateTime ,String sleepEndDateTime) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date startDate = df.parse(sleepStartDateTime);
        Date endDate = df.parse(sleepEndDateTime);
        return (endDate.getTime()  - startDate.getTime() ) / 1000L / 60 ;
    }

    public static String buildActivityJson(String productId, ArrayList sleepList, boolean isMan, int age, int height, int weight, int stride) {
        String jsonString = "";
        // US symbols keep "." as the decimal separator, so Double.valueOf can read the formatted
        // distance back.
        DecimalFormat decimalFormat = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        try {
            String gender = "female";
            if (isMan)
                gender = "male";

            final JSONArray stepdata = new JSONArray();
            final JSONObject stepdatedata = new JSONObject();
            int count = sleepList.size();

            for (int index = 0; index < count; index++) {
                final JSONObject originalData = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                SleepDayRecord sleepDayRecord = (SleepDayRecord) sleepList.get(index);

                String stepDate = sleepDayRecord.getDate();
                String name = sleepDayRecord.getLabel();
                int timeTravelled = sleepDayRecord.getLightSleep();
                int stepsTravelled = sleepDayRecord.getDeepSleep();
                int caloriesBurnt = sleepDayRecord.getAwakeCount();
                int exercise = sleepDayRecord.getWakeTime();
                // Entries whose getAwakeCount value, sent as caloriesBurnt, is zero are left out.
                if (caloriesBurnt == 0) continue;

                String distance = "0";
                String avgSpeed = "0";

                if (stepsTravelled != 0) {  // 有走动
                    // Distance is steps×stride/100000 to one decimal. For example, 5000 steps with
                    // stride 80 give 4.0.
                    distance = decimalFormat.format((stepsTravelled * stride) * 1.0 / 100000);
                    // Speed is distance×60/timeTravelled, so 4.0 and 50 give 4.8. A time of zero
                    // keeps "0".
                    if (timeTravelled == 0 || Double.isNaN(Double.valueOf(distance) * 60 / timeTravelled)) {
                        avgSpeed = "0";
                    } else {
                        avgSpeed = decimalFormat.format(Double.valueOf(distance) * 60 / timeTravelled);
                    }
                }

                originalData.put("stepsTravelled", stepsTravelled);
                originalData.put("weight", weight);
                originalData.put("stride", stride);
                originalData.put("unit", "Metric");
                originalData.put("theDate", stepDate);
                originalData.put("height", height);
                originalData.put("activityDistance", distance);
                originalData.put("age", age);
                originalData.put("name", name);
                originalData.put("timeTravelled", timeTravelled);
                originalData.put("caloriesBurnt", caloriesBurnt);
                originalData.put("gender", gender);
                originalData.put("exercise", exercise);
                originalData.put("activityAverageSpeed", avgSpeed);
                originalData.put("activityTime", timeTravelled * 60);

                jsonObject.put("originalData", originalData);
                jsonObject.put("activityDistance", distance);
                jsonObject.put("activityAverageSpeed", avgSpeed);
                jsonObject.put("activityTime", timeTravelled * 60);
                jsonObject.put("id", productId);
                jsonObject.put("exercise", exercise);
                jsonObject.put("stepsTravelled", stepsTravelled);
                jsonObject.put("caloriesBurnt", caloriesBurnt);
                jsonObject.put("theDate", stepDate);

                stepdata.put(jsonObject);
            }


            // The array goes under the key "stepdate", even when empty.
            stepdatedata.put("stepdate", stepdata);

            jsonString = stepdatedata.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    /**
     * Each SleepRecord becomes one entry. Durations are sent in seconds, derived from minute
     * values.
     */
    public static String buildSleepJson(String productId, ArrayList sleepList, boolean isMan, int age, int height, int weight, int stride) throws ParseException {
        String jsonString = "";
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        String gender = "female";
        if (isMan)
            gender = "male";

        String sleepDetail;

        try {
            JSONArray sleepdata = new JSONArray();
            JSONObject sleepDatajson = new JSONObject();
            int count = sleepList.size();

            for (int index = 0; index < count; index++) {
                JSONObject originalData = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                SleepRecord sleepRecord = (SleepRecord) sleepList.get(index);

                String name = sleepRecord.getUserId();
                // ":00" is appended only to the sent times. parseMinutesBetween receives the raw
                // start and end.
                String sleepStartDateTime = sleepRecord.getStart() + ":00";
                String sleepEndDateTime = sleepRecord.getEnd() + ":00";

                int Disrupted = sleepRecord.getAwakeMinutes();
                String sleepDetailStr = sleepRecord.getRemark();

                sleepDetail = sleepDetailStr;
                long TimeInBed = parseMinutesBetween(sleepRecord.getStart() , sleepRecord.getEnd());     // 在床上的分钟

                originalData.put("age", age);
                // Worked example: 450 minutes in bed with 30 awake give sleepInBed 27000,
                // Disrupted 1800 and asleepResting (450-30)×60=25200.
                originalData.put("Disrupted", Disrupted * 60);
                originalData.put("sleepDetail", sleepDetail);
                originalData.put("weight", weight);
                originalData.put("stride", stride);
                originalData.put("asleepResting", (TimeInBed - Disrupted) * 60);
                originalData.put("sleepStartDateTime", sleepStartDateTime);
                originalData.put("gender", gender);
                originalData.put("name", name);
                originalData.put("height", height);
                originalData.put("sleepInBed", TimeInBed * 60);
                originalData.put("unit", "Metric");
                originalData.put("sleepEndDateTime", sleepEndDateTime);

                jsonObject.put("originalData", originalData);
                jsonObject.put("sleepEndDateTime", sleepEndDateTime);
                jsonObject.put("id", productId);
                // This is the record's remark, which DataSyncTask.loadActivityRecords fills with
                // the joined fragment hex.
                jsonObject.put("sleepDetail", sleepDetail);//   hex
                jsonObject.put("sleepStartDateTime", sleepStartDateTime);
                jsonObject.put("asleepResting", (TimeInBed - Disrupted) * 60);
                jsonObject.put("sleepInBed", TimeInBed * 60);
                jsonObject.put("Disrupted", Disrupted * 60);

                sleepdata.put(jsonObject);
            }

            // All entries go under "sleepDate", even when empty.
            sleepDatajson.put("sleepDate", sleepdata);

            jsonString = sleepDatajson.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }
}
