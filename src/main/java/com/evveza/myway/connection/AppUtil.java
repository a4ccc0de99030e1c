package com.evveza.myway.connection;

import android.util.Log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds byte helpers, yyyy-MM-dd date helpers and process-wide settings, all kept in plain static
 * fields with no synchronization.
 */
public class AppUtil {

	private static final String TAG = AppUtil.class.getSimpleName();

	// 两个字节组合为一个整数（第一个参数为低字节，第二个为高字节）
	public static int combineBytes(int byte1, int byte2) {
		// The low byte is padded to two hex digits and the high byte is placed in front: (0x34,
		// 0x12) gives "1234" = 4660. Both values must be 0-255, since a negative one yields an
		// eight-digit hex string and Integer.valueOf throws.
		int len = Integer.toHexString(byte1).length();

		String b1 = Integer.toHexString(byte1);
		if (len == 1)
			b1 = "0" + Integer.toHexString(byte1);

		String b2 = Integer.toHexString(byte2);

		String b21 = b2 + b1;
		return Integer.valueOf(b21, 16);

	}

	// 4个字节组合为一个整数
	public static int combineFourBytes(int byte1, int byte2, int byte3,
			int byte4) {
		// Little-endian: (0x78, 0x56, 0x34, 0x12) gives "12345678" = 305419896. A byte4 of 0x80 or
		// more pushes the value past Integer.MAX_VALUE, and Integer.valueOf throws
		// NumberFormatException.
		String b4 = toHexByte(byte4);
		String b3 = toHexByte(byte3);
		String b2 = toHexByte(byte2);
		String b1 = toHexByte(byte1);
		String b43 = b4+b3 + b2 + b1;
		return Integer.valueOf(b43, 16);
	}

	public static String toHexByte(int intValue) {
		// Pads 0-15 to two digits, so 10 gives "0a". Values above 255 return more than two digits
		// and shift the combined number.
		int len = Integer.toHexString(intValue).length();
		String b = "00";
		if (len == 0) {
			b = "00";
		} else if (len == 1) {
			b = "0" + Integer.toHexString(intValue);
		} else {
			b = Integer.toHexString(intValue);
		}
		return b;
	}

	// 获取指定日期的前一天日期
	public static String getPreviousDate(String day) {
		// day must be yyyy-MM-dd. A parse failure is only printed, and the null date then makes
		// setTime throw. The lenient calendar rolls across months, so 2014-03-01 gives 2014-02-28.
		Calendar calendar = Calendar.getInstance();
		Date date = null;
		try {
			// 这里的格式需要和day一致
			date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(date);// 设置calendar的日期为我们传递进来的日期
		int day1 = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, day1 - 1);// 设置为前一天
		String dateafter = new SimpleDateFormat("yyyy-MM-dd").format(calendar
				.getTime());// 得到前一天的时间
		return dateafter;
	}

	// 根据年、月、日 组合日期
	public static String buildDateString(ArrayList arr) {
		// Expects the two-digit year at index 4 (prefixed with "20"), the month at 3 and the day
		// at 2, and the last two must be Integer. [_, _, 9, 6, 14] gives 2014-06-09.
		String year = "20" + arr.get(4);

		String month = padTwoDigits((Integer) arr.get(3));

		String day = padTwoDigits((Integer) arr.get(2));
		return year + "-" + month + "-" + day;
	}

	// 判断第一个参数表示的时间是否在第二个之前
	// return true or false
	public static boolean isDateBefore(String time1, String time2) {
		// The comparison is strict, so equal dates return false. A string that fails to parse
		// leaves its calendar at the current time.
		boolean ret = false;
		DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cl1 = Calendar.getInstance();
		Calendar cl2 = Calendar.getInstance();

		try {
			cl1.setTime(fmt.parse(time1));
			cl2.setTime(fmt.parse(time2));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}

		int result = cl1.compareTo(cl2);
		if (result == 0)
			ret = false; // 相等
		else if (result < 0)
			ret = true; // 小于
		else
			ret = false; // 大于
		return ret;
	}

	// 传入s转换为 00m:00s
	public static String formatDuration(int second) {
		// Minutes do not wrap at 60: 3725 seconds gives "62:05", and 45 gives "00:45".
		String time = "00";
		if (second < 60) {
			// 不足一分钟的
			if (second >= 10) {
				time = "00:" + second;
			} else {
				time = "00:0" + second;
			}
		} else {
			int min = second / 60;
			int sec = second % 60;

			if (min >= 10) {
				if (sec >= 10) {
					time = min + ":" + sec;
				} else {
					time = min + ":0" + sec;
				}
			} else {
				if (sec >= 10) {
					time = "0" + min + ":" + sec;
				} else {
					time = "0" + min + ":0" + sec;
				}
			}
		}
		return time;
	}

	// 获取指定日期的后一天日期
	public static String getNextDate(String day) {
		// Follows the same rules as getPreviousDate, so 2014-12-31 rolls over to 2015-01-01.
		Calendar calendar = Calendar.getInstance();
		Date date = null;
		try {
			// 这里的格式需要和day一致
			date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(date);// 设置calendar的日期为我们传递进来的日期
		int day1 = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, day1 + 1);// 设置为后一天
		String dateafter = new SimpleDateFormat("yyyy-MM-dd").format(calendar
				.getTime());// 得到后一天的时间
		return dateafter;
	}

	// 获取日期 - 星期
	public static int getWeekdayIndex(String date) {
		// Returns Sunday=1 through Saturday=7, matching the Calendar constants. An unparsable date
		// is scored on today's weekday.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(dateFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int dIndex = 0;
		if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			dIndex = 1;
		} else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			dIndex = 2;
		} else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			dIndex = 3;
		} else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			dIndex = 4;
		} else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			dIndex = 5;
		} else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			dIndex = 6;
		} else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			dIndex = 7;
		}

		return dIndex;
	}

	/**
	 * 个位数变两位数: <10 --> 0n
	 */
	public static String padTwoDigits(int time) {
		if (time < 10) {
			return "0" + time;

		} else {
			return "" + time;
		}

	}

	// 获取指定月的天数
	public static int getDaysInMonth(String month) {
		Calendar calendar = Calendar.getInstance();
		// Reads the year from characters 0-3 and the month from characters 5-6, so month must
		// start with yyyy-MM. The day is set to 1 first, so days 29-31 cannot roll the month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, Integer.parseInt(month.substring(0, 4)));
		calendar.set(Calendar.MONTH, Integer.parseInt(month.substring(5, 7)) - 1);
		int maxDate = calendar.getActualMaximum(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 转换格式：如：xxxx-xx-xx（2014-06-09）==》xxxxxxxx（20140609）
	 *
	 * @param date
	 *            xxxx-xx-xx
	 * @return xxxxxxxx 如果错误 null
	 */
	public static String removeDateSeparators(String date) {

		String dealDate = null;
		// Only a 10-character string is accepted: "2014-06-09" gives "20140609". Any other length
		// returns null, and a null date throws.
		if (date.length() == 10) {

			String[] strArylist = date.split("-");
			dealDate = "";
			for (String temp : strArylist) {
				dealDate += temp;
			}

		} else {
			Log.i(TAG, "removeDateFormat():参数格式错误");
		}

		return dealDate;
	}

	/**
	 * 解决个位数字显示问题，如：1 -》 01
	 */
	public static String formatWithLeadingZero(String str){
		// "7" gives "07" and "12" stays "12". A non-numeric string throws NumberFormatException.
		Integer i = Integer.parseInt(str);
		DecimalFormat df = new DecimalFormat("00");//使用双0以保证无论是10还是十几都可以用
		String s =df.format(i);
		return s;
	}

	
	// 当前语言
	public static String language = "en";
	// Log打印总开关
	public static boolean enableLog = false;
	// show connection info tips or not
	public static boolean showTips = true;
	// Bluetooth state on/off
	public static boolean hasBluetooth = false;
	// Bluetooth device connection state
	public static boolean isConnected = false;
	// vibration on/off
	public static boolean vibrateOn = true;
	// all function is available when user is logined
	public static boolean isLoggedIn = false;
	// syncing local user data to the cloud
	public static boolean isSyncing = false;
	// a pedometer (BT001) product ID is registered
	public static boolean pedometerIdRegistered = false;
	// a calorie step (BT005A) product ID is registered
	public static boolean calStepIdRegistered = false;
	// user select which unit to use , false means Eng ,true means Metric
	public static boolean metricUnit = true;
	// sound on/off
	public static boolean soundOn = true;
	
	
	// a product.php post (HttpUtils) failed to send; the register handlers show the error and clear it
	public static boolean productRequestFailed = false;
	// a password.php post (PasswordHttpUtils) failed to send; ResetPassWordResultHandler clears it
	public static boolean passwordRequestFailed = false;
	// a step data.php post (HttpUtil.postForm, UploadFirstHttp) failed; step uploads are skipped
	public static boolean stepSyncRequestFailed = false;
	// a sleep data.php post (UploadSecondHttp, ContractDateTwoHttp) failed; SleepDataSync skips its upload
	public static boolean sleepSyncRequestFailed = false;
	// a Constract dateType=1 post (ContractDateHttp) failed to send; nothing reads it
	public static boolean contractDateRequestFailed = false;
	//app是否是第一次启动
	public static boolean isFirstRun = false;
	
	//日语定义的短信动作
	public static String messageActivityClass = "com.evveza.myway.setting.Japanese_getMessage_Activity";
	public static String messageActivityExtra = "com.evveza.myway.setting.Japanese_getMessage_Activity.Value";

	// user name
	public static String userName = "";
	// step connect page first start: its onCreate opens the step tabs once, then clears this
	public static boolean stepConnectFirstStart = true;
	// calorie step connect page first start: its onCreate opens the calorie step tabs once, then clears this
	public static boolean calStepConnectFirstStart = true;
	// after loged in
	public static String accountId = "";
	// settings page to return to (0-7)
	public static int settingsReturnPage = 1;
	// calorie step device picked in the scan list: name
	public static String calStepName = "";
	// calorie step device picked in the scan list: address
	public static String calStepAddress = "";
	// a calorie step device was picked; the connect page connects to it on resume
	public static boolean calStepSelected = false;
	// pedometer picked in the scan list: name
	public static String pedometerName = "";
	// pedometer picked in the scan list: address
	public static String pedometerAddress = "";
	// a pedometer was picked; the connect page connects to it on resume
	public static boolean pedometerSelected = false;
	// pedometer connected (services discovered)
	public static boolean pedometerConnected = false;
	// calorie step device connected (services discovered)
	public static boolean calStepConnected = false;
	// last date the pedometer "target reached" dialog was shown
	public static String pedometerTargetShownDate = "";
	// last date the calorie step "target reached" message was shown
	public static String calStepTargetShownDate = "";

	// 缓存map
	public static Map cacheMap = new HashMap();
	// 软件设置table
	public static HashMap settingsMap = new HashMap();
	// 步数历史数据按天
	public static List dataList = new ArrayList();
	// calorie step device list from the index answer: [0] step days, [1] sleep records, [2] battery
	public static ArrayList<Integer> calDataList = new ArrayList<Integer>();
	// 步数历史按各频率统计
	public static List historyList = new ArrayList();
	// latest update date
	public static String currentDate = "";
	// calorie step sleep ring: asleep, light sleep and awake minutes
	public static int calStepAsleepMinutes = 0;
	public static int calStepLightSleepMinutes = 0;
	public static int calStepAwakeMinutes = 0;
	// 设备绑定提示页面次数
	public static List recordList = new ArrayList();
	// 是否显示App第一次引导页
	public static boolean showGuide = true;
	// 从服务器端读取到的步数数据
	public static HashMap weekMap = new HashMap();
	public static HashMap monthMap = new HashMap();
	public static Map yearMap = new HashMap();
	// pedometer sleep pie values: asleep, awake
	public static double[] pedometerSleepPieValues = { 10.0, 9.0 };
	// sleep pie values written by the calorie step and headband sleep screens; nothing reads them
	public static double[] sleepPieValues = { 10.0, 9.0 };
	// 上次同步时间
	public static String lastSyncTime = "";
	// 一周的开始
	public static int weekStart = 1;
	// heart-rate strap connection state (20 connected, 21 not)
	public static int hrConnectState = 21;
	// heart-rate connect page first start: its onCreate opens the heart-rate screen once, then clears this
	public static boolean hrConnectFirstStart = true;
	// 保存默认绑定设备
	public static String deviceName = "";
	public static String deviceAddress = "";
	public static boolean isPairing = false;
	// 首页显示当天总数据
	public static String totalSteps = "0";
	public static String totalDistance = "0";
	public static String totalCalories = "0";
	public static String totalTime = "0";
	// 跑步心率值显示
	public static String avgHeart = "0";
	public static String maxHeartValue = "0";
	// 设备是否正在刷新数据
	public static boolean isRefreshing = false;

	// bike sensor (CSC) picked in the scan list: name
	public static String cscName = "";
	// bike sensor (CSC) picked in the scan list: address
	public static String cscAddress = "";
	// a bike sensor was picked; the connect page connects to it on resume
	public static boolean cscSelected = false;
	// bike sensor (CSC) connection state (20 connected, 21 not)
	public static int cscConnectState = 21;
	public static boolean cscConnectFirstStart = true;
	public static String scaleName = "";
	public static String scaleAddress = "";

	public static boolean scaleConnectFirstStart = true;
	public static boolean scaleSelected = false;
	public static boolean scaleConnected = false;

	public static String[] weekDayShort = { "Sun", "Mon", "Tue", "Wed", "Thu",
			"Fri", "Sat" };
	public static String labelTotal = "Total";
	public static String labelDaily = "Daliy";
	public static String labelWeekly = "Weekly";
	public static String labelMonthly = "Monthly";
	public static String labelYearly = "Yearly";
	public static String[] weekDayNames = { "Sun", "Mon", "Tue", "Wed", "Thu",
			"Fri", "Sat" };
	
	public static String altLabelTotal = "Total";
	public static String altLabelDaily = "Daliy";
	public static String altLabelWeekly = "Weekly";
	public static String altLabelMonthly = "Monthly";
	public static String altLabelYearly = "Yearly";
	
	// DateWidget cell width and height
	public static int dateCellWidth = 114;
	public static int dateCellHeight = 48;
	// weekday header text size
	public static int weekdayTextSize = 30;
	public static int chartTopMargin = 0;
	// step chart label text size
	public static int chartLabelTextSize = 20;
	// skip rope picked in the scan list: address and name
	public static String skipRopeAddress = "";
	public static String skipRopeName = "";
	// a skip rope was picked; the connect page connects to it on resume
	public static boolean skipRopeSelected = false;
	// skip rope connected
	public static boolean skipRopeConnected = false;
	// skip rope connect page first start: its onCreate opens the rope's main screen once, then clears this
	public static boolean skipRopeConnectFirstStart = true;
	// headband picked in the scan list: name and address
	public static String headbandName = "";
	public static String headbandAddress = "";
	
	// a headband was picked; the connect page connects to it on resume
	public static boolean headbandSelected = false;
	public static boolean headbandConnected = false;
	public static boolean headbandConnectFirstStart = true;
	
	//历史数据
	public static List pendingList = new ArrayList();
	public static String pendingMessage = "";
	//当前机型数据长度
	public static int pendingCount = 0;
	public static int sleepMinutes = 0;
	public static int awakeCount = 0;

	/**
	 * "#0.0" always prints one decimal with HALF_EVEN rounding: 5 gives "5.0" and 0.25 gives
	 * "0.2".
	 */
	public static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
}
