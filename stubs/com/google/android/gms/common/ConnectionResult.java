// Stand-in for Google Play services' ConnectionResult (Play services are not served in this build);
// only what BM_MapActivity uses.
package com.google.android.gms.common;

/** Result of a failed connection to Google Play services. */
public class ConnectionResult {
}
