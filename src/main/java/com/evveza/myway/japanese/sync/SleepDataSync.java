/*
 * Runs one sleep-record sync on a worker thread. run reads the profile from preferences, pauses,
 * then asks the server for a date range with a signed request. The XML reply either names a range,
 * which uploadData fills with the local nights in it, or carries nights to import; saveSleepData
 * writes those, and the range comes back null, so nothing is uploaded. Each request is signed with
 * a fresh eight-digit nonce, and pwd, nc and ss in one request all come from that same nonce. The
 * handler gets what 156 after the range request, after a completed import and after the upload, so
 * a run posts at most two messages.
 */
package com.evveza.myway.japanese.sync;

// Cloud sync of the pedometer (BT001) sleep records in sleeptrackerdata: the twin of DataSyncTask.
// Asks the server's date range (Constract, dateType=2), then uploads the local nights in it, or
// imports the nights the server sends. Every step ends with what=156 to the caller's handler
// (SleepTrackerTimeoutHandler).

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao2;
import com.evveza.myway.dao2.TagDao;
import com.evveza.myway.japanese.login.PasswordCrypt;
import com.evveza.myway.japanese.login.PasswordKeyHelper;
import com.evveza.myway.japanese.net.ContractDateTwoHttp;
import com.evveza.myway.japanese.net.UploadSecondHttp;
import com.evveza.myway.model.SportRecord;

import java.io.IOException;
import java.io.StringReader;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SleepDataSync implements Runnable {

    private static final String TAG = SleepDataSync.class.getSimpleName();
    private String productId = "";
    private String password = "";
    private String startTime;
    private String endTime;
    private Handler handler;
    private Context context;
    private SharedPreferences prefs;

    /**
     * Profile values filled by loadPreferences and sent with every upload body.
     */
    int userAge;
    boolean isMale;
    int userHeight, userWeight, userStride;

    /**
     * Empty until run replaces it with fetchDateRange's result; uploadData reads elements 0 and 1
     * as the first and last day.
     */
    ArrayList dateRange = new ArrayList();

    /**
     * productId must be non-null because it is lowercased here, and that lowercase form goes into
     * both the request maps and the signed strings. Nothing is sent until run is called.
     */
    public SleepDataSync(String productId, String password, String startTime, String endTime, Handler handler, Context context) {
        this.productId = productId.toLowerCase();
        this.password = password;
        this.startTime = startTime;
        this.endTime = endTime;
        this.handler = handler;
        this.context = context;
    }

    // The sleep records of every day from startDay to endDay ("yyyy-MM-dd")
    private ArrayList loadSleepRecords(String startDay, String endDay) {
        TagDao sleepDao = new SleepDao2(this.context);
        ArrayList records = new ArrayList();
        List<String> days = new ArrayList<String>();
        String day = startDay;
        // Day strings are compared as text, which orders "yyyy-MM-dd" values by date; each day
        // before endDay is collected while stepping one day at a time.
        while (day.compareTo(endDay) < 0) {
            days.add(day);
            day = AppUtil.getNextDate(day);
        }
        // endDay is added only when stepping lands exactly on it, so a start one day before the
        // end gives two days, and a start after the end gives none.
        if (day.compareTo(endDay) == 0) {
            days.add(day);
        }
        // A day may hold several records; all of them are appended in day order.
        for (String aDay : days) {
            List<SportRecord> sleepRecords = sleepDao.loadList(aDay);
            records.addAll(sleepRecords);
        }
        return records;
    }

    /**
     * Needs dateRange to hold two strings; run calls this only after a non-null, non-empty range
     * came back.
     */
    private void uploadData() throws ParseException {
        ArrayList list = loadSleepRecords((String) dateRange.get(0), (String) dateRange.get(1));
        String jsonString = PayloadBuilder.buildSleepJson(productId, list, isMale, userAge, userHeight, userWeight, userStride);

        // This one nonce feeds pwd, the signature and the nc field, so all three must come from
        // the same call.
        String nonce = generateNonce();
        String pwd = new PasswordKeyHelper(password, nonce).buildSignature();
        String hashCode = buildSignature(jsonString, pwd, nonce);

        Map mUploadData = new HashMap();
        mUploadData.put("product_id", productId);
        mUploadData.put("pwd", pwd);
        mUploadData.put("listData", jsonString);
        mUploadData.put("nc", nonce);
        mUploadData.put("ss", hashCode);

        String request = "http://www.sync-service.example/api/data.php";
        String recv = UploadSecondHttp.post(request, mUploadData, "utf-8");

        // Posted whatever recv holds, so the handler only learns that the upload was attempted;
        // recv is only logged.
        Message msg = new Message();
        msg.what = 156;
        handler.sendMessage(msg);
        Log.d(TAG, "upload result:" + recv);
    }

    /**
     * Defaults apply when a key is absent: male, age 30, height 160, weight 60, stride 80. prefs
     * must already be set, which run does just before calling this.
     */
    private void loadPreferences() {
        isMale = prefs.getBoolean("profileisman", true);
        userAge = prefs.getInt("profileuserage", 30);
        userHeight = prefs.getInt("profileuserheight", 160);
        userWeight = prefs.getInt("profileuserweight", 60);
        userStride = prefs.getInt("profileuserstride", 80);
    }

    // The server's date range for the sync, or null when it sent data to import
    private ArrayList fetchDateRange() {
        String nonce = generateNonce();
        String serverKey = "SERVER_KEY_PLACEHOLDER";
        String pwd = new PasswordKeyHelper(password, nonce).buildSignature();
        // The caller's times with ":00" appended; the same strings go into the signature and into
        // the request map.
        String minDate = startTime + ":00";
        String maxDate = endTime + ":00";

        // Parameters are joined in alphabetical order of their names, then the server key and the
        // nonce are appended with no separator; ss is the first eight characters of the encrypted
        // string. A change to any signed value must be made in mDate as well.
        String queryStr = "dateType=2";
        queryStr += "&maxDate=" + maxDate;
        queryStr += "&method=Constract";
        queryStr += "&minDate=" + minDate;
        queryStr += "&product_id=" + productId;
        queryStr += "&pwd=" + pwd;
        queryStr += serverKey + nonce;
        String ss = PasswordCrypt.encrypt(queryStr).substring(0, 8);

        Map mDate = new HashMap();
        mDate.put("product_id", productId);
        mDate.put("pwd", pwd);
        mDate.put("minDate", minDate);
        mDate.put("maxDate", maxDate);
        mDate.put("nc", nonce);
        mDate.put("ss", ss);

        String strURL = "http://www.sync-service.example/api/data.php";
        String resultString = ContractDateTwoHttp.post(strURL, mDate, "utf-8");

        // Starts as an empty list, so a parse failure leaves it empty rather than null and run
        // skips the upload through its isEmpty check; an import reply turns it into null.
        ArrayList minAndMaxDateList = new ArrayList();
        try {
            minAndMaxDateList = parseDateRangeXml(resultString);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Posted after parsing in every case: success, failure or import.
        Message msg = new Message();
        msg.what = 156;
        handler.sendMessage(msg);
        return minAndMaxDateList;
    }

    private ArrayList parseDateRangeXml(String dateRangeXml) throws IOException, ParserConfigurationException, SAXException {
        ArrayList dateRangeList = new ArrayList();
        String minDate = "";
        String maxDate = "";
        String todayData = "";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Refusing any DOCTYPE is tried first; a parser without that feature falls back to not
            // expanding entity references.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            factory.setExpandEntityReferences(false);
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(new InputSource(new StringReader(dateRangeXml.trim())));
        Element root = document.getDocumentElement();
        // Only direct children of the root element are examined, in document order.
        NodeList firstNodes = root.getChildNodes();
        if (firstNodes != null) {
            for (int i = 0; i < firstNodes.getLength(); i++) {
                Node node = firstNodes.item(i);
                if (node.getNodeName().equals("Server_default_MinDate")) {
                    minDate = node.getTextContent();
                } else if (node.getNodeName().equals("Server_default_MaxDate")) {
                    maxDate = node.getTextContent();
                } else if (node.getNodeName().equals("TodayData")) {
                    todayData = node.getTextContent();
                } else if (node.getNodeName().equals("Data")) {
                    try {
                        saveSleepData(node.getTextContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        }
        // A non-empty TodayData wins over the default range and gives the same day twice, so the
        // upload covers that single day; otherwise the list holds the min and max dates, each left
        // empty when its element was absent.
        if (todayData.isEmpty()) {
            dateRangeList.add(minDate);
            dateRangeList.add(maxDate);
        } else {
            dateRangeList.add(todayData);
            dateRangeList.add(todayData);
        }
        return dateRangeList;
    }

    /**
     * Each of the eight placeholder characters is replaced in place by a digit from 1 to 9
     * (nextInt(9) gives 0 to 8, plus 1), so the result is always eight digits with no zero; draws
     * 4, 7, 1 start it as "471".
     */
    private String generateNonce() {
        StringBuffer stringBuffer = new StringBuffer("12345678");
        SecureRandom secureRandom = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            int random = secureRandom.nextInt(9) + 1;
            stringBuffer = stringBuffer.deleteCharAt(i);
            stringBuffer = stringBuffer.insert(i, random);
        }
        return stringBuffer.toString();
    }

    /**
     * Uses the same scheme as the range request, but over listData with method Upload: names in
     * alphabetical order, then the server key and the nonce, cut to eight characters. pwd and
     * nonce must be the values sent with the upload.
     */
    public String buildSignature(String dataJsonStr, String pwd, String nonce) {
        String serverKey = "SERVER_KEY_PLACEHOLDER";
        String queryStr = "dateType=2";
        queryStr += "&listData=" + dataJsonStr;
        queryStr += "&method=Upload";
        queryStr += "&product_id=" + productId;
        queryStr += "&pwd=" + pwd;
        queryStr += serverKey + nonce;
        return PasswordCrypt.encrypt(queryStr).substring(0, 8);
    }

    // Stores each night the server sent into sleeptrackerdata, keyed by its start time
    public void saveSleepData(String serverSleepData) throws JSONException {
        // The sleepData value is read as a string and parsed again as an array; each element's
        // originalData is likewise a JSON string that holds one night.
        JSONObject sleepDataObject = new JSONObject(serverSleepData);
        JSONArray jsonArray = new JSONArray(sleepDataObject.getString("sleepData"));
        TagDao db = new SleepDao2(this.context);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject originalData = new JSONObject(jsonArray.getJSONObject(i).getString("originalData"));
            // Start and end keep only their first 16 characters; a shorter value throws and stops
            // the import.
            String sleepStartTime = originalData.getString("sleepStartDateTime").substring(0, 16);
            String sleepEndTime = originalData.getString("sleepEndDateTime").substring(0, 16);

            ContentValues values = new ContentValues();
            values.put("userid", originalData.getString("name"));
            values.put("sleepstartdatetime", sleepStartTime);
            values.put("sleependdatetime", sleepEndTime);
            values.put("awaketimes", originalData.getInt("awakeTimes"));
            // A night counts as stored when findOne's record has a start time. Then the row with
            // that start time is updated; otherwise a row is inserted, so importing the same night
            // again does not add a second row.
            SportRecord sleepRecord = db.findOne(sleepStartTime);
            if (sleepRecord.getStartTime() != null) {
                db.update(values, "sleepstartdatetime = ?", new String[]{sleepStartTime});
                Log.i(TAG, "update " + values);
            } else {
                db.insert(values);
                Log.i(TAG, "insert " + values);
            }
        }
        // Reached only when every night was written; an exception earlier keeps the nights already
        // stored and skips this message.
        Message msg = new Message();
        msg.what = 156;
        handler.sendMessage(msg);
    }

    /**
     * prefs is opened before loadPreferences because that method reads it; MODE_MULTI_PROCESS
     * reads the shared "mywaydate" file. An interrupted pause is printed, and the sync carries on.
     */
    @Override
    public void run() {
        prefs = context.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
        loadPreferences();
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dateRange = fetchDateRange();
        Log.v(TAG, "minAndMaxDateList:" + dateRange);
        // The upload is skipped when the shared request-failed flag is set, when the reply was an
        // import (null) or when parsing failed (empty list). Upload exceptions are only printed.
        if (!AppUtil.sleepSyncRequestFailed && dateRange != null && !dateRange.isEmpty()) {
            try {
                uploadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
