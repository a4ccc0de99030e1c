/*
 * Holds one numbered fragment of sleep data for a user and date: a type, an index, a length and
 * sixteen integer slots named data 0 to data 15. getLeadingData returns the first slots as a list,
 * getHexData joins the same slots into one hex string through padHex, and toString prints every
 * slot. Both readers take their count as an argument and never read fragmentLen, so the caller
 * decides how many slots are meaningful. Slots that were never set read as 0.
 */
package com.evveza.myway.model;

import android.util.Log;

import java.util.ArrayList;

public class SleepFragment{

	private int sleepType;
	private int fragmentIndex;
	/**
	 * Stored and printed by toString, but neither getLeadingData nor getHexData reads it; callers
	 * that want only the valid slots must pass this value themselves as the count.
	 */
	private int fragmentLen;
	/**
	 * Sixteen slots read strictly in index order by every reader, so data 0 is always the first
	 * list element and the first two hex digits.
	 */
	private int sleepData0;
	private int sleepData1;
	private int sleepData2;
	private int sleepData3;
	private int sleepData4;
	private int sleepData5;
	private int sleepData6;
	private int sleepData7;
	private int sleepData8;
	private int sleepData9;
	private int sleepData10;
	private int sleepData11;
	private int sleepData12;
	private int sleepData13;
	private int sleepData14;
	private int sleepData15;
	private String date;
	private String userId;

	/**
	 * This evaluates to "SleepFragment" and is used as the tag for the log line that getHexData
	 * writes.
	 */
	private static final String logTag = SleepFragment.class.getSimpleName();
	/**
	 * Integer.toHexString uses lowercase and no leading zeros, so 0 to 15 give one digit and get a
	 * "0" in front, for example 10 becomes "0a". Values 16 to 255 already have two digits. Larger
	 * values keep every digit (256 gives "100"), and a negative value gives eight digits in two's
	 * complement (-1 gives "ffffffff"). So each slot takes two characters only when its value is
	 * between 0 and 255.
	 */
	private String padHex(String hex){
		if(hex.length() == 1 ){
			return "0"+hex;
		}
		return hex;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setSleepType(int type) {
		this.sleepType = type;
	}

	public void setUserId(String userid) {
		this.userId = userid;
	}

	public String getDate() {
		return date;
	}

	public void setFragmentIndex(int fragmentIndex) {
		this.fragmentIndex = fragmentIndex;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getFragmentLen() {
		return fragmentLen;
	}

	public void setFragmentLen(int fragmentLen) {
		this.fragmentLen = fragmentLen;
	}

	public int getSleepData0() {
		return sleepData0;
	}

	public void setSleepData0(int sleepData0) {
		this.sleepData0 = sleepData0;
	}

	public int getSleepData1() {
		return sleepData1;
	}

	public void setSleepData1(int sleepData1) {
		this.sleepData1 = sleepData1;
	}

	public int getSleepData2() {
		return sleepData2;
	}

	public void setSleepData2(int sleepData2) {
		this.sleepData2 = sleepData2;
	}

	public int getSleepData3() {
		return sleepData3;
	}

	public void setSleepData3(int sleepData3) {
		this.sleepData3 = sleepData3;
	}

	public int getSleepData4() {
		return sleepData4;
	}

	public void setSleepData4(int sleepData4) {
		this.sleepData4 = sleepData4;
	}

	public int getSleepData5() {
		return sleepData5;
	}

	public void setSleepData5(int sleepData5) {
		this.sleepData5 = sleepData5;
	}

	public int getSleepData6() {
		return sleepData6;
	}

	public void setSleepData6(int sleepData6) {
		this.sleepData6 = sleepData6;
	}

	public int getSleepData7() {
		return sleepData7;
	}

	public void setSleepData7(int sleepData7) {
		this.sleepData7 = sleepData7;
	}

	public int getSleepData8() {
		return sleepData8;
	}

	public void setSleepData8(int sleepData8) {
		this.sleepData8 = sleepData8;
	}

	public int getSleepData9() {
		return sleepData9;
	}

	public void setSleepData9(int sleepData9) {
		this.sleepData9 = sleepData9;
	}

	public int getSleepData10() {
		return sleepData10;
	}

	public void setSleepData10(int sleepData10) {
		this.sleepData10 = sleepData10;
	}

	public int getSleepData11() {
		return sleepData11;
	}

	public void setSleepData11(int sleepData11) {
		this.sleepData11 = sleepData11;
	}

	public int getSleepData12() {
		return sleepData12;
	}

	public void setSleepData12(int sleepData12) {
		this.sleepData12 = sleepData12;
	}

	public int getSleepData13() {
		return sleepData13;
	}

	public void setSleepData13(int sleepData13) {
		this.sleepData13 = sleepData13;
	}

	public int getSleepData14() {
		return sleepData14;
	}

	public void setSleepData14(int sleepData14) {
		this.sleepData14 = sleepData14;
	}

	public int getSleepData15() {
		return sleepData15;
	}

	public void setSleepData15(int sleepData15) {
		this.sleepData15 = sleepData15;
	}
	
	// Returns the first 'count' data values (1..16); any other count gives an empty list.
	public ArrayList getLeadingData(int count){
		// Returns a raw list of boxed Integers. A count of 0, a negative count or one above 16 gives
		// an empty list, never null.
		ArrayList data = new ArrayList();
		// Unlike getHexData, every case here lists its getters in full and ends with break, so a
		// case never adds values from another case. For example, count 3 gives [data 0, data 1,
		// data 2].
		switch(count){
		case 1:
			data.add(getSleepData0());
			break;
		case 2:
			data.add(getSleepData0());
			data.add(getSleepData1());
			break;
		case 3:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			break;
		case 4:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			break;
		case 5:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			break;
		case 6:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			break;
		case 7:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			break;
		case 8:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			data.add(getSleepData7());
			break;
		case 9:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			data.add(getSleepData7()); 
			data.add(getSleepData8());
			break;
		case 10:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			data.add(getSleepData7());
			data.add(getSleepData8());
			data.add(getSleepData9());
			break;
		case 11:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			data.add(getSleepData7());
			data.add(getSleepData8()); 
			data.add(getSleepData9());
			data.add(getSleepData10());
			break;
		case 12:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			data.add(getSleepData7());
			data.add(getSleepData8());
			data.add(getSleepData9());
			data.add(getSleepData10());
			data.add(getSleepData11());
			break;
		case 13:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			data.add(getSleepData7());
			data.add(getSleepData8());
			data.add(getSleepData9()); 
			data.add(getSleepData10());
			data.add(getSleepData11());
			data.add(getSleepData12());
			break;
		case 14:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			data.add(getSleepData7());
			data.add(getSleepData8()); 
			data.add(getSleepData9());
			data.add(getSleepData10());
			data.add(getSleepData11());
			data.add(getSleepData12());
			data.add(getSleepData13());
			break;
		case 15:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			data.add(getSleepData7());
			data.add(getSleepData8()); 
			data.add(getSleepData9());
			data.add(getSleepData10());
			data.add(getSleepData11());
			data.add(getSleepData12());
			data.add(getSleepData13());
			data.add(getSleepData14());
			break;
		case 16:
			data.add(getSleepData0());
			data.add(getSleepData1());
			data.add(getSleepData2());
			data.add(getSleepData3());
			data.add(getSleepData4());
			data.add(getSleepData5());
			data.add(getSleepData6());
			data.add(getSleepData7());
			data.add(getSleepData8()); 
			data.add(getSleepData9());
			data.add(getSleepData10());
			data.add(getSleepData11());
			data.add(getSleepData12());
			data.add(getSleepData13());
			data.add(getSleepData14());
			data.add(getSleepData15());
			break;

		}
		// The list holds boxed copies of the int fields, so changing the list never changes this
		// fragment.
		return data;
	}
	
	

	@Override
	public String toString() {
		// All sixteen slots are printed no matter what fragmentLen says. The date is set off
		// between "**" markers so it stands out in a log line.
		return "CalSleepFragment [userid=" + userId + 
				",(** date= "+ date+"**) "+ 
				", fragmentindex=" + fragmentIndex+ ", fragmentlen=" + fragmentLen
				+ ", data_0=" + sleepData0 + ", data_1=" + sleepData1 + ", data_2=" + sleepData2
				+ ", data_3=" + sleepData3 + ", data_4=" + sleepData4 + ", data_5="
				+ sleepData5 + ", data_6=" + sleepData6 + ", data_7=" + sleepData7
				+ ", data_8=" + sleepData8 + ", data_9=" + sleepData9 + ", data_10="
				+ sleepData10 + ", data_11=" + sleepData11 + ", data_12=" + sleepData12
				+ ", data_13=" + sleepData13 + ", data_14=" + sleepData14 + ", data_15="
				+ sleepData15 +  "]";
	}
	
	
	// Cases fall through on purpose: the first 'count' values are joined as two-digit hex, data 0
	// first.
	public String getHexData(int count)
	{
		
		// A count outside 1..16 matches no case, so the empty string is returned and logged with
		// length 0.
		String hex = "";
		switch(count){
		// Entering at case count and falling through prepends each earlier value, so data 0 ends up
		// first. For example, count 3 with data 1, 10 and 255 gives "010aff", length 6.
		case  16:
			// Case 16 assigns instead of prepending because hex is still empty here; every later
			// case puts the next lower slot in front.
			hex = padHex(Integer.toHexString(getSleepData15()));
		case 15:
			hex =  padHex(Integer.toHexString(getSleepData14()))+ hex;
		case 14:
			hex =  padHex(Integer.toHexString(getSleepData13()))+ hex;
		case 13:
			hex = padHex(Integer.toHexString(getSleepData12()))+ hex;;
		case 12:
			hex =  padHex(Integer.toHexString(getSleepData11()))+ hex;;
		case 11:
			hex = padHex(Integer.toHexString(getSleepData10()))+ hex;;
		case 10:
			hex = padHex(Integer.toHexString(getSleepData9()))+ hex;;
		case 9:
			hex =  padHex(Integer.toHexString(getSleepData8())) + hex;
		case 8:
			hex =  padHex(Integer.toHexString(getSleepData7())) + hex;
		case 7:
			hex =  padHex(Integer.toHexString(getSleepData6())) + hex;
		case 6:
			hex =  padHex(Integer.toHexString(getSleepData5())) + hex;
		case 5:
			hex =  padHex(Integer.toHexString(getSleepData4())) + hex;
		case 4:
			hex =  padHex(Integer.toHexString(getSleepData3())) + hex;
		case 3:
			hex =  padHex(Integer.toHexString(getSleepData2())) + hex;
		case 2:
			hex =  padHex(Integer.toHexString(getSleepData1())) + hex;
		case 1:
			// Case 1 is the last label, so the switch ends here without a break, and data 0 always
			// ends up at the front.
			hex =  padHex(Integer.toHexString(getSleepData0())) + hex;
				
		}
		// This logs at error priority on every call, including when the result is empty.
		Log.e(logTag, "hexadecimal: "+hex+"  length:"+hex.length());
		// The length is 2 × count only when every slot is between 0 and 255. For example, count 1
		// with data 0 = 256 returns "100", which has length 3.
		return hex;
	}
}
