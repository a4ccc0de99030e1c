/*
 * Holds one fragment of sleep data for a user and date: a header, a fragment index and length, and
 * sixteen int slots, data0 to data15. Callers fill the slots through setters, then read a leading
 * run of them as a boxed list with collectData or as one hex string with formatHex. Both take the
 * number of leading slots to use. Nothing here ties fragmentLength to that count, so the caller
 * chooses both. formatHex also writes its result to the Android error log under this class's
 * simple name.
 */
package com.evveza.myway.model;

import android.util.Log;

import java.util.ArrayList;

public class SleepFragment2 {
	/**
	 * Log tag used only by formatHex; it evaluates to "SleepFragment2".
	 */
	private static final String TAG = SleepFragment2.class.getSimpleName();

	private String userId;
	private String date;
	private int fragmentLength;
	private int header;

	public String getUserId() {
		return userId;
	}
	/**
	 * header is stored here but is not part of toString, collectData or formatHex.
	 */
	public void setHeader(int header) {
		this.header = header;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDate() {
		return date;
	}
	/**
	 * fragmentIndex has no getter and is read only by toString.
	 */
	public void setFragmentIndex(int fragmentIndex) {
		this.fragmentIndex = fragmentIndex;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getFragmentLength() {
		return fragmentLength;
	}
	/**
	 * Stored as given. collectData and formatHex take their own count argument and do not read
	 * this length.
	 */
	public void setFragmentLength(int fragmentLength) {
		this.fragmentLength = fragmentLength;
	}
	/**
	 * The slot accessors all follow one pattern. collectData and formatHex go through these
	 * getters rather than the fields, so a change to a getter changes both outputs.
	 */
	public int getData0() {
		return data0;
	}
	public void setData0(int data0) {
		this.data0 = data0;
	}
	public int getData1() {
		return data1;
	}
	public void setData1(int data1) {
		this.data1 = data1;
	}
	public int getData2() {
		return data2;
	}
	public void setData2(int data2) {
		this.data2 = data2;
	}
	public int getData3() {
		return data3;
	}
	public void setData3(int data3) {
		this.data3 = data3;
	}
	public int getData4() {
		return data4;
	}
	public void setData4(int data4) {
		this.data4 = data4;
	}
	public int getData5() {
		return data5;
	}
	public void setData5(int data5) {
		this.data5 = data5;
	}
	
	public int getData6() {
		return data6;
	}
	public void setData6(int data6) {
		this.data6 = data6;
	}
	public int getData7() {
		return data7;
	}
	public void setData7(int data7) {
		this.data7 = data7;
	}
	public int getData8() {
		return data8;
	}
	public void setData8(int data8) {
		this.data8 = data8;
	}
	public int getData9() {
		return data9;
	}
	public void setData9(int data9) {
		this.data9 = data9;
	}
	public int getData10() {
		return data10;
	}
	public void setData10(int data10) {
		this.data10 = data10;
	}
	public int getData11() {
		return data11;
	}
	public void setData11(int data11) {
		this.data11 = data11;
	}
	public int getData12() {
		return data12;
	}
	public void setData12(int data12) {
		this.data12 = data12;
	}
	public int getData13() {
		return data13;
	}
	public void setData13(int data13) {
		this.data13 = data13;
	}
	public int getData14() {
		return data14;
	}
	public void setData14(int data14) {
		this.data14 = data14;
	}
	public int getData15() {
		return data15;
	}
	public void setData15(int data15) {
		this.data15 = data15;
	}
	/**
	 * Each slot defaults to 0, so a slot never set shows as 0 in collectData and as "00" in
	 * formatHex.
	 */
	private int data0;
	private int data1;
	private int data2;
	private int data3;
	private int data4;
	private int data5;
	private int data6;
	private int data7;
	private int data8;
	private int data9;
	private int data10;
	private int data11;
	private int data12;
	private int data13;
	private int data14;
	private int data15;

	private int fragmentIndex;

	/**
	 * Lists user, date, index, length and all sixteen slots, but not header, under the label
	 * CalSleepFragment.
	 */
	@Override
	public String toString() {
		return "CalSleepFragment [userid=" + userId + ",(** date= " + date
				+ "**) "
				+ ", fragmentindex=" + fragmentIndex + ", fragmentlen="
				+ fragmentLength + ", data_0=" + data0 + ", data_1=" + data1
				+ ", data_2=" + data2 + ", data_3=" + data3 + ", data_4="
				+ data4 + ", data_5=" + data5 + ", data_6=" + data6
				+ ", data_7=" + data7 + ", data_8=" + data8 + ", data_9="
				+ data9 + ", data_10=" + data10 + ", data_11=" + data11
				+ ", data_12=" + data12 + ", data_13=" + data13 + ", data_14="
				+ data14 + ", data_15=" + data15 +"]";
	}

	/**
	 * Returns data0 up to data(count-1) in slot order, boxed as Integer in a raw ArrayList;
	 * count 3 gives [data0, data1, data2]. Any count outside 1 to 16, including 0 and
	 * negatives, gives an empty list, not an error. Each case lists its slots in full, so adding a
	 * slot means editing every case.
	 */
	public ArrayList collectData(int count) {
		// Raw list: each int getter result is autoboxed to Integer, so callers must cast elements
		// when they read them.
		ArrayList data = new ArrayList();
		// Unlike formatHex, there is no fall-through here. Each case adds its full run of slots
		// and then breaks.
		switch (count) {
		case 16:
			// Case 16 adds all sixteen slots in ascending order. Each lower case repeats the same
			// sequence without its last slot.
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			data.add(getData7());
			data.add(getData8());
			data.add(getData9());
			data.add(getData10());
			data.add(getData11());
			data.add(getData12());
			data.add(getData13());
			data.add(getData14());
			data.add(getData15());
			break;
		case 15:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			data.add(getData7());
			data.add(getData8());
			data.add(getData9());
			data.add(getData10());
			data.add(getData11());
			data.add(getData12());
			data.add(getData13());
			data.add(getData14());
			break;
		case 14:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			data.add(getData7());
			data.add(getData8());
			data.add(getData9());
			data.add(getData10());
			data.add(getData11());
			data.add(getData12());
			data.add(getData13());
			break;
		case 13:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			data.add(getData7());
			data.add(getData8());
			data.add(getData9());
			data.add(getData10());
			data.add(getData11());
			data.add(getData12());
			break;
		case 12:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			data.add(getData7());
			data.add(getData8());
			data.add(getData9());
			data.add(getData10());
			data.add(getData11());
			break;
		case 11:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			data.add(getData7());
			data.add(getData8());
			data.add(getData9());
			data.add(getData10());
			break;
		case 10:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			data.add(getData7());
			data.add(getData8());
			data.add(getData9());
			break;
		case 9:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			data.add(getData7());
			data.add(getData8());
			break;
		case 8:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			data.add(getData7());
			break;
		case 7:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			data.add(getData6());
			break;
		case 6:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			data.add(getData5());
			break;
		case 5:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			data.add(getData4());
			break;
		case 4:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			data.add(getData3());
			break;
		case 3:
			data.add(getData0());
			data.add(getData1());
			data.add(getData2());
			break;
		case 2:
			data.add(getData0());
			data.add(getData1());
			break;
		// Smallest valid count: a one-element list holding data0.
		case 1:
			data.add(getData0());
			break;
		// Reached for 0, negatives and anything above 16; the list is returned empty.
		default:
			break;
		}
		return data;
	}

	/**
	 * Joins the hex of data0 up to data(count-1) in slot order, each at least two digits; data0
	 * = 10 and data1 = 255 with count 2 give "0aff". Values above 255 add digits and negative
	 * values give eight two's complement digits, so the length is 2 × count only when every
	 * slot is within 0 to 255. Any count outside 1 to 16 returns "".
	 */
	public String formatHex(int count) {
		// Starting empty means an unmatched count returns "" and case 16 starts from nothing.
		String hex = "";
		// cases fall through on purpose: each one prepends one more value
		switch (count) {
		// Entering at the case for count and falling down to case 1 prepends slots from
		// data(count-1) down to data0, so the result reads in ascending slot order. With data0 =
		// 1, data1 = 2, data2 = 3 and count 3, hex goes "03", then "0203", then "010203".
		case 16:
			hex = padHex(Integer.toHexString(getData15()));
		case 15:
			hex = padHex(Integer.toHexString(getData14())) + hex;
		case 14:
			hex = padHex(Integer.toHexString(getData13())) + hex;
		case 13:
			hex = padHex(Integer.toHexString(getData12())) + hex;
		case 12:
			hex = padHex(Integer.toHexString(getData11())) + hex;
		case 11:
			hex = padHex(Integer.toHexString(getData10())) + hex;
		case 10:
			hex = padHex(Integer.toHexString(getData9())) + hex;
		case 9:
			hex = padHex(Integer.toHexString(getData8())) + hex;
		case 8:
			hex = padHex(Integer.toHexString(getData7())) + hex;
		case 7:
			hex = padHex(Integer.toHexString(getData6())) + hex;
		case 6:
			hex = padHex(Integer.toHexString(getData5())) + hex;
		case 5:
			hex = padHex(Integer.toHexString(getData4())) + hex;
		case 4:
			hex = padHex(Integer.toHexString(getData3())) + hex;
		case 3:
			hex = padHex(Integer.toHexString(getData2())) + hex;
		case 2:
			hex = padHex(Integer.toHexString(getData1())) + hex;
		case 1:
			hex = padHex(Integer.toHexString(getData0())) + hex;
			// The only break in the chain. It comes after data0, so data0 is always the leftmost
			// part.
			break;
		default:
			break;
		}
		// Logged at error level on every call, including the empty result for an out-of-range
		// count. Because Log is an android.util class, formatHex needs the Android runtime or a
		// stub for Log.
		Log.e(TAG, "hexadecimal: " + hex + "  length:" + hex.length());
		return hex;
	}

	/**
	 * Adds one leading zero only to a single-digit string: "a" becomes "0a", while "ff", "100" and
	 * "ffffff85" stay as they are. Integer.toHexString never returns an empty string, so length 1
	 * is the only short case.
	 */
	private String padHex(String hex) {
		if (hex.length() == 1) {
			hex = "0" + hex;
		}
		return hex;
	}
}
