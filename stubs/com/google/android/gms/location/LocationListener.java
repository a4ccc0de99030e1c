// Stand-in for Google Play services' location.LocationListener (Play services are not served in this
// build); only what BM_MapActivity uses.
package com.google.android.gms.location;

import android.location.Location;

/** Receives location updates from a LocationClient. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
