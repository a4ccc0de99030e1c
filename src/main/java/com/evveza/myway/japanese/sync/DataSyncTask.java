/*
 * Runs one sleep-data sync with the server, off the UI thread. run reads the user profile from
 * shared preferences. It then calls fetchDateRange, whose signed request returns XML that either
 * names a date range or carries a Data node. In the Data case, saveSleepData writes the server's
 * sleep records into the local record and fragment tables, and the range comes back null. With a
 * non-empty range and AppUtil.isFirstRun false, uploadData reloads local records for that range,
 * joins their fragment hex, builds JSON, signs it and posts it. The dateRange and profile fields
 * carry state between these steps.
 */
package com.evveza.myway.japanese.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SleepDao;
import com.evveza.myway.dao.SleepFragmentDao;
import com.evveza.myway.dao2.LookupDao;
import com.evveza.myway.dao2.ResultDao;
import com.evveza.myway.japanese.login.PasswordCrypt;
import com.evveza.myway.japanese.login.PasswordKeyHelper;
import com.evveza.myway.japanese.net.ContractDateTwoHttp;
import com.evveza.myway.japanese.net.UploadSecondHttp;
import com.evveza.myway.model.SleepFragment;
import com.evveza.myway.model.SleepRecord;

import java.io.IOException;
import java.io.StringReader;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

public class DataSyncTask implements Runnable {

    private static final String TAG = DataSyncTask.class.getSimpleName();
    /**
     * The constructor lowercases productId, and that value is used in every request field and
     * signature.
     */
    private String productId = "";
    private String password = "";
    private String startTime;
    private String endTime;
    private Handler handler;
    private Context context;
    private SharedPreferences prefs;

    int userAge;
    boolean isMale;
    int userHeight,userWeight,userStride;

    /**
     * run replaces this with fetchDateRange's result. uploadData reads entry 0 as the first day
     * and entry 1 as the last day.
     */
    ArrayList dateRange = new ArrayList();


    public DataSyncTask() {
    }

    /**
     * Only this constructor sets handler and context, and run, loadActivityRecords and
     * saveSleepData all depend on them. fetchDateRange appends ":00" to startTime and endTime.
     */
    public DataSyncTask(String productId, String password, String startTime, String endTime, Handler handler, Context context) {
        this.productId = productId.toLowerCase();
        this.password = password;
        this.startTime = startTime;
        this.endTime = endTime;
        this.handler = handler;
        this.context = context;
    }

    /**
     * 加载日期范围内的睡眠记录，并拼接各片段的十六进制数据
     */
    private ArrayList loadActivityRecords(String startTime, String endTime) {

        // Lists days from startTime to endTime by string comparison, so both must be zero-padded
        // yyyy-MM-dd strings, the pattern nextDay parses. The last day is added after the loop
        // only when it equals endTime exactly. Every stored record of each day gets its fragments'
        // hex joined into its remark, which buildSleepJson sends as sleepDetail.
        LookupDao sleepDao = new SleepDao(this.context);
        ArrayList records = new ArrayList();
        SleepRecord sleepRecord;
        List<String> dateList = new ArrayList<String>();
        List cDay = new ArrayList();
        String datetime = startTime;

        while ((datetime.compareTo(endTime)) < 0) {
            cDay.add(datetime);
            datetime = nextDay(datetime);
        }

        if ((datetime.compareTo(endTime)) == 0) {
            cDay.add(datetime);
        }

        Iterator it = cDay.iterator();

        while (it.hasNext()) {
            String aDate = (String) it.next();
            dateList = new ArrayList();
            List<SleepRecord> sleepRecords = sleepDao.loadList(aDate);

            Iterator iterator = sleepRecords.iterator();
            while (iterator.hasNext()) {
                sleepRecord = (SleepRecord) iterator.next();
                SleepFragment fragment = new SleepFragment();
                ResultDao sleepFragDao = new SleepFragmentDao(this.context);


                // Awake minutes are divided by 16 and rounded up. For example, 40 gives 2
                // remainder 8, so 3 fragments, looked up as indexes 1 to 3 under the record's
                // start time. saveSleepData uses the same 16-per-fragment split.
                int numOfFrags = sleepRecord.getAwakeMinutes() / 16;  // 睡眠数据占用多少个数据块
                if (sleepRecord.getAwakeMinutes() % 16 != 0 )
                    numOfFrags++;

                String sleepData = "";
                for (int i = 1; i <= numOfFrags; i++) {
                    fragment = sleepFragDao.findByKey(sleepRecord.getStart(),i+"");
                    // Fragments are appended in index order, so the joined hex keeps fragment
                    // order.
                    sleepData = sleepData + fragment.getHexData(fragment.getFragmentLen());
                }
                sleepRecord.setRemark(sleepData);

                records.add(sleepRecord);
            }
        }

        return records;
    }

    // 上传睡眠记录
    private void uploadData() throws ParseException {
        // Needs at least two entries in dateRange, and run only calls this when the range is
        // non-empty. A ParseException from buildSleepJson propagates to run.
        ArrayList list = new ArrayList();
        String jsonString = "";
        list = loadActivityRecords((String) dateRange.get(0), (String) dateRange.get(1));
        jsonString = HealthJsonBuilder.buildSleepJson(productId, list, isMale, userAge, userHeight, userWeight , userStride);

        // Each upload gets a new nonce. pwd is derived from the password and this nonce, and the
        // signature covers the JSON, pwd and nonce, so all three must be sent together as
        // listData, pwd, nc and ss.
        String nonce = generateNonce();
        PasswordKeyHelper passwordKeyHelper = new PasswordKeyHelper(password, nonce);
        String pwd = passwordKeyHelper.buildSignature();
        String hashCode = buildSignature(jsonString, pwd, nonce);

        Map mUploadData = new HashMap();
        mUploadData.put("product_id", productId);
        mUploadData.put("pwd", pwd);
        mUploadData.put("listData", jsonString);
        mUploadData.put("nc", nonce);
        mUploadData.put("ss", hashCode);

        String request = "http://www.sync-service.example/api/data.php";
        String recv = UploadSecondHttp.post(request, mUploadData, "utf-8");

        // The handler is notified whatever the server replied. The reply is only logged.
        Message msg = new Message();
        msg.what = 1798;
        handler.sendMessage(msg);
        Log.d(TAG, "upload result:" + recv);
    }

    // 填充批量数据
    private void fillDataColumns(ContentValues contentValues , int fragmentLen, String charHex) {
        // Cases fall through on purpose: length n writes data_(n-1) down to data_0, each from the
        // two hex characters at offset 2k. For example, length 3 with "0A1B2C" sets data_2=44,
        // data_1=27 and data_0=10. Lengths outside 1 to 16 write nothing, and charHex must hold at
        // least 2×length characters.
        switch (fragmentLen) {
            case 16:
                contentValues.put("data_15", hexToInt(charHex.substring(30, 32)));

            case 15:
                contentValues.put("data_14", hexToInt(charHex.substring(28, 30)));

            case 14:
                contentValues.put("data_13", hexToInt(charHex.substring(26, 28)));

            case 13:
                contentValues.put("data_12", hexToInt(charHex.substring(24, 26)));

            case 12:
                contentValues.put("data_11", hexToInt(charHex.substring(22, 24)));

            case 11:
                contentValues.put("data_10", hexToInt(charHex.substring(20, 22)));

            case 10:
                contentValues.put("data_9", hexToInt(charHex.substring(18, 20)));

            case 9:
                contentValues.put("data_8", hexToInt(charHex.substring(16, 18)));

            case 8:
                contentValues.put("data_7", hexToInt(charHex.substring(14, 16)));

            case 7:
                contentValues.put("data_6", hexToInt(charHex.substring(12, 14)));

            case 6:
                contentValues.put("data_5", hexToInt(charHex.substring(10, 12)));

            case 5:
                contentValues.put("data_4", hexToInt(charHex.substring(8, 10)));

            case 4:
                contentValues.put("data_3", hexToInt(charHex.substring(6, 8)));

            case 3:
                contentValues.put("data_2", hexToInt(charHex.substring(4, 6)));

            case 2:
                contentValues.put("data_1", hexToInt(charHex.substring(2, 4)));

            case 1:
                contentValues.put("data_0", hexToInt(charHex.substring(0, 2)));

            default:
                break;
        }

    }


    // 计算下一天
    private String nextDay(String day) {
        // Parses a yyyy-MM-dd day and raises the day of month by one. The lenient Calendar carries
        // an overflow into the next month or year, so day 31 of a 31-day month becomes day 1 of
        // the next.
        Calendar calendar = Calendar.getInstance();
        String dateTime = null;

        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);

        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, currentDay + 1);

        dateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        return dateTime;
    }


    /**
     * 加载用户信息
     */
    private void loadPreferences(){
        // prefs must already be assigned, as run does first. Missing keys fall back to male, 30,
        // 160, 60 and 80.
        isMale = prefs.getBoolean("profileisman", true);
        userAge = prefs.getInt("profileuserage", 30);
        userHeight = prefs.getInt("profileuserheight", 160);
        userWeight = prefs.getInt("profileuserweight", 60);
        userStride = prefs.getInt("profileuserstride", 80);
    }

    /**
     * 获取上次上传和最后记录时间
     */
    private ArrayList fetchDateRange() {
        String nonce = generateNonce();
        String method = "Constract";
        String dateType = "2";
        String serverKey = "SERVER_KEY_PLACEHOLDER";
        PasswordKeyHelper passwordKeyHelper = new PasswordKeyHelper(password, nonce);
        String pwd = passwordKeyHelper.buildSignature();
        String minDate = startTime + ":00";
        String maxDate = endTime + ":00";

        // The signing text lists the fields as key=value in alphabetical key order joined by "&".
        // The server key and nonce are then appended with no separator, and the first 8 characters
        // of PasswordCrypt.encrypt become ss. buildSignature uses the same layout.
        String queryStr = "dateType=" + dateType;
        queryStr += "&maxDate=" + maxDate;
        queryStr += "&method=" + method;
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
        String resultString;
        String strURL;

        strURL = "http://www.sync-service.example/api/data.php";
        resultString = ContractDateTwoHttp.post(strURL, mDate, "utf-8");

        ArrayList minAndMaxDateList = new ArrayList();
        try {
            // On a parse error the list stays empty. It is null when the reply held a Data node.
            // run skips the upload in both cases.
            minAndMaxDateList = parseDateRangeXml(resultString);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The handler is notified whatever the outcome, before the result is returned.
        Message msg = new Message();
        msg.what = 1798;
        handler.sendMessage(msg);
        return minAndMaxDateList;
    }

    /**
     * 解析日期信息的xml；含Data节点时保存睡眠数据并返回null
     */
    private ArrayList parseDateRangeXml(String dateRangeXml) throws IOException, ParserConfigurationException, SAXException {
        // Only direct children of the root element are examined, and unknown node names are
        // ignored.
        ArrayList dateRangeList = new ArrayList();
        String minDate = "";
        String maxDate = "";
        String todayData = "";
        String dataSource = dateRangeXml.trim();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 禁止外部实体
        try {
            // Tries to refuse doctype declarations. If the parser does not support that feature,
            // it falls back to not expanding entity references.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            factory.setExpandEntityReferences(false);
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(new InputSource(new StringReader(dataSource)));
        Element root = document.getDocumentElement();
        NodeList firstNodes = root.getChildNodes();

        if (firstNodes != null) {
            int length = firstNodes.getLength();
            for (int i = 0; i < length; i++) {
                Node node = firstNodes.item(i);

                if (node.getNodeName().equals("Server_default_MinDate")) {
                    minDate = node.getTextContent();
                } else if (node.getNodeName().equals("Server_default_MaxDate")) {
                    maxDate = node.getTextContent();
                } else if (node.getNodeName().equals("TodayData")) {
                    todayData = node.getTextContent();
                } else if (node.getNodeName().equals("Data")) {
                    // At the first Data child, its text is stored as sleep JSON and the method
                    // returns null at once, so later children are never read. Errors while saving
                    // are only printed.
                    String sleepRecordData = node.getTextContent();
                    try {
                        saveSleepData(sleepRecordData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        }

        // A non-empty TodayData wins and is returned as both bounds, giving [T, T]. Otherwise the
        // result is [min, max], where either bound is "" if its node was absent.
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
     * For example, "ff" gives 255. Text that is not hex throws NumberFormatException.
     */
    private int hexToInt(String charHex) {
        return Integer.parseInt(charHex, 16);
    }

    /**
     * 计算随机数
     */
    private String generateNonce() {
        // Each of the 8 positions is overwritten with nextInt(9)+1, a digit from 1 to 9. The
        // result is therefore always 8 digits and never contains 0.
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
     * 计算加密串
     */
    public String buildSignature(String dataJsonStr, String pwd, String nonce) {
        // Same layout as the signature in fetchDateRange, but with method Upload and listData in
        // place of the date fields. The pwd and nonce passed in must be the ones sent with the
        // request.
        String method = "Upload";
        String dateType = "2";
        String serverKey = "SERVER_KEY_PLACEHOLDER";

        String queryStr = "dateType=" + dateType;
        queryStr += "&listData=" + dataJsonStr;
        queryStr += "&method=" + method;
        queryStr += "&product_id=" + productId;
        queryStr += "&pwd=" + pwd;
        queryStr += serverKey + nonce;

        return PasswordCrypt.encrypt(queryStr).substring(0, 8);
    }


    /**
     * 保存手环数据
     */
    public void saveSleepData(String serverSleepData)
            throws JSONException {
        // Expects an object whose sleepData holds an array. Each element's originalData is itself
        // JSON text. A JSONException propagates to parseDateRangeXml, which prints it.
        JSONObject sleepDataJasoObject = new JSONObject(serverSleepData);
        String sleepDataJsonArray = sleepDataJasoObject.getString("sleepData");
        JSONArray jsonArray = new JSONArray(sleepDataJsonArray);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);// 每一个sleepData对象
            String originalDataString = jsonObject.getString("originalData");
            JSONObject originalDataJsonObject = new JSONObject(originalDataString);


            String name = originalDataJsonObject.getString("name");
            String sleepStartTString = originalDataJsonObject.getString("sleepStartDateTime");
            // Keeps only the first 16 characters, dropping the seconds part, such as the ":00"
            // that buildSleepJson appends.
            String sleepStartTime = sleepStartTString.substring(0, 16);


            String sleepEndTString = originalDataJsonObject.getString("sleepEndDateTime");
            String sleepEndTime = sleepEndTString.substring(0, 16);

            String sleepDetailString = originalDataJsonObject.getString("sleepDetail");
            // Two hex characters make one byte, so 40 characters give 20 bytes.
            int bytesSum = sleepDetailString.length()/2;        // 睡眠数据所占字节数


            SleepRecord sleepRecord = new SleepRecord();
            LookupDao db = new SleepDao(this.context);
            sleepRecord = db.findOne(sleepStartTime);

            ContentValues values = new ContentValues();
            values.put("userid", name);
            values.put("sleepstartdatetime", sleepStartTime);    // 以 sleepStartTime作为唯一标示
            values.put("sleependdatetime", sleepEndTime);
            values.put("fragment", bytesSum);
            // The record is keyed on its start time. An existing row with a user id is updated;
            // otherwise a new row is inserted.
            if (sleepRecord != null && sleepRecord.getUserId() != null) {    // if exits
                db.update(values, "sleepstartdatetime = ?", new String[]{sleepStartTime});
                Log.i(TAG, "更新数据成功！" + values);
            } else {
                db.insert(values);
                Log.i(TAG, "插入数据成功！" + values);

            }

            int sleepIndex = 1;
            // Rounds up to whole 16-byte fragments: 20 bytes give 2 fragments.
            int numOfFrags = bytesSum / 16;
            if (bytesSum % 16 != 0)
                numOfFrags++;

            ResultDao fragmentDao = new SleepFragmentDao(this.context);
            // This one lookup, made before the loop, decides update or insert for every fragment
            // of the record. sleepIndex is always 1.
            SleepFragment sleepFragment = fragmentDao.findByKeys(sleepStartTime, sleepIndex+"", numOfFrags+"");

            // 填充batchdata
            for (int fragmentIndex = 1; fragmentIndex <= numOfFrags; fragmentIndex++) {
                int fragmentLen = 16;

                if (fragmentIndex == numOfFrags) {
                    // The last fragment holds the remainder: with 20 bytes, fragment 2 gets
                    // 20-16=4.
                    fragmentLen = bytesSum - (fragmentIndex - 1) * 16;
                }

                // Each fragment starts 32 hex characters after the previous one. For example,
                // fragment 2 of 20 bytes reads characters 32 to 40.
                String charHex = sleepDetailString.substring((fragmentIndex - 1) * 32
                        , (fragmentIndex - 1) * 32 + fragmentLen * 2);    // 每次取数据

                values = new ContentValues();
                values.put("userid", name);
                values.put("date", sleepStartTime);
                values.put("sleepindex", sleepIndex);
                values.put("fragmentindex", fragmentIndex);
                values.put("fragmentlen", fragmentLen);
                fillDataColumns(values, fragmentLen, charHex);

                // 插入SleepFragment的记录
                if (numOfFrags == 0) {
                    Log.i(TAG, "FragMent长度为零！");

                } else {
                    if (sleepFragment != null && sleepFragment.getUserId() != null && sleepFragment.getDate() != null) { // none null means must have primary key date.
                        fragmentDao.update(values, "date = ? and sleepindex = ? and fragmentindex = ?", new String[]{sleepStartTime, sleepIndex + "", fragmentIndex + ""});
                        Log.i(TAG, "cal_sleep FragMent更新数据成功！" + values);
                    } else {
                        fragmentDao.insert(values);
                        Log.i(TAG, "cal_sleep_FragMent插入数据成功！" + values);
                    }

                }
            }
        }

        // One message is sent after all records are stored.
        Message msg = new Message();
        msg.what = 1798;
        handler.sendMessage(msg);
    }



    @Override
    public void run() {
        // prefs is opened here, so loadPreferences must come after this line.
        prefs = context.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
        loadPreferences();  // 加载用户信息

        try {
            Thread.sleep(600);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        dateRange = fetchDateRange();   // 获取查询范围

        Log.v(TAG, "minAndMaxDateList:" + dateRange);

        // The upload is skipped on a first run, or when the range is null or empty.
        if (!AppUtil.isFirstRun) {
            if ( dateRange != null && !dateRange.isEmpty()) {

                try {
                    uploadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
