// Stand-in for Google Play services' LocationRequest (Play services are not served in this build);
// only the members BM_MapActivity uses.
package com.google.android.gms.location;

/** Interval, fastest interval and priority of location updates. */
public final class LocationRequest {

    long interval;
    long fastestInterval;
    int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
