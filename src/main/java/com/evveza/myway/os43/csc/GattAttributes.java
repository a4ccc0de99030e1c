/*
 * Holds UUID strings for the cycling measurement, client configuration and battery level
 * characteristics, plus a static table that maps a few service and characteristic UUIDs to
 * readable names. lookupName returns the table's name for a UUID, or the caller's fallback when
 * the UUID is absent.
 */
package com.evveza.myway.os43.csc;

import java.util.HashMap;

public class GattAttributes
{
	public static String cscMeasurementUuid = "00002A5B-0000-1000-8000-00805f9b34fb";
	public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";
	public static String batteryLevelUuid = "00002a19-0000-1000-8000-00805f9b34fb";
	private static HashMap attributeNames = new HashMap();

	static
	{
		attributeNames.put("0000180d-0000-1000-8000-00805f9b34fb",
				"Heart Rate Service");
		attributeNames.put("00001816-0000-1000-8000-00805f9b34fb",
				"CSC Service");
		attributeNames.put("0000180a-0000-1000-8000-00805f9b34fb",
				"Device Information Service");
		attributeNames.put("00002a29-0000-1000-8000-00805f9b34fb",
				"Manufacturer Name String");
		attributeNames.put("0000180f-0000-1000-8000-00805f9b34fb",
				"Battery Service");
	}

	/**
	 * Matching is exact on the lowercase strings stored above, so an uppercase UUID string returns
	 * paramString2.
	 */
	public static String lookupName(String paramString1, String paramString2)
	{
		String str = (String) attributeNames.get(paramString1);
		if (str != null)
			paramString2 = str;
		return paramString2;
	}
}
