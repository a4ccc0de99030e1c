// Stand-in for Google Play services' LocationClient (Play services are not served in this build);
// only the members BM_MapActivity uses. connect() reports a connection; no locations are delivered.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

/** Client of the fused location provider. */
public class LocationClient implements GooglePlayServicesClient {

    private final ConnectionCallbacks connectionCallbacks;
    private LocationListener listener;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener connectionFailedListener) {
        this.connectionCallbacks = connectionCallbacks;
    }

    @Override
    public void connect() {
        connectionCallbacks.onConnected(null);
    }

    @Override
    public void disconnect() {
        listener = null;
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        this.listener = listener;
    }
}
