/*
 * Maps lower-case GATT UUID strings to readable names for the scale's weight service, weight
 * characteristic and battery service. It also holds the UUID strings used to find the weight
 * characteristic, its notification descriptor and battery level.
 */
package com.evveza.myway.scale.weight;

import java.util.HashMap;

/**
 * Names of the GATT attributes used by the weight scale.
 */
public class GattAttributes {

	private static HashMap<String, String> uuidNames = new HashMap<String, String>();
	public static String clientCharacteristicConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";
	public static String weightMeasurementUuid = "0000FFF4-0000-1000-8000-00805f9b34fb";
	public static String batteryLevelUuid = "00002a19-0000-1000-8000-00805f9b34fb";
	
	
	

	
	static {
		uuidNames.put(weightMeasurementUuid.toLowerCase(), "Weight Measurement");
		uuidNames.put("0000FFF0-0000-1000-8000-00805f9b34fb".toLowerCase(), "Weight Service");
		uuidNames.put("0000180f-0000-1000-8000-00805f9b34fb", "Battery Service");
		
	}

	/**
	 * Matching is exact and case-sensitive, and every key is stored in lower case, so a
	 * UUID.toString() value matches while an upper-case string gets defaultName.
	 */
	public static String lookup(String uuid, String defaultName) {
		String name = uuidNames.get(uuid);
		return name == null ? defaultName : name;
	}

}
