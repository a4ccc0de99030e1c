/*
 * Runs one sync round against the step server: run reads the user profile from shared preferences,
 * waits briefly, downloads, and only then may upload. The download signs a request for the
 * configured date range and parses the XML reply. If the reply carries step data, that data is
 * upserted into the local store and no upload follows. Otherwise the reply's date range is kept in
 * dateRange and decides which local days uploadSteps reads, serialises through PayloadBuilder and
 * posts. The download, the upload and the import each post the same message code to the handler
 * when they finish.
 */
package com.evveza.myway.japanese.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SqliteStepRepository;
import com.evveza.myway.dao2.SessionDao;
import com.evveza.myway.japanese.login.PasswordCrypt;
import com.evveza.myway.japanese.login.PasswordKeyHelper;
import com.evveza.myway.japanese.net.HttpUtil;
import com.evveza.myway.japanese.net.UploadFirstHttp;
import com.evveza.myway.model.ActivitySummary;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class StepSyncTask implements Runnable {
	
	private static final String logTag = StepSyncTask.class.getSimpleName();

	private String productId;

	private String password;

	private String minDate;

	private String maxDate;

	boolean isMale;

	int userAge;

	int userHeight;

	int userWeight;

	int userStride;

	private Context context;

	/**
	 * Two-element list of first and last day; run sets it from the download reply and uploadSteps
	 * reads it.
	 */
	ArrayList dateRange;

	private SharedPreferences prefs;

	private Handler handler;
	
	public StepSyncTask() {
		productId = "";
		password = "";
	}

	public StepSyncTask(String productId, String password, String minDate,
			String maxDate, Handler handler, Context context) {
		// The id is lowercased once here, so every request parameter and signature uses the
		// lowercase form.
		this.productId = productId.toLowerCase();
		this.password = password;
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Walks day by day from minDate up to maxDate inclusive, relying on yyyy-MM-dd strings sorting
	 * in date order, then looks up one stored summary per day. Equal bounds yield one day, and a
	 * minDate after maxDate yields an empty list.
	 */
	private ArrayList queryDates(String minDate, String maxDate) {
		SessionDao repository = new SqliteStepRepository(context);
		ArrayList records = new ArrayList();
		List<String> dates = new ArrayList<String>();
		String tempDate = minDate;
		while (tempDate.compareTo(maxDate) < 0) {
			dates.add(tempDate);
			tempDate = nextDate(tempDate);
		}
		if (tempDate.compareTo(maxDate) == 0) {
			dates.add(tempDate);
		}
		for (String date : dates) {
			ActivitySummary record = new ActivitySummary();
			record = repository.findOne("date = ?",
					new String[] { date });
			records.add(record);
		}
		return records;
	}

	private void loadSettings() {
		// Each profile value falls back to a fixed default when its key has never been written.
		isMale = prefs.getBoolean("profileisman", true);
		userAge = prefs.getInt("profileuserage", 30);
		userHeight = prefs.getInt("profileuserheight", 160);
		userWeight = prefs.getInt("profileuserweight", 60);
		userStride = prefs.getInt("profileuserstride", 80);
	}

	private String nextDate(String date) {
		Calendar c = Calendar.getInstance();
		Date strDate = null;
		try {
			strDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(strDate);
		// Adding one to the day field also works across month and year ends, because Calendar
		// normalises the overflowing day by default.
		c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
		date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		return date;
	}

	private void uploadSteps() {
		ArrayList records = queryDates((String) this.dateRange.get(0),
				(String) this.dateRange.get(1));
		String listData = PayloadBuilder.buildStepJson(productId, records,
				isMale, userAge, userHeight, userWeight, userStride);
		// A fresh nonce is drawn for each request and feeds both the password signature and the
		// request signature.
		String nc = randomDigits();
		String pwd = new PasswordKeyHelper(password, nc).buildSignature();
		String ss = computeSign(listData, pwd, nc);
		String uploadUrl = "https://www.stepsync.example/api/data.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", productId);
		params.put("pwd", pwd);
		params.put("listData", listData);
		params.put("nc", nc);
		params.put("ss", ss);
		String result = UploadFirstHttp
				.post(uploadUrl, params, "utf-8");
		// The handler is notified whether or not the post succeeded; the result is only logged.
		Message m = new Message();
		m.what = 0x41CD;
		handler.sendMessage(m);
		Log.d(logTag, "upload result:" + result);
	}

	private ArrayList downloadSteps() {
		String nc = randomDigits();
		String pwd = new PasswordKeyHelper(password, nc).buildSignature();
		String dataUrl = "https://www.stepsync.example/api/data.php";
		String minDate = this.minDate;
		String maxDate = this.maxDate;
		String dateType = "1";
		String method = "Constract";
		String secret = "SIGN_SECRET_PLACEHOLDER";
		// The signed string lists fields in alphabetical key order, then appends the secret and
		// the nonce, and keeps the first 8 characters of the encrypted result. dateType and method
		// enter the signature but are not sent as parameters.
		String ss = PasswordCrypt.encrypt("dateType=" + dateType + "&maxDate="
				+ maxDate + "&method=" + method + "&minDate=" + minDate
				+ "&product_id=" + productId + "&pwd=" + pwd + secret + nc).substring(
				0, 8);
		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", productId);
		params.put("pwd", pwd);
		params.put("minDate", minDate);
		params.put("maxDate", maxDate);
		params.put("nc", nc);
		params.put("ss", ss);
		String responser = HttpUtil.postForm(dataUrl, params, "utf-8");
		Log.i(logTag, "s:" + responser);
		// dateRange stays null if parsing throws, and run then skips the upload.
		ArrayList dateRange = null;
		try {
			dateRange = parseServerResponse(responser);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Message m = new Message();
		m.what = 0x41CD;
		handler.sendMessage(m);
		return dateRange;
	}

	// Returns null when the response carried data to import; otherwise the server's date range.
	private ArrayList parseServerResponse(String responser)
			throws IOException, ParserConfigurationException, SAXException {
		ArrayList dateRange = new ArrayList();
		String serverMinDate = "";
		String serverMaxDate = "";
		String todayData = "";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new InputSource(new StringReader(responser
				.trim())));
		Element rootElement = doc.getDocumentElement();
		// Only direct children of the root element are inspected, and a later element with the
		// same name overwrites an earlier value.
		NodeList nodes = rootElement.getChildNodes();
		if (nodes != null) {
			for (int i = 0, len = nodes.getLength(); i < len; i++) {
				Node node = nodes.item(i);
				if (node.getNodeName().equals("Server_default_MinDate")) {
					serverMinDate = node.getTextContent();
				} else if (node.getNodeName().equals("Server_default_MaxDate")) {
					serverMaxDate = node.getTextContent();
				} else if (node.getNodeName().equals("TodayData")) {
					todayData = node.getTextContent();
				} else if (node.getNodeName().equals("Data")) {
					String serverStepData = node.getTextContent();
					try {
						importStepData(serverStepData);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning at the first Data element skips any siblings after it. A failed
					// import is only printed, so the caller still sees null and skips the upload.
					return null;
				}
			}
		}
		// A non-empty TodayData narrows the range to that single day. Otherwise the server bounds
		// are used, and they stay empty strings if their elements were absent.
		if (todayData.isEmpty()) {
			dateRange.add(serverMinDate);
			dateRange.add(serverMaxDate);
		} else {
			dateRange.add(todayData);
			dateRange.add(todayData);
		}
		return dateRange;
	}

	private String randomDigits() {
		// Each of the 8 positions is replaced by a digit from 1 to 9, because Math.random()*9+1
		// lies in [1,10) before truncation; zero never appears.
		StringBuffer rt = new StringBuffer("12345678");
		for (int i = 0; i < 8; i++) {
			int t = (int) ((Math.random() * 9 + 1));
			rt = rt.deleteCharAt(i).insert(i, t);
		}
		return rt.toString();
	}

	/**
	 * Builds the upload signature in the same way as the download one, but with method Upload and
	 * the full JSON payload in place of the date bounds. Any change to key order, values or
	 * payload text changes the result.
	 */
	public String computeSign(String listData, String pwd, String nc) {
		String str1 = "";
		String secret = "SIGN_SECRET_PLACEHOLDER";
		String str2 = "dateType=" + 1 + "&listData=" + listData + "&method="
				+ "Upload" + "&product_id=" + productId + "&pwd=" + pwd
				+ secret + nc;
		str1 = PasswordCrypt.encrypt(str2).substring(0, 8);
		return str1;
	}

	/**
	 * Expects an object whose stepData member is a JSON array given as a string. Each entry's
	 * originalData is read as a string and parsed again, with the same keys that buildStepJson
	 * writes into originalData.
	 */
	public void importStepData(String serverStepData) throws JSONException {
		JSONObject json = new JSONObject(serverStepData);
		String stepData = json.getString("stepData");
		JSONArray jsonArray = new JSONArray(stepData);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			String backupString = jsonObj.getString("originalData");
			JSONObject recordJson = new JSONObject(backupString);
			String userid = recordJson.getString("name");
			String recordDate = recordJson.getString("theDate");
			String stepstravelled = recordJson.getString("stepsTravelled");
			String caloriesburnt = recordJson.getString("caloriesBurnt");
			String timetravelled = recordJson.getString("timeTravelled");
			ActivitySummary preRecord = new ActivitySummary();
			SessionDao repository = new SqliteStepRepository(context);
			preRecord = repository.findOne("date = ?",
					new String[] { recordDate });
			ContentValues values = new ContentValues();
			values.put("userid", userid);
			values.put("date", recordDate);
			values.put("timetravelled", timetravelled);
			values.put("stepstravelled", stepstravelled);
			values.put("caloriesburnt", caloriesburnt);
			// A lookup result without a date means no row is stored for that day, so the record is
			// inserted; otherwise the existing row for that date is overwritten.
			if (preRecord.getDate() == null) {
				repository.insert(values);
				Log.i(logTag, "插入数据成功！" + values);
			} else {
				repository.update(values, "date = ?",
						new String[] { recordDate });
				Log.i(logTag, "更新数据成功" + values);
			}
		}
		// The handler is notified once, after all entries are written. A JSONException on any
		// entry ends the loop before this point, and the entries already written stay stored.
		Message m = new Message();
		m.what = 0x41CD;
		handler.sendMessage(m);
	}

	@Override
	public void run() {
		prefs = context.getSharedPreferences("mywaydate",
				Context.MODE_MULTI_PROCESS);
		loadSettings();
		try {
			Thread.sleep(600);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		dateRange = new ArrayList();
		dateRange = downloadSteps();
		// The upload runs only when the download left a date range and the shared failure flag in
		// AppUtil is clear. Exceptions from it are printed and end the run.
		if (!AppUtil.stepSyncRequestFailed && dateRange != null) {
			try {
				uploadSteps();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
