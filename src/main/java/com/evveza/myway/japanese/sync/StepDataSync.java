/*
 * Runs one step-record sync on a worker thread, in the same shape as the sleep sync. run loads the
 * profile from preferences and pauses, then downloadSteps posts a signed Constract request whose
 * XML reply either gives a date range or carries day records. uploadSteps fills a range with one
 * record per local day. Carried records are written by importStepData, and the range becomes null,
 * which cancels the upload. The handler receives what 1234 after the range request, after a
 * completed import and after the upload, so a run posts at most two messages.
 */
package com.evveza.myway.japanese.sync;

// Cloud sync of the calorie-step (BT005A) day records in calstepcountdata: the twin of StepSyncTask.
// Asks the server's date range (Constract, dateType=1), then uploads the local days in it, or imports
// the days the server sends. Every step ends with what=1234 to the caller's handler (CalHandler).

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.StepDaoImpl;
import com.evveza.myway.dao2.CollectionDao;
import com.evveza.myway.japanese.login.PasswordCrypt;
import com.evveza.myway.japanese.login.PasswordKeyHelper;
import com.evveza.myway.japanese.net.ContractDateHttp;
import com.evveza.myway.japanese.net.UploadFirstHttp;
import com.evveza.myway.model.SleepDayRecord;

import java.io.IOException;
import java.io.StringReader;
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

public class StepDataSync implements Runnable {

	private static final String logTag = StepDataSync.class.getSimpleName();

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
	 * Null until run assigns it; afterwards it holds the two date strings (first, last), or null
	 * after an import or a failed parse.
	 */
	ArrayList dateRange;

	private SharedPreferences prefs;

	private Handler handler;

	/**
	 * productId must be non-null because it is lowercased here, and that lowercase form is used in
	 * both maps and both signatures. minDate and maxDate are sent and signed as given, with
	 * nothing appended.
	 */
	public StepDataSync(String productId, String password, String minDate,
			String maxDate, Handler handler, Context context) {
		this.productId = productId.toLowerCase();
		this.password = password;
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.handler = handler;
		this.context = context;
	}

	private ArrayList queryDates(String minDate, String maxDate) {
		CollectionDao repository = new StepDaoImpl(context);
		ArrayList records = new ArrayList();
		List<String> dates = new ArrayList<String>();
		String tempDate = minDate;
		// Text comparison orders the date strings; every date before maxDate is collected, and
		// maxDate itself only when stepping reaches it exactly.
		while (tempDate.compareTo(maxDate) < 0) {
			dates.add(tempDate);
			tempDate = AppUtil.getNextDate(tempDate);
		}
		if (tempDate.compareTo(maxDate) == 0) {
			dates.add(tempDate);
		}
		// One findOne result is added per date, whatever it holds, so the list length always
		// equals the number of dates.
		for (String date : dates) {
			SleepDayRecord record = repository.findOne("date = ?",
					new String[] { date });
			records.add(record);
		}
		return records;
	}

	/**
	 * Defaults when a key is absent: male, age 30, height 160, weight 60, stride 80. prefs must be
	 * opened first, as run does.
	 */
	private void loadSettings() {
		isMale = prefs.getBoolean("profileisman", true);
		userAge = prefs.getInt("profileuserage", 30);
		userHeight = prefs.getInt("profileuserheight", 160);
		userWeight = prefs.getInt("profileuserweight", 60);
		userStride = prefs.getInt("profileuserstride", 80);
	}

	/**
	 * Reads elements 0 and 1 of dateRange; run calls this only with a non-null range, and
	 * parseServerResponse returns only lists of two.
	 */
	private void uploadSteps() {
		ArrayList records = queryDates((String) this.dateRange.get(0),
				(String) this.dateRange.get(1));
		String listData = HealthJsonBuilder.buildActivityJson(productId,
				records, isMale, userAge, userHeight, userWeight, userStride);
		// One nonce serves pwd, ss and nc, so they must not be drawn separately.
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
		String result = UploadFirstHttp.post(uploadUrl, params, "utf-8");
		// Sent whatever the server answered; result is only logged.
		Message m = new Message();
		m.what = 1234;
		handler.sendMessage(m);
		Log.d(logTag, "upload result:" + result);
	}

	private ArrayList downloadSteps() {
		String nc = randomDigits();
		String pwd = new PasswordKeyHelper(password, nc).buildSignature();
		String dataUrl = "https://www.stepsync.example/api/data.php";
		String secret = "SIGN_SECRET_PLACEHOLDER";
		// The signed string lists dateType 1, maxDate, method, minDate, product_id and pwd in name
		// order, then the secret and the nonce with no separator; ss is its first eight
		// characters. The same values go into params.
		String ss = PasswordCrypt.encrypt("dateType=1&maxDate=" + maxDate
				+ "&method=Constract&minDate=" + minDate + "&product_id="
				+ productId + "&pwd=" + pwd + secret + nc).substring(0, 8);
		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", productId);
		params.put("pwd", pwd);
		params.put("minDate", minDate);
		params.put("maxDate", maxDate);
		params.put("nc", nc);
		params.put("ss", ss);
		String response = ContractDateHttp.post(dataUrl, params, "utf-8");
		Log.i(logTag, "s:" + response);
		// Stays null on any parse exception, so run skips the upload.
		ArrayList range = null;
		try {
			range = parseServerResponse(response);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sent in every outcome of the request, including a parse failure and an import.
		Message m = new Message();
		m.what = 1234;
		handler.sendMessage(m);
		return range;
	}

	// Returns null when the response carried data to import; otherwise the server's date range.
	private ArrayList parseServerResponse(String response)
			throws IOException, ParserConfigurationException, SAXException {
		// Only direct children of the root are read. A Data child stops the loop at once,
		// TodayData replaces the default range with that day twice, and a missing range element
		// leaves an empty string.
		ArrayList range = new ArrayList();
		String serverMinDate = "";
		String serverMaxDate = "";
		String todayData = "";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Entity references are not expanded; no DOCTYPE restriction is set here.
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new InputSource(new StringReader(response
				.trim())));
		Element rootElement = doc.getDocumentElement();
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
					try {
						// Import exceptions are only printed; null is still returned, so no upload
						// follows.
						importStepData(node.getTextContent());
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			}
		}
		if (todayData.isEmpty()) {
			range.add(serverMinDate);
			range.add(serverMaxDate);
		} else {
			range.add(todayData);
			range.add(todayData);
		}
		return range;
	}

	/**
	 * Each of the eight placeholder characters is swapped for (int)(Math.random() * 9 + 1), which
	 * lies in 1 to 9, so the nonce is always eight non-zero digits.
	 */
	private String randomDigits() {
		StringBuffer rt = new StringBuffer("12345678");
		for (int i = 0; i < 8; i++) {
			int t = (int) ((Math.random() * 9 + 1));
			rt = rt.deleteCharAt(i).insert(i, t);
		}
		return rt.toString();
	}

	/**
	 * Upload signature: dateType 1, listData, method Upload, product_id and pwd in name order,
	 * then the secret and the nonce, keeping the first eight characters of the encrypted string.
	 */
	public String computeSign(String listData, String pwd, String nc) {
		String secret = "SIGN_SECRET_PLACEHOLDER";
		String str = "dateType=1&listData=" + listData + "&method=Upload"
				+ "&product_id=" + productId + "&pwd=" + pwd + secret + nc;
		return PasswordCrypt.encrypt(str).substring(0, 8);
	}

	public void importStepData(String serverStepData) throws JSONException {
		JSONObject json = new JSONObject(serverStepData);
		// stepData is read as a string and parsed again as an array; each element's originalData
		// is a JSON string holding one day.
		JSONArray jsonArray = new JSONArray(json.getString("stepData"));
		CollectionDao repository = new StepDaoImpl(context);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject recordJson = new JSONObject(jsonArray.getJSONObject(i)
					.getString("originalData"));
			String recordDate = recordJson.getString("theDate");
			ContentValues values = new ContentValues();
			values.put("userid", recordJson.getString("name"));
			values.put("date", recordDate);
			values.put("timetravelled", recordJson.getString("timeTravelled"));
			values.put("stepstravelled", recordJson.getString("stepsTravelled"));
			values.put("caloriesburnt", recordJson.getString("caloriesBurnt"));
			// exercise is optional and stored as "0" when absent; the other fields are required,
			// and a missing one throws and ends the import.
			values.put("extravelled", recordJson.optString("exercise", "0"));
			// Keyed by date: a record whose getDate is null means there is no row, so one is
			// inserted; otherwise the row with that date is overwritten, so importing the same day
			// twice updates rather than duplicates it.
			SleepDayRecord preRecord = repository.findOne("date = ?",
					new String[] { recordDate });
			if (preRecord.getDate() == null) {
				repository.insert(values);
				Log.i(logTag, "insert " + values);
			} else {
				repository.update(values, "date = ?",
						new String[] { recordDate });
				Log.i(logTag, "update " + values);
			}
		}
		// Reached only when all days were written; an exception earlier keeps the days already
		// written and skips this message.
		Message m = new Message();
		m.what = 1234;
		handler.sendMessage(m);
	}

	/**
	 * prefs is opened first because loadSettings reads it. An interrupted pause is printed, and
	 * the sync continues.
	 */
	@Override
	public void run() {
		prefs = context.getSharedPreferences("mywaydate",
				Context.MODE_MULTI_PROCESS);
		loadSettings();
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		dateRange = downloadSteps();
		// The upload is skipped when the shared failed flag is set or the range is null. No
		// isEmpty check is needed because parseServerResponse never returns an empty list. Upload
		// exceptions are only printed.
		if (!AppUtil.stepSyncRequestFailed && dateRange != null) {
			try {
				uploadSteps();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
