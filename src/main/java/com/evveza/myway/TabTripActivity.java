/*
 * Shows pedometer data from a local SQLite step repository on four pager pages: one day measured
 * against editable step, distance and calorie goals; totals for a day, week, month, year or all
 * time; and charts of steps with calories and of distance with active hours. Each page keeps its
 * own yyyy-MM-dd date, and pages two to four their own period mode. Click handlers shift or
 * replace that date and call the page's loader, which queries the repository, converts steps to
 * distance with the stride and unit from shared preferences, and fills texts or chart data.
 * onStart reloads every page.
 */
package com.evveza.myway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evveza.myway.calendar.DateWidget;
import com.evveza.myway.chart.StepChart2;
import com.evveza.myway.connection.ActivityRegistry;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SqliteStepRepository;
import com.evveza.myway.dao2.SessionDao;
import com.evveza.myway.japanese.sync.StepSyncTask;
import com.evveza.myway.model.ActivitySummary;
import com.spark.tapcheck.R;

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
 * Implements View.OnClickListener itself, so one onClick switch on view ID serves the buttons of
 * all four pages. The pager adapter, receiver and handler fields are built during construction
 * with this activity as their argument, before onCreate has found any views.
 */
public class TabTripActivity extends Activity implements View.OnClickListener {

    private ImageView refreshButton;

    private ViewPager tripPager;
    /**
     * Page views in pager order. onCreate adds pages one to four, so index 0 to 3 here matches
     * ViewPager.getCurrentItem(), which onActivityResult uses to pick the page that receives a
     * chosen date.
     */
    ArrayList pageViews = new ArrayList<>();
    PagerAdapter pagerAdapter = new TripPagerAdapter(this);
    ImageView pageTab1;
    ImageView pageTab2;
    ImageView pageTab3;
    ImageView pageTab4;

    private TextView connStateText;
    private TextView dateLabel;

    EditText stepGoalInput;
    EditText kmGoalInput;
    EditText calGoalInput;

    private RelativeLayout progressBar1;
    private RelativeLayout progressBar2;
    private RelativeLayout progressBar3;
    private TextView progressText1;
    private TextView progressText2;
    private TextView progressText3;
    private TextView activeTimeText1;
    private TextView dataShowText1;
    TextView lastRefreshText;
    private TextView stepProgressText;
    private TextView distanceProgressText;
    private TextView calorieProgressText;
    private TextView proText1;
    private TextView proText2;
    private TextView proText3;

    private TextView activeTimeDateText;

    private TextView totalTab;
    private TextView dailyTab;
    private TextView weeklyTab2;
    private TextView monthlyTab2;
    private TextView yearlyTab2;

    TextView weeklyTab3;
    TextView monthlyTab3;
    TextView yearlyTab3;
    TextView weeklyTab4;
    TextView monthlyTab4;
    TextView yearlyTab4;

    private TextView pickDateButton2;
    TextView pickDateButton3;
    TextView pickDateButton4;

    private ImageView nextPage2;
    private ImageView prevPage2;
    private TextView stepDateText;
    private TextView distanceDateText;
    private TextView calorieDateText;
    private TextView batteryText1;
    private TextView kmUnitText;
    private TextView speedUnitText;

    private TextView page2KmUnit;
    private TextView page4KmUnit;

    RelativeLayout srSpaceRow;
    RelativeLayout srKmRow;
    RelativeLayout srCalRow;
    private ImageView previousDayButton;
    private ImageView nextDayButton;

    ImageView prevPage3;
    ImageView nextPage3;
    ImageView prevPage4;
    ImageView nextPage4;
    LinearLayout chartContainer4;

    View page1View;
    View page2View;
    View page3View;
    View page4View;

    /**
     * Created in initViews and shown by showSyncDialog; startSync cancels it directly when no
     * pedometer ID is registered.
     */
    ProgressDialog syncDialog;

    boolean isLoading = false;
    Calendar today;

    /**
     * Today's date parts, set once in onCreate with month and day zero-padded, e.g. 2024, 03, 06.
     * Joined with dashes they form the upper bound that every next button compares against, so
     * that bound is fixed when the activity is created.
     */
    String todayYear;
    String todayMonth;
    String todayDay;

    /**
     * Copies of the page-one day's steps, calories and distance, written at the end of every
     * loadDayStats call.
     */
    int cachedSteps = 0;
    int cachedCalories = 0;
    double cachedDistance = 0;

    /**
     * One builder reused by both target dialogs; each call sets title, message and negative button
     * again before show().
     */
    AlertDialog.Builder dialogBuilder = null;

    /**
     * Chart objects whose views are created at the end of onCreate. The draw methods push data
     * through updateData or updateData2 and then invalidate the matching view.
     */
    StepChart2 page4Chart = new StepChart2();
    StepChart2 page3Chart = new StepChart2();
    View page4ChartView;
    View page3ChartView;

    /**
     * Stride lengths in centimetres and inches. These defaults are replaced from the
     * profileuserstride and profileuserstride_1 preferences every time a loader runs.
     */
    public int strideCm = 80;
    public int strideInch = 31;

    /**
     * Static, so shared by all instances. onStart sets it to 20 when AppUtil.isConnected is true
     * and 21 otherwise, and updateRefreshButton enables the button only for 10 or 20.
     */
    static int refreshState = 21;

    /**
     * Per-page selected dates in yyyy-MM-dd form, all set to today in onCreate. Each page's
     * previous, next and date-picker actions replace only its own value.
     */
    String selectedDate1 = "";
    String selectedDate2 = "";
    String selectedDate3 = "";
    String selectedDate4 = "";

    /**
     * Period mode per page: 1 total, 2 day, 3 week, 4 month, 5 year, matching the switches in
     * loadSelectedPeriod and the chart dispatchers. Page two starts on day view and pages three
     * and four on week view; the chart pages only handle 3 to 5.
     */
    private int trip2Mode = 2;
    private int trip3Mode = 3;
    private int trip4Mode = 3;

    /**
     * Opened in onCreate after initViews. It holds goals, stride, unit, last battery level and
     * login fields, so any method that reads it must run after that assignment.
     */
    SharedPreferences prefs = null;
    /**
     * Refreshed in onCreate and onResume, but the loaders shown here read profileunit from prefs
     * directly rather than from this field.
     */
    public String unitSetting = "meytic";

    /**
     * Registered in initViews for five actions and unregistered in onDestroy, so each created
     * instance registers it exactly once.
     */
    public BroadcastReceiver connReceiver = new TripReceiver(this);

    /**
     * Sizes the page-two value texts by character length. When steps, calories and the formatted
     * active time are all shorter than 8 characters they use 42, and when any is exactly 8 they
     * use 35; longer values match neither branch and keep the previous size. Example: 1234567
     * steps (7 chars) with 6000 minutes ('100:00') gives 42. Lengths are of the raw numbers,
     * before thousands separators are added.
     */
    private void adjustStepTextSizes(int stepValue, int calValue, int activeValue) {
        String a1 = formatDuration("" + activeValue);
        if (String.valueOf(stepValue).length() < 8 && String.valueOf(calValue).length() < 8
                && a1.length() < 8) {
            stepDateText.setTextSize(42);
            distanceDateText.setTextSize(42);
            calorieDateText.setTextSize(42);
            activeTimeDateText.setTextSize(42);
        }
        if (String.valueOf(stepValue).length() == 8 || String.valueOf(calValue).length() == 8
                || a1.length() == 8) {
            stepDateText.setTextSize(35);
            distanceDateText.setTextSize(35);
            calorieDateText.setTextSize(35);
            activeTimeDateText.setTextSize(35);
        }
    }

    /**
     * Keeps one thousands comma in the step goal (field 1) or calorie goal (field 2) while the
     * user types; other field values do nothing. Each branch rewrites the text and puts the cursor
     * at the end: typing 1000 gives '1,000', a fifth digit turns '1,0000' into '10,000', and
     * deleting from '10,000' leaves '10,00', which becomes '1,000'. The rewritten forms match no
     * branch, so running this again after setText changes nothing.
     */
    private void formatGoalInput(int field, Editable editable) {
        switch (field) {
            case 1:
                if (editable.length() == 4 && !editable.toString().contains(",")) {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.insert(1, ",");
                    stepGoalInput.setText(qw.toString());
                    stepGoalInput.setSelection(5);
                } else if (editable.length() == 4 && editable.charAt(1) == ',') {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.deleteCharAt(1);
                    stepGoalInput.setText(qw.toString());
                    stepGoalInput.setSelection(3);
                } else if (editable.length() == 5 && !editable.toString().contains(",")) {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.insert(2, ",");
                    stepGoalInput.setText(qw.toString());
                    stepGoalInput.setSelection(6);
                } else if (editable.length() == 5 && editable.charAt(2) == ',') {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.deleteCharAt(2);
                    qw.insert(1, ",");
                    stepGoalInput.setText(qw.toString());
                    stepGoalInput.setSelection(5);
                } else if (editable.length() == 6 && editable.charAt(1) == ',') {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.deleteCharAt(1);
                    qw.insert(2, ",");
                    stepGoalInput.setText(qw.toString());
                    stepGoalInput.setSelection(6);
                }
                break;
            case 2:
                if (editable.length() == 4 && !editable.toString().contains(",")) {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.insert(1, ",");
                    calGoalInput.setText(qw.toString());
                    calGoalInput.setSelection(5);
                } else if (editable.length() == 4 && editable.charAt(1) == ',') {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.deleteCharAt(1);
                    calGoalInput.setText(qw.toString());
                    calGoalInput.setSelection(3);
                } else if (editable.length() == 5 && !editable.toString().contains(",")) {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.insert(2, ",");
                    calGoalInput.setText(qw.toString());
                    calGoalInput.setSelection(6);
                } else if (editable.length() == 5 && editable.charAt(2) == ',') {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.deleteCharAt(2);
                    qw.insert(1, ",");
                    calGoalInput.setText(qw.toString());
                    calGoalInput.setSelection(5);
                } else if (editable.length() == 6 && editable.charAt(1) == ',') {
                    StringBuffer qw = new StringBuffer(editable.toString());
                    qw.deleteCharAt(1);
                    qw.insert(2, ",");
                    calGoalInput.setText(qw.toString());
                    calGoalInput.setSelection(6);
                }
                break;
            default:
                break;
        }
    }

    // Static entry points for the helper listener classes.
    static void applyRefreshState(TabTripActivity activity, int state) {
        // Only redraws the button; it does not change the static refreshState.
        activity.updateRefreshButton(state);
    }

    /**
     * Lets the text watcher classes reach the private formatter; field 1 targets stepGoalInput and
     * field 2 calGoalInput.
     */
    static void applyGoalFormat(TabTripActivity activity, int field, Editable editable) {
        activity.formatGoalInput(field, editable);
    }

    /**
     * Returns true only when the first yyyy-MM-dd date is strictly earlier than the second; equal
     * dates give false. If either string fails to parse, an error line is printed and that
     * Calendar keeps the current time, so the comparison runs against now. Example: ('2024-03-05',
     * '2024-03-06') is true, and reversed it is false.
     */
    public static boolean isBeforeDate(String oneDate, String twoDate) {
        boolean state = false;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(oneDate));
            c2.setTime(df.parse(twoDate));
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }
        int result = c1.compareTo(c2);
        if (0 != result) {
            if (result < 0) {
                state = true;
            }
        }
        return state;
    }

    /**
     * Decides whether a next button may advance the period. Mode 2 needs a strictly earlier day,
     * mode 3 a date at least seven days back, mode 4 an earlier year-month and mode 5 an earlier
     * year; mode 1 (total) and any other value return false, so next does nothing in total view.
     * Example: week mode with '2024-03-01' against today '2024-03-07' is 6 days, so false.
     */
    private boolean isPeriodBefore(String oldPeriod, String nowPeriod, int mode) {
        boolean state = false;
        switch (mode) {
            case 2:// 日
                state = isBeforeDate(oldPeriod, nowPeriod);
                break;
            case 3:// 周
                state = isAtLeastWeek(oldPeriod, nowPeriod);
                break;
            case 4:// 月
                state = isYearMonthBefore(oldPeriod, nowPeriod);
                break;
            case 5:// 年
                state = isYearBefore(oldPeriod, nowPeriod);
                break;
        }
        return state;
    }

    /**
     * Whole days from startDate to endDate, negative when endDate is earlier. The millisecond
     * difference is divided by a 24-hour day and rounded, so a span containing a 23- or 25-hour
     * daylight-saving day still counts whole days. Example: '2024-03-01' to '2024-03-08' gives 7.
     * Unparsable input throws ParseException to the caller.
     */
    private int daysBetween(String startDate, String endDate) throws ParseException {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = myFormatter.parse(startDate);
        Date mydate = myFormatter.parse(endDate);
        long day = Math.round((mydate.getTime() - date.getTime()) / (24D * 60 * 60 * 1000));
        Log.i("TabTripActivity", day + "天");
        return (int) day;
    }

    /**
     * True when datechosen is seven or more days after the first date; a parse failure counts as 0
     * days and yields false. Both ternaries reduce to day >= 7.
     */
    private boolean isAtLeastWeek(String dateFormat, String datechosen) {
        boolean state = false;
        int day;
        try {
            day = daysBetween(dateFormat, datechosen);
        } catch (ParseException e) {
            e.printStackTrace();
            day = 0;
        }
        return day >= 7 ? (state = day >= 7 ? true : false) : false;
    }

    /**
     * Moves the yyyy-MM part of a date by field months and returns the first of the resulting
     * month, so the day is always reset to 01. Example: ('2024-01-15', -1) yields '2023-12-01'
     * because Calendar carries into the year. The YEAR and DAY_OF_MONTH adds of 0 change nothing.
     * Any failure is printed and rethrown as a plain Exception with the same message.
     */
    private String shiftMonthStart(String nowPeriod, int field) throws Exception {
        try {
            String month = nowPeriod.substring(0, 7);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            Date date1 = null;
            date1 = simpleDateFormat.parse(month);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            calendar.add(Calendar.YEAR, 0);
            calendar.add(Calendar.MONTH, field);
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM");
            month = simpleDateFormat1.format(calendar.getTime()) + "-01";
            return month;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Moves the year of a date by field years and returns January 1 of that year. The first seven
     * characters go to a yyyy parser, which reads only the leading year digits. Example:
     * ('2024-05-10', 1) yields '2025-01-01'. Failures are printed and rethrown as a plain
     * Exception.
     */
    private String shiftYearStart(String nowPeriod, int field) throws Exception {
        try {
            String year = nowPeriod.substring(0, 7);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
            Date date1 = null;
            date1 = simpleDateFormat.parse(year);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            calendar.add(Calendar.YEAR, field);
            calendar.add(Calendar.MONTH, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 0);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy");
            year = simpleDateFormat1.format(calendar.getTime()) + "-01-01";
            return year;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

    /**
     * States 10 and 20 show the active refresh icon and the on background behind the connection
     * text, and make the button clickable; every other state shows the disabled icon and off
     * background and blocks clicks. It only redraws; onStart stores the state itself.
     */
    private void updateRefreshButton(int state) {
        switch (state) {
            case 10:
            case 20:
                refreshButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.triprefresh));
                connStateText.setBackground(getResources().getDrawable(
                        R.drawable.wg_ble_on));
                System.out.println("可以点击");
                refreshButton.setClickable(true);
                break;
            default:
                refreshButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.triprefreshdisable));
                System.out.println("不能点击");
                connStateText.setBackground(getResources().getDrawable(
                        R.drawable.wg_ble_off));
                refreshButton.setClickable(false);
                break;
        }
    }

    /**
     * Builds the page-two period caption. Modes 2 and 3 need a yyyy-MM-dd string, mode 4 uses the
     * first two dash parts, mode 5 the first four characters, and mode 1 ignores the date. Order
     * is year first when AppUtil.language is ja or zh, day first otherwise: '2024-03-06' in mode 2
     * becomes '2024/03/06 ' or '06/03/2024 ' followed by the daily string. Unknown modes give an
     * empty string.
     */
    private String periodLabel(String nowPeriod, int mode) {
        String nowPeriodText = "";
        switch (mode) {
            case 1:
                nowPeriodText = getResources().getString(R.string.dateWidget_total);
                break;
            case 2:
                String[] timeArrays = nowPeriod.split("-");
                if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
                    nowPeriodText = timeArrays[0] + "/" + timeArrays[1] + "/" + timeArrays[2]
                            + " " + getResources().getString(R.string.dateWidget_daliy);
                } else {
                    nowPeriodText = timeArrays[2] + "/" + timeArrays[1] + "/" + timeArrays[0]
                            + " " + getResources().getString(R.string.dateWidget_daliy);
                }
                break;
            case 3:
                String[] timeArrays1 = nowPeriod.split("-");
                if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
                    nowPeriodText = timeArrays1[0] + "/" + timeArrays1[1] + "/" + timeArrays1[2]
                            + " " + getResources().getString(R.string.dateWidget_weekly);
                } else {
                    nowPeriodText = timeArrays1[2] + "/" + timeArrays1[1] + "/" + timeArrays1[0]
                            + " " + getResources().getString(R.string.dateWidget_weekly);
                }
                break;
            case 4:
                String[] timeArrays2 = nowPeriod.split("-");
                if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
                    nowPeriodText = timeArrays2[0] + "/" + timeArrays2[1] + " "
                            + getResources().getString(R.string.dateWidget_monthly);
                } else {
                    nowPeriodText = timeArrays2[1] + "/" + timeArrays2[0] + " "
                            + getResources().getString(R.string.dateWidget_monthly);
                }
                break;
            case 5:
                String year = nowPeriod.substring(0, 4);
                nowPeriodText = year + " " + getResources().getString(R.string.dateWidget_yearly);
                break;
        }
        return nowPeriodText;
    }

    /**
     * Zero-pads a numeric string to at least two digits, '3' to '03'; longer numbers keep all
     * their digits. A non-numeric string throws NumberFormatException.
     */
    public static String padTwoDigits(String s) {
        Integer value = Integer.parseInt(s);
        return new DecimalFormat("00").format(value);
    }

    /**
     * Joins year and month digits into one number, so '2023-12-31' becomes 202312 and '2024-01-05'
     * becomes 202401, then compares them. This relies on the month always having two digits. Equal
     * months give false.
     */
    private boolean isYearMonthBefore(String firstPeriod, String nowPeriod) {// fp<np
        String[] sp1 = firstPeriod.split("-");
        String b1 = sp1[0] + sp1[1];
        String[] sp2 = nowPeriod.split("-");
        String b2 = sp2[0] + sp2[1];
        int fp = Integer.parseInt(b1);
        int np = Integer.parseInt(b2);
        return fp < np ? true : false;
    }

    /**
     * Compares only the year parts; any two dates within the same year give false.
     */
    private boolean isYearBefore(String firstPeriod, String nowPeriod) {// fp<np
        String[] sp1 = firstPeriod.split("-");
        int year1 = Integer.parseInt(sp1[0]);
        String[] sp2 = nowPeriod.split("-");
        int year2 = Integer.parseInt(sp2[0]);
        return year1 < year2 ? true : false;
    }

    /**
     * Returns the day before a yyyy-MM-dd date. Setting DATE to day - 1 relies on the lenient
     * Calendar to roll across months and years: '2024-03-01' gives '2024-02-29' and '2024-01-01'
     * gives '2023-12-31'.
     */
    public static String previousDay(String inputText) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(inputText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, day - 1);

        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        return dayBefore;
    }

    /**
     * Steps a page's date back one period: mode 2 one day, mode 3 seven days, mode 4 to the first
     * of the previous month, mode 5 to January 1 of the previous year, mode 1 unchanged. Empty
     * input returns null, and a month or year shift that throws, or an unknown mode, returns ''.
     * Month and year shifts drop the day of month, so switching to week view afterwards starts
     * from the 1st.
     */
    private String shiftPeriodBack(String date, int mode) {
        if (date.equals("")) {
            date = null;
        } else {
            switch (mode) {
                case 1:
                    break;
                case 2:// 日
                    date = previousDay(date);
                    break;
                case 3:// 周
                    for (int a = 0; a < 7; a++) {
                        date = previousDay(date);
                    }
                    break;
                case 4:// 月
                    try {
                        date = shiftMonthStart(date, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        date = "";
                    }
                    break;
                case 5:
                    try {
                        date = shiftYearStart(date, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        date = "";
                    }
                    break;
                default:
                    date = "";
                    break;
            }
        }
        return date;
    }

    /**
     * Shows the battery level last stored under srstep1lastpower, defaulting to 100 (the full
     * icon). Only 0, 10, 25, 50, 75 and 100 have icons; any other stored value leaves the
     * background as it was. Also shows the stored last-update text, or 'N/A' when none was saved.
     */
    private void updatePowerIcon() {
        int a1 = prefs.getInt("srstep1lastpower", 100);
        switch (a1) {
            case 0:
            case 10:
                batteryText1.setBackground(getResources().getDrawable(R.drawable.power0));
                break;
            case 25:
                batteryText1.setBackground(getResources().getDrawable(R.drawable.power1));
                break;
            case 50:
                batteryText1.setBackground(getResources().getDrawable(R.drawable.power2));
                break;
            case 75:
                batteryText1.setBackground(getResources().getDrawable(R.drawable.power3));
                break;
            case 100:
                batteryText1.setBackground(getResources().getDrawable(R.drawable.power4));
                break;
        }
        lastRefreshText.setText(prefs.getString("srstep1lastupdate", "N/A"));
    }

    /**
     * Fills page two for one day. A record whose calorie count is 0 is treated as having no data:
     * steps and active minutes are zeroed too, so a day with steps but no calories shows all
     * zeros. Distance is steps × stride: 10000 steps at 80 cm is 800000 cm / 100000 = '8.0' km; at
     * 31 inches, 310000 / 63360 = 4.89, shown as '4.9' miles.
     */
    private void loadDayData(String nowPeriod) {
        ActivitySummary da = new ActivitySummary();
        SqliteStepRepository dd = new SqliteStepRepository(getApplicationContext());
        da = dd.findOne("date = ?", new String[]{nowPeriod});
        if (da.getCalorieCount() == 0) {
            da.setDate(nowPeriod);
            da.setLabel("--");
            da.setActiveMinutes(0);
            da.setStepCount(0);
            da.setCalorieCount(0);
        }
        int time = da.getActiveMinutes();
        int step = da.getStepCount();
        int cal = da.getCalorieCount();
        adjustStepTextSizes(step, cal, time);
        pickDateButton2.setText(periodLabel(nowPeriod, trip2Mode));
        stepDateText.setText(addThousandsSeparators("" + step));
        // Stride is read from preferences on every load, so a profile change applies on the next
        // reload without recreating the activity.
        strideCm = prefs.getInt("profileuserstride", 80);
        strideInch = prefs.getInt("profileuserstride_1", 31);
        if (prefs.getString("profileunit", "meytic").equalsIgnoreCase("meytic")) {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format((step) * strideCm * 1.0 / 100000));
            page2KmUnit.setText(R.string.trippage1_km);
        } else {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format((step) * strideInch * 1.0 / 63360));
            page2KmUnit.setText(R.string.trip_page1_mile);
        }
        calorieDateText.setText(addThousandsSeparators("" + cal));
        activeTimeDateText.setText(formatDuration("" + time));
    }

    /**
     * Attaches focus and editor-action listeners to all three goal fields, but text watchers only
     * to the step and calorie fields. Only those two get live comma formatting via
     * formatGoalInput; the kilometre goal stays a plain integer.
     */
    private void initGoalInputListeners() {
        stepGoalInput.setOnFocusChangeListener(new TabTripStepFocusListener(this));
        stepGoalInput.setOnEditorActionListener(new TabTripStepEditorListener(this));
        stepGoalInput.addTextChangedListener(new StepGoalTextWatcher(this));
        kmGoalInput.setOnFocusChangeListener(new TabTripDistanceFocusListener(this));
        kmGoalInput.setOnEditorActionListener(new TripDistanceEditorListener(this));
        calGoalInput.setOnFocusChangeListener(new TripCalorieFocusListener(this));
        calGoalInput.setOnEditorActionListener(new TripCalorieEditorListener(this));
        calGoalInput.addTextChangedListener(new CalGoalTextWatcher(this));
    }

    /**
     * Sums the Sunday-to-Saturday week that contains nowPeriod. weekdayIndex gives Calendar's
     * DAY_OF_WEEK (Sunday 1 to Saturday 7); the first loop collects that many days walking back
     * from nowPeriod, ending on the Sunday, and the second adds the remaining days forward.
     * Example: Wednesday '2024-03-06' (index 4) collects 03-06 back to 03-03, then 03-07 to 03-09,
     * seven dates in all, and the caption uses initDate, 03-03. Records are summed without the
     * zero-calorie check used for a single day.
     */
    private void loadWeekData(String nowPeriod) {
        List<ActivitySummary> list = new ArrayList<>();
        SessionDao myStepDb = new SqliteStepRepository(getApplicationContext());
        int weekNumber = weekdayIndex(nowPeriod);
        List<String> ad = new ArrayList<>();
        String initDate = nowPeriod;
        String dayCursor = nowPeriod;
        // 判斷結束日期_前
        int a1 = weekNumber;
        while (a1 > 0) {
            ad.add(dayCursor);
            initDate = dayCursor;
            dayCursor = previousDay(dayCursor);
            a1--;
        }
        a1 = weekNumber;
        while (a1 < 7) {
            a1++;
            // nowPeriod is reused as the forward cursor, so after this loop it holds the Saturday,
            // not the input date.
            nowPeriod = nextDay(nowPeriod);
            ad.add(nowPeriod);
        }
        for (String str : ad) {
            ActivitySummary s = new ActivitySummary();
            s = myStepDb.findOne("date = ?", new String[]{str});
            list.add(s);
        }
        int totalDuration = 0;
        int totalSteps = 0;
        int totalCalories = 0;
        for (ActivitySummary act : list) {
            totalDuration += act.getActiveMinutes();
            totalSteps += act.getStepCount();
            totalCalories += act.getCalorieCount();
        }
        adjustStepTextSizes(totalSteps, totalCalories, totalDuration);
        pickDateButton2.setText(periodLabel(initDate, trip2Mode));
        stepDateText.setText(addThousandsSeparators("" + totalSteps));
        strideCm = prefs.getInt("profileuserstride", 80);
        strideInch = prefs.getInt("profileuserstride_1", 31);
        if (prefs.getString("profileunit", "meytic").equalsIgnoreCase("meytic")) {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format(totalSteps * strideCm * 1.0 / 100000));
            page2KmUnit.setText(R.string.trippage1_km);
        } else {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format(totalSteps * strideInch * 1.0 / 63360));
            page2KmUnit.setText(R.string.trip_page1_mile);
        }
        calorieDateText.setText(addThousandsSeparators("" + totalCalories));
        activeTimeDateText.setText(formatDuration("" + totalDuration));
    }

    /**
     * Returns Calendar.DAY_OF_WEEK for the date, 1 for Sunday through 7 for Saturday. The week
     * loops use it as the count of days from the week's Sunday up to and including this date. A
     * parse failure is printed and the current date's weekday is used.
     */
    private int weekdayIndex(String nowPeriod) {
        SimpleDateFormat cc = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ccc = Calendar.getInstance();
        try {
            ccc.setTime(cc.parse(nowPeriod));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        int weekNumber;
        if (ccc.get(Calendar.DAY_OF_WEEK) == 1) {
            weekNumber = 1;
        } else if (ccc.get(Calendar.DAY_OF_WEEK) == 2) {
            weekNumber = 2;
        } else if (ccc.get(Calendar.DAY_OF_WEEK) == 3) {
            weekNumber = 3;
        } else if (ccc.get(Calendar.DAY_OF_WEEK) == 4) {
            weekNumber = 4;
        } else if (ccc.get(Calendar.DAY_OF_WEEK) == 5) {
            weekNumber = 5;
        } else if (ccc.get(Calendar.DAY_OF_WEEK) == 6) {
            weekNumber = 6;
        } else if (ccc.get(Calendar.DAY_OF_WEEK) == 7) {
            weekNumber = 7;
        } else {
            weekNumber = 0;
        }
        return weekNumber;
    }

    /**
     * Sums every record that loadList returns for the yyyy-MM prefix of nowPeriod, e.g. '2024-03'
     * for '2024-03-17', and shows the totals and converted distance on page two. The caption shows
     * only year and month, so the day in nowPeriod only matters for later navigation.
     */
    private void loadMonthData(String nowPeriod) {
        List<ActivitySummary> list = new ArrayList<>();
        SqliteStepRepository myStepDb = new SqliteStepRepository(getApplicationContext());
        String month = nowPeriod.substring(0, 7);
        list = myStepDb.loadList(month.toString());
        int totalDuration = 0;
        int totalSteps = 0;
        int totalCalories = 0;
        for (ActivitySummary act : list) {
            totalDuration += act.getActiveMinutes();
            totalSteps += act.getStepCount();
            totalCalories += act.getCalorieCount();
        }
        adjustStepTextSizes(totalSteps, totalCalories, totalDuration);
        pickDateButton2.setText(periodLabel(nowPeriod, trip2Mode));
        stepDateText.setText(addThousandsSeparators("" + totalSteps));
        strideCm = prefs.getInt("profileuserstride", 80);
        strideInch = prefs.getInt("profileuserstride_1", 31);
        if (prefs.getString("profileunit", "meytic").equalsIgnoreCase("meytic")) {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format(totalSteps * strideCm * 1.0 / 100000));
            page2KmUnit.setText(R.string.trippage1_km);
        } else {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format(totalSteps * strideInch * 1.0 / 63360));
            page2KmUnit.setText(R.string.trip_page1_mile);
        }
        calorieDateText.setText(addThousandsSeparators("" + totalCalories));
        activeTimeDateText.setText(formatDuration("" + totalDuration));
    }

    /**
     * Same as the month view, but sums the records from loadByYear for the first four characters,
     * e.g. '2024'.
     */
    private void loadYearData(String nowPeriod) {
        List<ActivitySummary> list = new ArrayList<>();
        SqliteStepRepository myStepDb = new SqliteStepRepository(getApplicationContext());
        String year = nowPeriod.substring(0, 4);
        list = myStepDb.loadByYear(year.toString());
        int totalDuration = 0;
        int totalSteps = 0;
        int totalCalories = 0;
        for (ActivitySummary act : list) {
            totalDuration += act.getActiveMinutes();
            totalSteps += act.getStepCount();
            totalCalories += act.getCalorieCount();
        }
        adjustStepTextSizes(totalSteps, totalCalories, totalDuration);
        pickDateButton2.setText(periodLabel(nowPeriod, trip2Mode));
        stepDateText.setText(addThousandsSeparators("" + totalSteps));
        strideCm = prefs.getInt("profileuserstride", 80);
        strideInch = prefs.getInt("profileuserstride_1", 31);
        if (prefs.getString("profileunit", "meytic").equalsIgnoreCase("meytic")) {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format(totalSteps * strideCm * 1.0 / 100000));
            page2KmUnit.setText(R.string.trippage1_km);
        } else {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format(totalSteps * strideInch * 1.0 / 63360));
            page2KmUnit.setText(R.string.trip_page1_mile);
        }
        calorieDateText.setText(addThousandsSeparators("" + totalCalories));
        activeTimeDateText.setText(formatDuration("" + totalDuration));
    }

    /**
     * Sums every record from loadAll. nowPeriod is only passed to periodLabel, which in mode 1
     * ignores it and shows the total caption.
     */
    private void loadTotalData(String nowPeriod) {
        List<ActivitySummary> list = new ArrayList<>();
        SqliteStepRepository myStepDb = new SqliteStepRepository(getApplicationContext());
        list = myStepDb.loadAll();
        int totalDuration = 0;
        int totalSteps = 0;
        int totalCalories = 0;
        for (ActivitySummary act : list) {
            totalDuration += act.getActiveMinutes();
            totalSteps += act.getStepCount();
            totalCalories += act.getCalorieCount();
        }
        adjustStepTextSizes(totalSteps, totalCalories, totalDuration);
        pickDateButton2.setText(periodLabel(nowPeriod, trip2Mode));
        stepDateText.setText(addThousandsSeparators("" + totalSteps));
        adjustStepTextSizes(totalSteps, totalCalories, totalDuration);
        strideCm = prefs.getInt("profileuserstride", 80);
        strideInch = prefs.getInt("profileuserstride_1", 31);
        if (prefs.getString("profileunit", "meytic").equalsIgnoreCase("meytic")) {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format(totalSteps * strideCm * 1.0 / 100000));
            page2KmUnit.setText(R.string.trippage1_km);
        } else {
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceDateText.setText(dff.format(totalSteps * strideInch * 1.0 / 63360));
            page2KmUnit.setText(R.string.trip_page1_mile);
        }
        calorieDateText.setText(addThousandsSeparators("" + totalCalories));
        activeTimeDateText.setText(formatDuration("" + totalDuration));
    }

    /**
     * Redraws the page-three chart for trip3Mode; only modes 3, 4 and 5 draw anything, and any
     * other value leaves the chart and caption unchanged.
     */
    final void refreshStepChart(String nowPeriod) {
        switch (trip3Mode) {
            case 3:
                drawWeekStepChart(nowPeriod);
                break;
            case 4:
                drawMonthStepChart(nowPeriod);
                break;
            case 5:
                drawYearStepChart(nowPeriod);
                break;
        }
    }

    /**
     * Plots steps and calories for the Sunday-to-Saturday week containing nowPeriod, built with
     * the same two loops as loadWeekData. Entries are keyed 0 to 6 in date order with [steps,
     * calories] per day, or [0, 0] when the record's calorie count is 0. The date array bd goes to
     * the chart alongside the data.
     */
    private void drawWeekStepChart(String nowPeriod) {
        final int[] stepCurLabel = new int[8];
        Map<Integer, List<Double>> stepLoadedList = new HashMap<>();
        List<ActivitySummary> list = new ArrayList<>();
        SessionDao myStepDb = new SqliteStepRepository(getApplicationContext());
        int weekNumber = weekdayIndex(nowPeriod);
        String initDate = nowPeriod;
        String dayCursor = nowPeriod;
        List<String> ad = new ArrayList<>();
        // 判斷結束日期_前
        int a1 = weekNumber;
        while (a1 > 0) {
            ad.add(dayCursor);
            initDate = dayCursor;
            dayCursor = previousDay(dayCursor);
            a1--;
        }
        a1 = weekNumber;
        while (a1 < 7) {
            a1++;
            nowPeriod = nextDay(nowPeriod);
            ad.add(nowPeriod);
        }
        // The collected dates start at nowPeriod, run back, then forward (for a Wednesday: 06, 05,
        // 04, 03, 07, 08, 09). This exchange sort swaps any pair not already ascending, giving
        // Sunday first, so key 0 is then the Sunday. ad always holds exactly seven dates, so the
        // array is fully filled.
        String[] bd = ad.toArray(new String[7]);
        for (int a = 0; a < bd.length; a++) {
            for (int p = a + 1; p < bd.length; p++) {
                if (!isBeforeDate(bd[a], bd[p])) {
                    String temp = bd[a];
                    bd[a] = bd[p];
                    bd[p] = temp;
                }
            }
        }
        int g6 = 0;
        int g3 = 0;
        int g7 = 0;
        for (String str : bd) {
            ActivitySummary s = new ActivitySummary();
            List<Double> datevalue = new ArrayList<>();
            s = myStepDb.findOne("date = ?", new String[]{str});
            if (s.getCalorieCount() == 0) {
                datevalue.add(0.0);
                datevalue.add(0.0);
            } else {
                datevalue.add((double) s.getStepCount());
                datevalue.add((double) s.getCalorieCount());
            }
            stepLoadedList.put(g6, datevalue);
            g6++;
            if (s.getStepCount() > g3) {
                g3 = s.getStepCount();
            }
            if (s.getCalorieCount() > g7) {
                g7 = s.getCalorieCount();
            }
        }
        // Eight values passed to the chart: for each of the two series, 0, the entry count, 0, and
        // the series maximum plus a fixed margin (250 here). Example: a busiest day of 9000 steps
        // and 400 calories gives {0, 7, 0, 9250, 0, 7, 0, 650}.
        stepCurLabel[0] = 0;
        stepCurLabel[1] = stepLoadedList.size();
        stepCurLabel[2] = 0;
        stepCurLabel[3] = g3 + 250;
        stepCurLabel[4] = 0;
        stepCurLabel[5] = stepLoadedList.size();
        stepCurLabel[6] = 0;
        stepCurLabel[7] = g7 + 250;
        page3Chart.updateData2(stepLoadedList, stepCurLabel, bd);
        page3ChartView.invalidate();
        pickDateButton3.setText(shortPeriodLabel(initDate, trip3Mode));
    }

    /**
     * Plots steps and calories for each day of the month in nowPeriod. Records are keyed by
     * getDay(), and unlike the week view a record with zero calories still plots its steps. The
     * margins added to the maxima here are 750 for steps and 1500 for calories.
     */
    private void drawMonthStepChart(String nowPeriod) {
        final int[] stepCurLabel = new int[8];
        List<ActivitySummary> list = new ArrayList<>();
        SqliteStepRepository myStepDb = new SqliteStepRepository(getApplicationContext());
        String month = nowPeriod.substring(0, 7);
        list = myStepDb.loadList(month.toString());
        Map<Integer, List<Double>> stepLoadedList = new HashMap<>();
        int g8 = 0;
        int g7 = 0;
        for (ActivitySummary act : list) {
            List<Double> datevalue = new ArrayList<>();
            datevalue.add((double) act.getStepCount());
            datevalue.add((double) act.getCalorieCount());
            stepLoadedList.put(act.getDay(), datevalue);
            if (act.getStepCount() > g7) {
                g7 = act.getStepCount();
            }
            if (act.getCalorieCount() > g8) {
                g8 = act.getCalorieCount();
            }
        }
        // Adds [0, 0] for every day from 1 to daysInMonth that has no record, so when getDay()
        // values lie within the month the entry count equals the month length, e.g. 29 for
        // February 2024.
        for (int g6 = 1; g6 <= daysInMonth(month); g6++) {
            if (!stepLoadedList.containsKey(g6)) {
                List<Double> datevalue = new ArrayList<>();
                datevalue.add(0.0);
                datevalue.add(0.0);
                stepLoadedList.put(g6, datevalue);
            }
        }
        stepCurLabel[0] = 0;
        stepCurLabel[1] = stepLoadedList.size();
        stepCurLabel[2] = 0;
        stepCurLabel[3] = g7 + 750;
        stepCurLabel[4] = 0;
        stepCurLabel[5] = stepLoadedList.size();
        stepCurLabel[6] = 0;
        stepCurLabel[7] = g8 + 1500;
        page3Chart.updateData2(stepLoadedList, stepCurLabel);
        page3ChartView.invalidate();
        pickDateButton3.setText(shortPeriodLabel(nowPeriod, trip3Mode));
    }

    /**
     * Plots monthly totals for the year in nowPeriod: for each month '01' to '12' it sums the
     * steps and calories of loadPair(year, month) and stores them under keys 1 to 12. Months
     * without data plot as 0, and the entry count is always 12. g7 and g8 track the largest
     * monthly step and calorie totals; the margins are 1350 and 1600.
     */
    private void drawYearStepChart(String nowPeriod) {
        final int[] stepCurLabel = new int[8];
        String[] month = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
                "11", "12"};
        Map<Integer, List<Double>> stepLoadedList = new HashMap<>();
        SessionDao myDDB = new SqliteStepRepository(getApplicationContext());
        List<ActivitySummary> list = new ArrayList<>();
        int g3 = 0;
        int g8 = 0;
        int g7 = 0;
        for (int o = 0; o < 12; o++) {
            List<Double> datevalue = new ArrayList<>();
            list = new ArrayList<>();
            int ct = 0;
            // g3 is reset for each month and reused as that month's step sum, not as a running
            // maximum.
            g3 = 0;
            int cal = 0;
            for (ActivitySummary act : (List<ActivitySummary>) myDDB.loadPair(nowPeriod.substring(0, 4)
                    .toString(), month[o])) {
                ct += act.getActiveMinutes();
                g3 += act.getStepCount();
                cal += act.getCalorieCount();
            }
            datevalue.add(((double) g3));
            datevalue.add(((double) cal));
            stepLoadedList.put(Integer.parseInt(month[o]), datevalue);
            g7 = (g3 > g7) ? g3 : g7;
            g8 = (cal > g8) ? cal : g8;
        }
        stepCurLabel[0] = 0;
        stepCurLabel[1] = stepLoadedList.size();
        stepCurLabel[2] = 0;
        stepCurLabel[3] = g7 + 1350;
        stepCurLabel[4] = 0;
        stepCurLabel[5] = stepLoadedList.size();
        stepCurLabel[6] = 0;
        stepCurLabel[7] = g8 + 1600;
        page3Chart.updateData2(stepLoadedList, stepCurLabel);
        page3ChartView.invalidate();
        pickDateButton3.setText(shortPeriodLabel(nowPeriod, trip3Mode));
    }

    /**
     * Same dispatch as refreshStepChart, driven by trip4Mode, for the page-four distance and
     * active-time chart.
     */
    final void refreshDistanceChart(String nowPeriod) {
        switch (trip4Mode) {
            case 3:
                drawWeekDistanceChart(nowPeriod);
                break;
            case 4:
                drawMonthDistanceChart(nowPeriod);
                break;
            case 5:
                drawYearDistanceChart(nowPeriod);
                break;
        }
    }

    /**
     * Plots, for each day of the Sunday-to-Saturday week, distance (km or miles per profileunit)
     * and active hours (minutes / 60). Date building and sorting match drawWeekStepChart, and
     * zero-calorie records again plot as [0, 0]. Maxima are truncated to whole units before the
     * margin is added: 12000 steps at 80 cm is 9.6 km, so g3 becomes 9 and the limit 10; 90 active
     * minutes is 1.5 h, giving 1 and a limit of 2.
     */
    private void drawWeekDistanceChart(String nowPeriod) {
        final int[] stepCurLabel = new int[8];
        Map<Integer, List<Double>> stepLoadedList = new HashMap<>();
        List<ActivitySummary> list = new ArrayList<>();
        SessionDao myStepDb = new SqliteStepRepository(getApplicationContext());
        int weekNumber = weekdayIndex(nowPeriod);
        String initDate = nowPeriod;
        String dayCursor = nowPeriod;
        List<String> ad = new ArrayList<>();
        // 判斷結束日期_前
        int a1 = weekNumber;
        while (a1 > 0) {
            ad.add(dayCursor);
            initDate = dayCursor;
            dayCursor = previousDay(dayCursor);
            a1--;
        }
        a1 = weekNumber;
        while (a1 < 7) {
            a1++;
            nowPeriod = nextDay(nowPeriod);
            ad.add(nowPeriod);
        }
        String[] bd = ad.toArray(new String[7]);
        for (int a = 0; a < bd.length; a++) {
            for (int p = a + 1; p < bd.length; p++) {
                if (!isBeforeDate(bd[a], bd[p])) {
                    String temp = bd[a];
                    bd[a] = bd[p];
                    bd[p] = temp;
                }
            }
        }
        int g6 = 0;
        int g3 = 0;
        int g7 = 0;
        strideCm = prefs.getInt("profileuserstride", 80);
        strideInch = prefs.getInt("profileuserstride_1", 31);
        // The unit test chooses both the page-four unit label and the conversion: the metric
        // branch divides cm by 100000 and adds margins of 1 and 1, the other divides inches by
        // 63360 and adds 3 and 5.
        if (prefs.getString("profileunit", "meytic").equalsIgnoreCase("meytic")) {
            page4KmUnit.setText(R.string.trippage1_km);
            for (String str : bd) {
                ActivitySummary s = new ActivitySummary();
                List<Double> datevalue = new ArrayList<>();
                s = myStepDb.findOne("date = ?", new String[]{str});
                if (s.getCalorieCount() == 0) {
                    datevalue.add(0.0);
                    datevalue.add(0.0);
                } else {
                    datevalue.add(s.getStepCount() * strideCm * 1.0 / 100000);
                    datevalue.add(s.getActiveMinutes() / 60.0);
                }
                stepLoadedList.put(g6, datevalue);
                g6++;
                if (s.getStepCount() * strideCm * 1.0 / 100000 > g3) {
                    g3 = (int) (s.getStepCount() * strideCm * 1.0 / 100000);
                }
                if (s.getActiveMinutes() / 60.0 > g7) {
                    g7 = (int) (s.getActiveMinutes() / 60.0);
                }
            }
            stepCurLabel[0] = 0;
            stepCurLabel[1] = stepLoadedList.size();
            stepCurLabel[2] = 0;
            stepCurLabel[3] = g3 + 1;
            stepCurLabel[4] = 0;
            stepCurLabel[5] = stepLoadedList.size();
            stepCurLabel[6] = 0;
            stepCurLabel[7] = g7 + 1;
        } else {
            page4KmUnit.setText(R.string.trip_page1_mile);
            for (String str : bd) {
                ActivitySummary s = new ActivitySummary();
                List<Double> datevalue = new ArrayList<>();
                s = myStepDb.findOne("date = ?", new String[]{str});
                if (s.getCalorieCount() == 0) {
                    datevalue.add(0.0);
                    datevalue.add(0.0);
                } else {
                    datevalue.add(s.getStepCount() * strideInch * 1.0 / 63360);
                    datevalue.add(s.getActiveMinutes() / 60.0);
                }
                stepLoadedList.put(g6, datevalue);
                g6++;
                if (s.getStepCount() * strideInch * 1.0 / 63360 > g3) {
                    g3 = (int) (s.getStepCount() * strideInch * 1.0 / 63360);
                }
                if (s.getActiveMinutes() / 60.0 > g7) {
                    g7 = (int) (s.getActiveMinutes() / 60.0);
                }
                // Written on every pass of the loop, so after the last day they hold the final
                // maxima, the same values the metric branch writes once after its loop.
                stepCurLabel[0] = 0;
                stepCurLabel[1] = stepLoadedList.size();
                stepCurLabel[2] = 0;
                stepCurLabel[3] = g3 + 3;
                stepCurLabel[4] = 0;
                stepCurLabel[5] = stepLoadedList.size();
                stepCurLabel[6] = 0;
                stepCurLabel[7] = g7 + 5;
            }
        }
        page4Chart.updateData(stepLoadedList, stepCurLabel, bd);
        page4ChartView.invalidate();
        pickDateButton4.setText(shortPeriodLabel(initDate, trip4Mode));
    }

    /**
     * Per-day distance and active hours for the month of nowPeriod, keyed by getDay() and padded
     * with [0, 0] for days without records, as in drawMonthStepChart; records are not filtered on
     * calories. Metric example: a best day of 15000 steps at 80 cm is 12.0 km, limit 12 + 5 = 17;
     * 130 minutes is 2.17 h, truncated to 2, limit 11. The imperial branch adds margins of 1.
     */
    private void drawMonthDistanceChart(String nowPeriod) {
        final int[] stepCurLabel = new int[8];
        List<ActivitySummary> list = new ArrayList<>();
        SqliteStepRepository myStepDb = new SqliteStepRepository(getApplicationContext());
        String month = nowPeriod.substring(0, 7);
        list = myStepDb.loadList(month.toString());
        Map<Integer, List<Double>> stepLoadedList = new HashMap<>();
        int g3 = 0;
        int g7 = 0;
        strideCm = prefs.getInt("profileuserstride", 80);
        strideInch = prefs.getInt("profileuserstride_1", 31);
        if (prefs.getString("profileunit", "meytic").equalsIgnoreCase("meytic")) {
            page4KmUnit.setText(R.string.trippage1_km);
            for (ActivitySummary act : list) {
                List<Double> datevalue = new ArrayList<>();
                datevalue.add((double) act.getStepCount() * strideCm * 1.0 / 100000);
                datevalue.add(act.getActiveMinutes() / 60.0);
                stepLoadedList.put(act.getDay(), datevalue);
                if (act.getStepCount() * strideCm * 1.0 / 100000 > g3) {
                    g3 = (int) (act.getStepCount() * strideCm * 1.0 / 100000);
                }
                if (act.getActiveMinutes() / 60.0 > g7) {
                    g7 = (int) (act.getActiveMinutes() / 60.0);
                }
            }
            for (int g6 = 1; g6 <= daysInMonth(month); g6++) {
                if (!stepLoadedList.containsKey(g6)) {
                    List<Double> datevalue = new ArrayList<>();
                    datevalue.add(0.0);
                    datevalue.add(0.0);
                    stepLoadedList.put(g6, datevalue);
                }
            }
            stepCurLabel[0] = 0;
            stepCurLabel[1] = stepLoadedList.size();
            stepCurLabel[2] = 0;
            stepCurLabel[3] = g3 + 5;
            stepCurLabel[4] = 0;
            stepCurLabel[5] = stepLoadedList.size();
            stepCurLabel[6] = 0;
            stepCurLabel[7] = g7 + 9;
        } else {
            page4KmUnit.setText(R.string.trip_page1_mile);
            for (ActivitySummary act : list) {
                List<Double> datevalue = new ArrayList<>();
                datevalue.add((double) act.getStepCount() * strideInch * 1.0 / 63360);
                datevalue.add(act.getActiveMinutes() / 60.0);
                stepLoadedList.put(act.getDay(), datevalue);
                if (act.getStepCount() * strideInch * 1.0 / 63360 > g3) {
                    g3 = (int) (act.getStepCount() * strideInch * 1.0 / 63360);
                }
                if (act.getActiveMinutes() / 60.0 > g7) {
                    g7 = (int) (act.getActiveMinutes() / 60.0);
                }
            }
            for (int g6 = 1; g6 <= daysInMonth(month); g6++) {
                if (!stepLoadedList.containsKey(g6)) {
                    List<Double> datevalue = new ArrayList<>();
                    datevalue.add(0.0);
                    datevalue.add(0.0);
                    stepLoadedList.put(g6, datevalue);
                }
            }
            stepCurLabel[0] = 0;
            stepCurLabel[1] = stepLoadedList.size();
            stepCurLabel[2] = 0;
            stepCurLabel[3] = g3 + 1;
            stepCurLabel[4] = 0;
            stepCurLabel[5] = stepLoadedList.size();
            stepCurLabel[6] = 0;
            stepCurLabel[7] = g7 + 1;
        }
        page4Chart.updateData(stepLoadedList, stepCurLabel);
        page4ChartView.invalidate();
        pickDateButton4.setText(shortPeriodLabel(nowPeriod, trip4Mode));
    }

    /**
     * Monthly totals for the year of nowPeriod: each month's step sum from loadPair is converted
     * to distance and its active minutes to hours, keyed 1 to 12. g8 tracks the largest monthly
     * distance and g7 the largest monthly hours, both truncated to ints. Metric limits add 7 and
     * 12, imperial limits add 1. Example: 300000 steps in a month at 80 cm is 240 km, limit 247.
     */
    private void drawYearDistanceChart(String nowPeriod) {
        final int[] stepCurLabel = new int[8];
        String[] month = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
                "11", "12"};
        Map<Integer, List<Double>> stepLoadedList = new HashMap<>();
        SessionDao myDDB = new SqliteStepRepository(getApplicationContext());
        List<ActivitySummary> list = new ArrayList<>();
        int g3 = 0;
        int g8 = 0;
        int g7 = 0;
        strideCm = prefs.getInt("profileuserstride", 80);
        strideInch = prefs.getInt("profileuserstride_1", 31);
        if (prefs.getString("profileunit", "meytic").equalsIgnoreCase("meytic")) {
            page4KmUnit.setText(R.string.trippage1_km);
            for (int o = 0; o < 12; o++) {
                List<Double> datevalue = new ArrayList<>();
                list = new ArrayList<>();
                int ct = 0;
                g3 = 0;
                int cal = 0;
                for (ActivitySummary act : (List<ActivitySummary>) myDDB.loadPair(nowPeriod.substring(0, 4)
                        .toString(), month[o])) {
                    ct += act.getActiveMinutes();
                    g3 += act.getStepCount();
                    cal += act.getCalorieCount();
                }
                double dis = (g3 * strideCm * 1.0 / 100000);
                datevalue.add(dis);
                datevalue.add((ct / 60.0));
                stepLoadedList.put(Integer.parseInt(month[o]), datevalue);
                // Hours are compared as doubles but stored truncated, so a best month of 40.5
                // hours gives g7 = 40 and, in metric, a limit of 52.
                g7 = (ct / 60.0 > g7) ? (int) (ct / 60.0) : g7;
                g8 = (dis > g8) ? (int) dis : g8;
            }
            stepCurLabel[0] = 0;
            stepCurLabel[1] = stepLoadedList.size();
            stepCurLabel[2] = 0;
            stepCurLabel[3] = g8 + 7;
            stepCurLabel[4] = 0;
            stepCurLabel[5] = stepLoadedList.size();
            stepCurLabel[6] = 0;
            stepCurLabel[7] = g7 + 12;
        } else {
            page4KmUnit.setText(R.string.trip_page1_mile);
            for (int o = 0; o < 12; o++) {
                List<Double> datevalue = new ArrayList<>();
                list = new ArrayList<>();
                int ct = 0;
                g3 = 0;
                int cal = 0;
                for (ActivitySummary act : (List<ActivitySummary>) myDDB.loadPair(nowPeriod.substring(0, 4)
                        .toString(), month[o])) {
                    ct += act.getActiveMinutes();
                    g3 += act.getStepCount();
                    cal += act.getCalorieCount();
                }
                double dis = (g3 * strideInch * 1.0 / 63360);
                datevalue.add(dis);
                datevalue.add(ct / 60.0);
                stepLoadedList.put(Integer.parseInt(month[o]), datevalue);
                g7 = (ct / 60.0 > g7) ? (int) (ct / 60.0) : g7;
                g8 = (dis > g8) ? (int) dis : g8;
            }
            stepCurLabel[0] = 0;
            stepCurLabel[1] = stepLoadedList.size();
            stepCurLabel[2] = 0;
            stepCurLabel[3] = g8 + 1;
            stepCurLabel[4] = 0;
            stepCurLabel[5] = stepLoadedList.size();
            stepCurLabel[6] = 0;
            stepCurLabel[7] = g7 + 1;
        }
        page4Chart.updateData(stepLoadedList, stepCurLabel);
        page4ChartView.invalidate();
        pickDateButton4.setText(shortPeriodLabel(nowPeriod, trip4Mode));
    }

    /**
     * Caption for the chart pages. It matches periodLabel for modes 3 to 5, but the month and year
     * forms have no space before the suffix string, e.g. '2024/03' followed by the monthly text;
     * modes 1 and 2 are not handled and give ''.
     */
    private String shortPeriodLabel(String nowPeriod, int mode) {
        String nowPeriodText = "";
        switch (mode) {
            case 3:
                String[] timeArrays1 = nowPeriod.split("-");
                if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
                    nowPeriodText = timeArrays1[0] + "/" + timeArrays1[1] + "/" + timeArrays1[2]
                            + " " + getResources().getString(R.string.dateWidget_weekly);
                } else {
                    nowPeriodText = timeArrays1[2] + "/" + timeArrays1[1] + "/" + timeArrays1[0]
                            + " " + getResources().getString(R.string.dateWidget_weekly);
                }
                break;
            case 4:
                String[] timeArrays2 = nowPeriod.split("-");
                if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
                    nowPeriodText = timeArrays2[0] + "/" + timeArrays2[1]
                            + getResources().getString(R.string.dateWidget_monthly);
                } else {
                    nowPeriodText = timeArrays2[1] + "/" + timeArrays2[0]
                            + getResources().getString(R.string.dateWidget_monthly);
                }
                break;
            case 5:
                String year = nowPeriod.substring(0, 4);
                nowPeriodText = year
                        + getResources().getString(R.string.dateWidget_yearly);
                break;
        }
        return nowPeriodText;
    }

    /**
     * Turns a yyyyMMdd string, as produced by removeDateSeparators, into the page-one caption with
     * the localized weekday in brackets. Month and day are not zero-padded here: '20240306'
     * becomes '2024/3/6(weekday)' for ja or zh and '6/3/2024(weekday)' otherwise, with the
     * Wednesday string inside. A parse failure is printed and today's date is formatted instead.
     */
    private String formatWeekdayDate(String oldDate) {
        String newDate = oldDate;
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        Calendar dd = Calendar.getInstance();
        try {
            dd.setTime(simpleDateFormat1.parse(newDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String weekdayName = "";
        if (dd.get(Calendar.DAY_OF_WEEK) == 1) {
            weekdayName = getResources().getString(R.string.WeekNames_sunday);
        }
        if (dd.get(Calendar.DAY_OF_WEEK) == 2) {
            weekdayName = getResources().getString(R.string.WeekNames_monday);
        }
        if (dd.get(Calendar.DAY_OF_WEEK) == 3) {
            weekdayName = getResources().getString(R.string.WeekNames_tuesday);
        }
        if (dd.get(Calendar.DAY_OF_WEEK) == 4) {
            weekdayName = getResources().getString(R.string.WeekNames_wed);
        }
        if (dd.get(Calendar.DAY_OF_WEEK) == 5) {
            weekdayName = getResources().getString(R.string.WeekNames_thu);
        }
        if (dd.get(Calendar.DAY_OF_WEEK) == 6) {
            weekdayName = getResources().getString(R.string.WeekNames_fri);
        }
        if (dd.get(Calendar.DAY_OF_WEEK) == 7) {
            weekdayName = getResources().getString(R.string.WeekNames_sat);
        }
        if (AppUtil.language.equalsIgnoreCase("ja") || AppUtil.language.equalsIgnoreCase("zh")) {
            newDate = dd.get(Calendar.YEAR) + "/" + (dd.get(Calendar.MONTH) + 1) + "/"
                    + dd.get(Calendar.DATE) + "(" + weekdayName + ")";
        } else {
            newDate = dd.get(Calendar.DATE) + "/" + (dd.get(Calendar.MONTH) + 1) + "/"
                    + dd.get(Calendar.YEAR) + "(" + weekdayName + ")";
        }
        return newDate;
    }

    /**
     * Mirror of previousDay: DATE + 1 rolls over through the lenient Calendar, so '2024-02-29'
     * gives '2024-03-01' and '2024-12-31' gives '2025-01-01'.
     */
    public static String nextDay(String inputText) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(inputText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DATE, day + 1);

        String dayNext = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        return dayNext;
    }

    /**
     * Forward counterpart of shiftPeriodBack, with the same results for empty input, failures and
     * unknown modes. onClick only calls it after isPeriodBefore confirms the date is at least one
     * period before today, so navigation cannot move past today's period. Month and year shifts
     * land on the 1st, e.g. '2024-01-20' in mode 4 becomes '2024-02-01'.
     */
    private String shiftPeriodForward(String date, int mode) {
        if (date.equals("")) {
            date = null;
        } else {
            switch (mode) {
                case 1:
                    break;
                case 2:// 日
                    date = nextDay(date);
                    break;
                case 3:// 周
                    for (int b = 0; b < 7; b++) {
                        date = nextDay(date);
                    }
                    break;
                case 4:// 月
                    try {
                        date = shiftMonthStart(date, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        date = "";
                    }
                    break;
                case 5:// 年
                    try {
                        date = shiftYearStart(date, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        date = "";
                    }
                    break;
                default:
                    date = "";
                    break;
            }
        }
        return date;
    }

    /**
     * Strips existing commas, then inserts one comma into strings of 4, 5 or 6 characters: '1000'
     * gives '1,000', '10000' gives '10,000', '123456' gives '123,456'. Strings of 7 or more
     * characters, such as '1234567', come back without any comma, and shorter ones unchanged.
     */
    final String addThousandsSeparators(String input) {
        input = input.replace(",", "");
        StringBuffer qw = new StringBuffer(input);
        if (input.length() == 4) {
            qw.insert(1, ",");
        } else if (input.length() == 5) {
            qw.insert(2, ",");
        } else if (input.length() == 6) {
            qw.insert(3, ",");
        }

        return qw.toString();
    }

    /**
     * Reverses the separator step, used before Integer.parseInt on the step and calorie goals.
     */
    final String removeCommas(String s) {
        return s.replace(",", "");
    }

    /**
     * Binds the page-one day navigation and date caption and the page-two navigation and date
     * button to onClick; page-three and page-four buttons and the period tabs are bound directly
     * in onCreate. It must run after the views are looked up, as onCreate does.
     */
    public void bindClickListeners() {
        previousDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);

        dateLabel.setOnClickListener(this);

        nextPage2.setOnClickListener(this);
        prevPage2.setOnClickListener(this);

        pickDateButton2.setOnClickListener(this);

    }

    /**
     * Sizes rview to percent of the track width screen_w at the given height and writes the
     * percentage into btview, truncated toward zero: 0.756 shows '75%'. The text is capped at
     * '100%' above 1.0, but the width is not, so an exceeded goal gives a bar wider than screen_w.
     */
    public void setProgressBar(TextView btview, TextView rview, float screen_w, float height, double percent) {

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) (screen_w * percent), (int) height);
        rview.setLayoutParams(param);
        if (percent > 1.0)
            btview.setText("100%");
        else
            btview.setText((int) (percent * (100)) + "%");
    }

    /**
     * Dispatches page two to the loader for trip2Mode. Every loader writes the same four value
     * texts and the caption, so switching mode simply reloads with the same selected date.
     */
    public void loadSelectedPeriod(String nowPeriod) {
        switch (trip2Mode) {
            case 1:// 总
                loadTotalData(nowPeriod);
                break;
            case 2:// 日
                loadDayData(nowPeriod);
                break;
            case 3:// 周
                loadWeekData(nowPeriod);
                break;
            case 4:// 月
                loadMonthData(nowPeriod);
                break;
            case 5:
                loadYearData(nowPeriod);
                break;
        }
    }

    /**
     * Creates the two dialogs, finds the pager, tab images and refresh button in the activity
     * layout, and registers connReceiver for five broadcast actions. It needs setContentView to
     * have run, and the registration here is matched by the unregister in onDestroy.
     */
    void initViews() {
        syncDialog = new ProgressDialog(this);
        dialogBuilder = new AlertDialog.Builder(this);
        tripPager = (ViewPager) findViewById(R.id.tripviewpager);
        pageTab1 = (ImageView) findViewById(R.id.tripviewpage1);
        pageTab2 = (ImageView) findViewById(R.id.tripviewpage2);
        pageTab3 = (ImageView) findViewById(R.id.tripviewpage3);
        pageTab4 = (ImageView) findViewById(R.id.tripviewpage4);

        refreshButton = (ImageView) findViewById(R.id.triprefreshiv);
        refreshButton.setOnClickListener(new TabTripRefreshClickListener(this));
        syncDialog.setOnCancelListener(new TabTripCancelListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evveza.myway.conn_state");
        filter.addAction("com.evveza.myway.tabtrip.getdate");
        filter.addAction("com.evveza.myway.tabtrip.numberdate");
        filter.addAction("com.evveza.myway.stephasfinish");
        filter.addAction("com.evveza.myway.sleephasfinish");
        registerReceiver(connReceiver, filter);
    }

    /**
     * Fills page one for one day: caption, steps, distance, calories, active time, three goal
     * progress bars and average speed. As in loadDayData, a zero-calorie record shows as all
     * zeros. Each goal field must hold an integer; commas are removed from the step and calorie
     * goals but not from the kilometre goal. The results are also kept in the cached fields.
     */
    public void loadDayStats(String nowDate) {
        ActivitySummary da = new ActivitySummary();
        SqliteStepRepository dd = new SqliteStepRepository(getApplicationContext());
        da = dd.findOne("date = ?", new String[]{nowDate});
        if (da.getCalorieCount() == 0) {
            da.setDate(nowDate);
            da.setLabel("--");
            da.setActiveMinutes(0);
            da.setStepCount(0);
            da.setCalorieCount(0);
        }
        int time = da.getActiveMinutes();
        int step = da.getStepCount();
        int cal = da.getCalorieCount();
        strideCm = prefs.getInt("profileuserstride", 80);
        strideInch = prefs.getInt("profileuserstride_1", 31);
        dateLabel.setText(formatWeekdayDate(removeDateSeparators(nowDate)));
        stepProgressText.setText(addThousandsSeparators("" + step));
        // Step progress: 7500 steps against a '10,000' goal gives 0.75, a bar three quarters of
        // progressBar1's layout width and '75%'.
        setProgressBar(proText1, progressText1, progressBar1.getLayoutParams().width, progressBar1
                .getLayoutParams().height, step * 1.0 / (1.0 * Integer
                .parseInt(removeCommas(stepGoalInput.getText().toString()))));
        if (prefs.getString("profileunit", "meytic").equalsIgnoreCase("meytic")) {
            kmUnitText.setText(R.string.trippage1_km);
            speedUnitText.setText(R.string.trippage1_kmhr);
            DecimalFormat dff = new DecimalFormat("#0.0");
            distanceProgressText.setText(dff.format(strideCm * step * 1.0 / 100000));
            // Compares centimetres with the kilometre goal × 100000: 6000 steps at 80 cm against 8
            // km is 480000 / 800000 = 0.6.
            setProgressBar(proText2, progressText2, progressBar2.getLayoutParams().width,
                    progressBar2.getLayoutParams().height, strideCm * step * 1.0
                            / (100000 * Integer.parseInt(kmGoalInput.getText().toString())));
            // Average speed in km/h: stride × steps / 100 is metres, and × 0.06 / minutes turns
            // metres per minute into km/h, so 8000 m over 80 minutes gives 6.0. With no active
            // minutes it shows 0 instead of dividing by zero.
            if (time == 0) {
                dataShowText1.setText("0");
            } else {
                DecimalFormat dff2 = new DecimalFormat("#0.0");
                dataShowText1.setText(dff2
                        .format(strideCm * step * 1.0 / 100 * 0.06 / time));
            }
        } else {
            speedUnitText.setText(R.string.trippage1_mihr);
            kmUnitText.setText(R.string.trip_page1_mile);
            // This pattern has no integer digit, so a distance under one mile prints without a
            // leading zero, e.g. 0.3 as '.3'.
            DecimalFormat dff = new DecimalFormat(".#");
            distanceProgressText.setText(dff.format(strideInch * step * 1.0 / 63360));
            setProgressBar(proText2, progressText2, progressBar2.getLayoutParams().width,
                    progressBar2.getLayoutParams().height, strideInch * step * 1.0
                            / (63360 * Integer.parseInt(kmGoalInput.getText().toString())));
            if (time == 0) {
                dataShowText1.setText("0");
            } else {
                DecimalFormat dff2 = new DecimalFormat("#0.0");
                // Miles per hour: inches / 6336 × 6 equals miles × 60, divided by minutes.
                // Example: 10000 steps at 31 inches is 310000 / 6336 × 6 = 293.6, and over 60
                // minutes that shows '4.9'.
                dataShowText1.setText(dff2
                        .format(strideInch * step * 1.0 / 6336 * 6 / time));
            }
        }
        cachedSteps = step;
        // This is always kilometres, computed from strideCm, whichever unit is on screen.
        cachedDistance = strideCm * step * 1.0 / 100000;
        cachedCalories = cal;
        calorieProgressText.setText(addThousandsSeparators("" + cal));
        setProgressBar(proText3, progressText3, progressBar3.getLayoutParams().width, progressBar3
                .getLayoutParams().height, cal * 1.0 / Integer
                .parseInt(removeCommas(calGoalInput.getText().toString())));
        activeTimeText1.setText(formatDuration("" + time));
    }

    /**
     * Formats a minute count as hours:minutes with two-digit parts: 0 gives '00:00', 7 '00:07', 45
     * '00:45', 60 '01:00', 125 '02:05', and 6000 '100:00', since hours are not capped. The string
     * must parse as an int.
     */
    public String formatDuration(String s) {
        int ss = Integer.parseInt(s);
        String qq = "";
        if (ss <= 0) {
            qq = "00:00";
        }
        if (ss > 0 && ss < 10) {
            qq = "00:0" + ss;
        } else if (ss >= 10 && ss < 60) {
            qq = "00:" + ss;
        } else if (ss == 60) {
            qq = "01:00";
        } else {
            if (ss / 60 < 10 && ss % 60 < 10) {
                qq = "0" + ss / 60 + ":0" + ss % 60;
            }
            if (ss / 60 < 10 && ss % 60 >= 10) {
                qq = "0" + ss / 60 + ":" + ss % 60;
            }
            if (ss / 60 >= 10 && ss % 60 < 10) {
                qq = ss / 60 + ":" + "0" + ss % 60;
            }
            if (ss / 60 >= 10 && ss % 60 >= 10) {
                qq = ss / 60 + ":" + ss % 60;
            }
        }
        return qq;
    }

    /**
     * Shows the spinner dialog created in initViews. It can be cancelled with the back key but not
     * by touching outside, and cancelling runs the TabTripCancelListener set in initViews.
     */
    public void showSyncDialog() {

        syncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        syncDialog.setTitle(R.string.tab_trip_activity_sync_synchronizing);
        syncDialog.setMessage(getString(R.string.tab_trip_activity_sync_wait));
        syncDialog.setIndeterminate(false);
        syncDialog.setCancelable(true);
        syncDialog.setCanceledOnTouchOutside(false);
        syncDialog.show();
    }

    /**
     * Reads entry 2 of AppUtil.dataList as a battery level, stores it with today's date under the
     * keys updatePowerIcon reads, and shows the matching icon; a null or empty list does nothing.
     * The list must hold at least three entries with an Integer at index 2. Only the stored
     * last-update value changes here, not the text on screen.
     */
    public void updatePowerFromResult() {
        if (AppUtil.dataList != null) {
            if (AppUtil.dataList.size() == 0 || AppUtil.dataList.isEmpty()) {
            } else {
                prefs.edit().putInt("srstep1lastpower", (Integer) AppUtil.dataList.get(2))
                        .commit();
                prefs.edit()
                        .putString(
                                "srstep1lastupdate",
                                todayYear + "-" + todayMonth + "-" + todayDay)
                        .commit();
                // Same level-to-icon mapping as updatePowerIcon; levels other than the six listed
                // leave the icon unchanged.
                switch ((Integer) AppUtil.dataList.get(2)) {
                    case 0:
                    case 10:
                        batteryText1.setBackground(getResources().getDrawable(R.drawable.power0));
                        break;
                    case 25:
                        batteryText1.setBackground(getResources().getDrawable(R.drawable.power1));
                        break;
                    case 50:
                        batteryText1.setBackground(getResources().getDrawable(R.drawable.power2));
                        break;
                    case 75:
                        batteryText1.setBackground(getResources().getDrawable(R.drawable.power3));
                        break;
                    case 100:
                        batteryText1.setBackground(getResources().getDrawable(R.drawable.power4));
                        break;
                }
            }
        }
    }

    /**
     * Uses the on-screen last-refresh text as the title. The reached and missed dialogs differ
     * only in message and in the listener class attached to their single button.
     */
    public void showTargetReachedDialog() {
        dialogBuilder.setTitle(lastRefreshText.getText().toString());
        dialogBuilder.setMessage(R.string.trippage1_reach_target);
        dialogBuilder.setNegativeButton(R.string.trip_page1_target_dialog_OK, new TripPositiveDialogListener(this));
        dialogBuilder.show();
    }

    public void showTargetMissedDialog() {
        dialogBuilder.setTitle(lastRefreshText.getText().toString());
        dialogBuilder.setMessage(R.string.trippage1_not_reach_target);
        dialogBuilder.setNegativeButton(R.string.trip_page1_target_dialog_OK, new TripNegativeDialogListener(this));
        dialogBuilder.show();
    }

    /**
     * Turns '2024-03-06' into '20240306' for formatWeekdayDate; any string that is not exactly 10
     * characters is logged and null is returned.
     */
    public String removeDateSeparators(String oldDate) {
        String newDate = null;
        if (oldDate.length() != 10) {
            Log.i("TabTripActivity", "removeDateFormat():参数格式错误");
            newDate = null;
        } else {
            newDate = "";
            String[] pieces = oldDate.split("-");
            for (String piece : pieces) {
                newDate += piece;
            }
        }

        return newDate;
    }

    /**
     * Syncs the range from listAll, read as [earliest, latest], so it must return at least two
     * entries. The task runs on its own thread and reports through syncHandler. When
     * AppUtil.pedometerIdRegistered (the trip ID is registered) is false it only closes the progress dialog.
     */
    public void startSync() {
        if (AppUtil.pedometerIdRegistered) {
            SqliteStepRepository dbdd = new SqliteStepRepository(getApplicationContext());
            List<String> se = dbdd.listAll();
            Log.v("TabTripActivity", "phone database earlist date:" + se.get(0) + "   last date:" + se.get(1));
            // The stored account ID and password default to empty strings; the task gets them with
            // the earliest and latest dates, the handler for results, and the application context.
            String userid = prefs.getString("com_spark_trip_commondity_id", "");
            String userpass = prefs.getString("com_spark_trip_commondity_password", "");
            Thread mythread = new Thread(new StepSyncTask(userid, userpass, se.get(0), se.get(1), syncHandler, getApplicationContext()));
            mythread.start();
        } else {
            syncDialog.cancel();
        }
    }

    /**
     * Created during construction with this activity, so it exists before startSync hands it to a
     * sync thread.
     */
    public Handler syncHandler = new TabTripTimeoutHandler(this);

    /**
     * Returns the length of the month in a string starting 'yyyy-MM'. The day is set to 1 before
     * the month so that a current day such as the 31st cannot roll a short month forward;
     * '2024-02' gives 29 and '2023-02' gives 28.
     */
    public int daysInMonth(String datetime) {
        Calendar mc = Calendar.getInstance();
        mc.set(Calendar.DAY_OF_MONTH, 1);
        mc.set(Calendar.YEAR, Integer.parseInt(datetime.substring(0, 4)));
        mc.set(Calendar.MONTH, Integer.parseInt(datetime.substring(5, 7)) - 1);
        return mc.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // 接收活动返回结果

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 is handled, with the picked date in the 'gdate' extra. It replaces
        // the selected date of the page currently shown in the pager and reloads that page alone;
        // page one also reapplies the caption loadDayStats has just set. Any other result code
        // leaves everything unchanged.
        if (resultCode == 10) {
            String pickedDate = data.getStringExtra("gdate");

            switch (tripPager.getCurrentItem()) {
                case 0:
                    selectedDate1 = pickedDate;
                    loadDayStats(selectedDate1);
                    dateLabel.setText(formatWeekdayDate(removeDateSeparators(pickedDate)));
                    break;
                case 1:
                    selectedDate2 = pickedDate;
                    loadSelectedPeriod(selectedDate2);
                    break;
                case 2:
                    selectedDate3 = pickedDate;
                    refreshStepChart(selectedDate3);
                    break;
                case 3:
                    selectedDate4 = pickedDate;
                    refreshDistanceChart(selectedDate4);
                    break;
            }
        }
    }

    /**
     * super.onBackPressed finishes this activity; HomePageActivity is then started explicitly and
     * finish is called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(TabTripActivity.this, HomePageActivity.class);
        startActivity(in);
        TabTripActivity.this.finish();
    }

    /**
     * One switch routes every click by view ID. Previous buttons have no lower bound, while each
     * next button first checks that the selected date is before today in that page's mode. Tab
     * clicks change the page's mode and reload with the same date, goal rows only clear focus, and
     * each calendar caption opens DateWidget with request code 100, handled in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.previousiv:// 第一页
                selectedDate1 = previousDay(selectedDate1);
                loadDayStats(selectedDate1);
                dateLabel.setText(formatWeekdayDate(removeDateSeparators(selectedDate1)));
                break;
            case R.id.nextiv:
                // Next day is only allowed while the selected date is strictly before today, so
                // page one never shows a future day.
                if (isBeforeDate(selectedDate1, todayYear + "-" + todayMonth + "-" + todayDay)) {
                    selectedDate1 = nextDay(selectedDate1);
                    loadDayStats(selectedDate1);
                    dateLabel.setText(formatWeekdayDate(removeDateSeparators(selectedDate1)));
                }
                break;
            case R.id.pickcalendardate:
                in = new Intent(TabTripActivity.this, DateWidget.class);
                startActivityForResult(in, 100);
                break;
            case R.id.srspacerl:
                stepGoalInput.clearFocus();
                break;
            case R.id.srkmrl:
                kmGoalInput.clearFocus();
                // An empty kilometre goal is refilled with the stored srstep1km value, default
                // '8', because loadDayStats parses this field as an integer.
                if (kmGoalInput.getText().toString().equals("")) {
                    kmGoalInput.setText(prefs.getString("srstep1km", "8").toString());
                }
                break;
            case R.id.srcalrl:
                calGoalInput.clearFocus();
                break;
            // Page-two tabs keep selectedDate2, so a date moved to the 1st by a month or year step
            // stays there in the other views.
            case R.id.trip2_total:// 第二分页
                trip2Mode = 1;
                loadSelectedPeriod(selectedDate2);
                break;
            case R.id.trip2_daliy:
                trip2Mode = 2;
                loadSelectedPeriod(selectedDate2);
                break;
            case R.id.trip2_weekly:
                trip2Mode = 3;
                loadSelectedPeriod(selectedDate2);
                break;
            case R.id.trip2_monthy:
                trip2Mode = 4;
                loadSelectedPeriod(selectedDate2);
                break;
            case R.id.trip2_yearly:
                trip2Mode = 5;
                loadSelectedPeriod(selectedDate2);
                break;
            case R.id.trip2_previousiv:
                selectedDate2 = shiftPeriodBack(selectedDate2, trip2Mode);
                loadSelectedPeriod(selectedDate2);
                break;
            case R.id.trip2_nextiv: {
                // Month-mode example: with today '2024-03-06', a selected '2024-02-01' is an
                // earlier month, so it moves to '2024-03-01'; from there next does nothing.
                if (isPeriodBefore(selectedDate2, todayYear + "-" + todayMonth + "-" + todayDay, trip2Mode)) {
                    selectedDate2 = shiftPeriodForward(selectedDate2, trip2Mode);
                    loadSelectedPeriod(selectedDate2);
                }
                break;
            }
            case R.id.trip2_cal:
                in = new Intent(TabTripActivity.this, DateWidget.class);
                startActivityForResult(in, 100);
                break;
            case R.id.trip3_weekly:// 第三页
                trip3Mode = 3;
                refreshStepChart(selectedDate3);
                break;
            case R.id.trip3_monthy:
                trip3Mode = 4;
                refreshStepChart(selectedDate3);
                break;
            case R.id.trip3_yearly:
                trip3Mode = 5;
                refreshStepChart(selectedDate3);
                break;
            case R.id.stpreviousiv3:
                selectedDate3 = shiftPeriodBack(selectedDate3, trip3Mode);
                refreshStepChart(selectedDate3);
                break;
            case R.id.stnextiv3: {
                if (isPeriodBefore(selectedDate3, todayYear + "-" + todayMonth + "-" + todayDay, trip3Mode)) {
                    selectedDate3 = shiftPeriodForward(selectedDate3, trip3Mode);
                    refreshStepChart(selectedDate3);
                }
                break;
            }
            case R.id.trippage3cal:
                in = new Intent(TabTripActivity.this, DateWidget.class);
                startActivityForResult(in, 100);
                break;
            case R.id.trip4_weekly:// 第四页
                trip4Mode = 3;
                refreshDistanceChart(selectedDate4);
                break;
            case R.id.trip4_monthy:
                trip4Mode = 4;
                refreshDistanceChart(selectedDate4);
                break;
            case R.id.trip4_yearly:
                trip4Mode = 5;
                refreshDistanceChart(selectedDate4);
                break;
            case R.id.stpreviousiv4:
                selectedDate4 = shiftPeriodBack(selectedDate4, trip4Mode);
                refreshDistanceChart(selectedDate4);
                break;
            case R.id.stnextiv4: {
                if (isPeriodBefore(selectedDate4, todayYear + "-" + todayMonth + "-" + todayDay, trip4Mode)) {
                    selectedDate4 = shiftPeriodForward(selectedDate4, trip4Mode);
                    refreshDistanceChart(selectedDate4);
                }
                break;
            }
            case R.id.trippage4cal:
                in = new Intent(TabTripActivity.this, DateWidget.class);
                startActivityForResult(in, 100);
                break;
        }
    }

    /**
     * Order matters: initViews needs the content view, prefs must be set before the goal fields
     * and updatePowerIcon read it, and all four pages must be inflated and their views found
     * before the loaders in onStart run. Goals default to 10000 steps, 8 km and 3000 calories when
     * no preference is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabtrip);
        ActivityRegistry.getInstance().addActivity(this);
        initViews();
        // Every preference read and write in this activity goes through this one file, opened by
        // name with MODE_MULTI_PROCESS.
        prefs = this.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
        unitSetting = prefs.getString("profileunit", "meytic");
        today = Calendar.getInstance();

        todayYear = today.get(Calendar.YEAR) + "";
        // Calendar months are 0-based, hence + 1 before padding: March gives 2 + 1 = 3, stored as
        // '03'.
        todayMonth = padTwoDigits((today.get(Calendar.MONTH) + 1) + "");
        todayDay = padTwoDigits(today.get(Calendar.DATE) + "");

        Integer.parseInt(todayYear + todayMonth + todayDay);
        // All four pages start on today's date; each then moves independently.
        selectedDate1 = todayYear + "-" + todayMonth + "-" + todayDay;
        selectedDate2 = todayYear + "-" + todayMonth + "-" + todayDay;
        selectedDate3 = todayYear + "-" + todayMonth + "-" + todayDay;
        selectedDate4 = todayYear + "-" + todayMonth + "-" + todayDay;
        tripPager.setOnPageChangeListener(new TabTripPageChangeListener(this));

        LayoutInflater inflater = LayoutInflater.from(this);
        page1View = inflater.inflate(R.layout.trippage1, null);
        page2View = inflater.inflate(R.layout.trippage2, null);
        page3View = inflater.inflate(R.layout.trippage3, null);
        page4View = inflater.inflate(R.layout.trippage4, null);
        // Page 1
        connStateText = (TextView) page1View.findViewById(R.id.step_connstate);
        dateLabel = (TextView) page1View.findViewById(R.id.pickcalendardate);
        stepGoalInput = (EditText) page1View.findViewById(R.id.spacetv);
        kmGoalInput = (EditText) page1View.findViewById(R.id.kmtv);
        kmUnitText = (TextView) page1View.findViewById(R.id.page1_km_unit);
        speedUnitText = (TextView) page1View.findViewById(R.id.danwei2);
        calGoalInput = (EditText) page1View.findViewById(R.id.catv);
        // Stored step and calorie goals get separators before display, e.g. '10000' shows as
        // '10,000'; loadDayStats strips them again before parsing.
        stepGoalInput.setText(addThousandsSeparators(prefs.getString("srstep1steps", "10000")
                .toString()));
        kmGoalInput.setText(prefs.getString("srstep1km", "8").toString());
        calGoalInput.setText(addThousandsSeparators(prefs.getString("srstep1kcal", "3000")
                .toString()));
        stepProgressText = (TextView) page1View.findViewById(R.id.stepprogress);// 首页
        distanceProgressText = (TextView) page1View.findViewById(R.id.distansprogress);
        calorieProgressText = (TextView) page1View.findViewById(R.id.caloriesprogress1);
        progressBar1 = (RelativeLayout) page1View.findViewById(R.id.progressview1);
        progressBar2 = (RelativeLayout) page1View.findViewById(R.id.progressview2);
        progressBar3 = (RelativeLayout) page1View.findViewById(R.id.progressview3);
        proText1 = (TextView) page1View.findViewById(R.id.protext1);
        proText2 = (TextView) page1View.findViewById(R.id.protext2);
        proText3 = (TextView) page1View.findViewById(R.id.protext3);
        progressText1 = (TextView) page1View.findViewById(R.id.progresstext1);
        progressText2 = (TextView) page1View.findViewById(R.id.progresstext2);
        progressText3 = (TextView) page1View.findViewById(R.id.progresstext3);
        activeTimeText1 = (TextView) page1View.findViewById(R.id.actv);
        dataShowText1 = (TextView) page1View.findViewById(R.id.datashow1);
        lastRefreshText = (TextView) page1View.findViewById(R.id.lastrefreshtime);
        previousDayButton = (ImageView) page1View.findViewById(R.id.previousiv);
        nextDayButton = (ImageView) page1View.findViewById(R.id.nextiv);
        batteryText1 = (TextView) page1View.findViewById(R.id.lastbatteryiv);
        srSpaceRow = (RelativeLayout) page1View.findViewById(R.id.srspacerl);
        srKmRow = (RelativeLayout) page1View.findViewById(R.id.srkmrl);
        srCalRow = (RelativeLayout) page1View.findViewById(R.id.srcalrl);
        srSpaceRow.setOnClickListener(this);
        srKmRow.setOnClickListener(this);
        srCalRow.setOnClickListener(this);
        // Needs both prefs and batteryText1, so it runs after the page-one lookups.
        updatePowerIcon();

        // Page 2
        pickDateButton2 = (TextView) page2View.findViewById(R.id.trip2_cal);// 第二页
        nextPage2 = (ImageView) page2View.findViewById(R.id.trip2_nextiv);
        prevPage2 = (ImageView) page2View.findViewById(R.id.trip2_previousiv);
        stepDateText = (TextView) page2View.findViewById(R.id.stepdate2);
        distanceDateText = (TextView) page2View.findViewById(R.id.distancedate2);
        page2KmUnit = (TextView) page2View.findViewById(R.id.page2_km_unit);
        calorieDateText = (TextView) page2View.findViewById(R.id.caloriesdate2);
        activeTimeDateText = (TextView) page2View.findViewById(R.id.activitytimedate2);
        totalTab = (TextView) page2View.findViewById(R.id.trip2_total);

        dailyTab = (TextView) page2View.findViewById(R.id.trip2_daliy);
        weeklyTab2 = (TextView) page2View.findViewById(R.id.trip2_weekly);
        monthlyTab2 = (TextView) page2View.findViewById(R.id.trip2_monthy);
        yearlyTab2 = (TextView) page2View.findViewById(R.id.trip2_yearly);

        totalTab.setOnClickListener(this);
        dailyTab.setOnClickListener(this);
        weeklyTab2.setOnClickListener(this);
        monthlyTab2.setOnClickListener(this);
        yearlyTab2.setOnClickListener(this);

        // Page 3
        weeklyTab3 = (TextView) page3View.findViewById(R.id.trip3_weekly);
        monthlyTab3 = (TextView) page3View.findViewById(R.id.trip3_monthy);
        yearlyTab3 = (TextView) page3View.findViewById(R.id.trip3_yearly);
        pickDateButton3 = (TextView) page3View.findViewById(R.id.trippage3cal);// 第三页
        prevPage3 = (ImageView) page3View.findViewById(R.id.stpreviousiv3);
        nextPage3 = (ImageView) page3View.findViewById(R.id.stnextiv3);
        weeklyTab3.setOnClickListener(this);
        monthlyTab3.setOnClickListener(this);
        yearlyTab3.setOnClickListener(this);
        pickDateButton3.setOnClickListener(this);
        prevPage3.setOnClickListener(this);
        nextPage3.setOnClickListener(this);

        // Page 4
        weeklyTab4 = (TextView) page4View.findViewById(R.id.trip4_weekly);
        monthlyTab4 = (TextView) page4View.findViewById(R.id.trip4_monthy);
        yearlyTab4 = (TextView) page4View.findViewById(R.id.trip4_yearly);
        pickDateButton4 = (TextView) page4View.findViewById(R.id.trippage4cal);// 第四页
        prevPage4 = (ImageView) page4View.findViewById(R.id.stpreviousiv4);
        nextPage4 = (ImageView) page4View.findViewById(R.id.stnextiv4);
        chartContainer4 = (LinearLayout) page4View.findViewById(R.id.chartgraphpage4);
        page4KmUnit = (TextView) page4View.findViewById(R.id.page4_km_unit);
        weeklyTab4.setOnClickListener(this);
        monthlyTab4.setOnClickListener(this);
        yearlyTab4.setOnClickListener(this);
        pickDateButton4.setOnClickListener(this);
        prevPage4.setOnClickListener(this);
        nextPage4.setOnClickListener(this);

        initGoalInputListeners();

        pageViews.add(page1View);
        pageViews.add(page2View);
        pageViews.add(page3View);
        pageViews.add(page4View);
        tripPager.setAdapter(pagerAdapter);

        bindClickListeners();

        // The chart views are created last and added to their containers. The draw methods
        // invalidate these views, so charts can only be refreshed after this point, which onStart
        // satisfies.
        LinearLayout chartContainer = (LinearLayout) page3View.findViewById(R.id.chartgraphpage3);
        page3ChartView = page3Chart.getView(getApplicationContext(), new int[]{Color.RED, Color.BLUE});
        chartContainer.setBackgroundColor(Color.rgb(230, 230, 230));
        chartContainer.addView(page3ChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        page4ChartView = page4Chart.getView(getApplicationContext(), new int[]{Color.rgb(110, 185, 43), Color.rgb(133, 82, 161)});
        chartContainer4.setBackgroundColor(Color.rgb(230, 230, 230));
        chartContainer4.addView(page4ChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Only refreshes unitSetting; displayed values are recomputed in onStart.
     */
    @Override
    protected void onResume() {
        unitSetting = prefs.getString("profileunit", "meytic");
        super.onResume();
    }

    /**
     * Reloads all four pages from their own selected dates and modes every time the activity
     * becomes visible, so new data or profile changes show after returning. Then sets the shared
     * refreshState from AppUtil.isConnected (20 or 21) and redraws the refresh button.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadDayStats(selectedDate1);
        loadSelectedPeriod(selectedDate2);
        refreshStepChart(selectedDate3);
        refreshDistanceChart(selectedDate4);
        if (AppUtil.isConnected) {
            refreshState = 20;
        } else {
            refreshState = 21;
        }
        updateRefreshButton(refreshState);
    }
}
