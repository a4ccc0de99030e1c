/*
 * Maps a few fixed UUID strings to readable names; lookupName returns defaultName for any other
 * string, null included.
 */
package com.evveza.myway.os43.calstep;

import java.util.HashMap;

public class GattUuidNames {
	private static HashMap uuidNameMap = new HashMap();
	public static String heartRateMeasureUuid = "00002a37-0000-1000-8000-00805f9b34fb";
	public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";

	static {
		// Keys are stored in lower case and lookup is an exact match, so callers must pass
		// lower-case UUIDs, as UUID.toString() produces.
		uuidNameMap.put("00005301-0000-0041-4C50-574953450000".toLowerCase(),
				"Heart Rate Service");
		
		uuidNameMap.put("0000180a-0000-1000-8000-00805f9b34fb",
				"Device Information Service");
		uuidNameMap.put(heartRateMeasureUuid,
				"Heart Rate Measurement");
		uuidNameMap.put("00002a29-0000-1000-8000-00805f9b34fb",
				"Manufacturer Name String");
	}

	public static String lookupName(String uuid, String defaultName) {
		String name = (String) uuidNameMap.get(uuid);
		return name != null ? name : defaultName;
	}
}
