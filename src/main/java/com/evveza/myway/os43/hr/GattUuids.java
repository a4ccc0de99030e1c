/*
 * Holds standard Bluetooth SIG UUID strings for the characteristics this package uses, and maps a
 * few service and characteristic UUIDs to readable names for display.
 */
package com.evveza.myway.os43.hr;

import java.util.HashMap;

public class GattUuids {
    //各种健身服务UUID

    public static String heartRateMeasurementUuid = "00002a37-0000-1000-8000-00805f9b34fb";
    public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * This string is in uppercase hex, unlike the others, which matters to any exact string
     * comparison against it.
     */
    public static String cscMeasurementUuid = "00002A5B-0000-1000-8000-00805f9b34fb";
    public static String batteryLevelUuid = "00002a19-0000-1000-8000-00805f9b34fb";
    private static HashMap serviceNames = new HashMap();

    static {
        serviceNames.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
        serviceNames.put("00001816-0000-1000-8000-00805f9b34fb", "CSC Service");
        serviceNames.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
        serviceNames.put(heartRateMeasurementUuid, "Heart Rate Measurement");
        serviceNames.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
        serviceNames.put("0000180f-0000-1000-8000-00805f9b34fb", "Battery Service");
    }

    /**
     * Lookup is an exact, case-sensitive match on the full 128-bit string, so
     * "0000180D-0000-1000-8000-00805f9b34fb" falls back to defaultName.
     */
    public static String lookupUuidName(String uuid, String defaultName) {
        String name = (String) serviceNames.get(uuid);
        if (name != null) {
            return name;
        }
        return defaultName;
    }
}
