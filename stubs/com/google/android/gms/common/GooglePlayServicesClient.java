// Stand-in for Google Play services' GooglePlayServicesClient (Play services are not served in this
// build); only the members BM_MapActivity uses.
package com.google.android.gms.common;

import android.os.Bundle;

/** Client of a Google Play service with its connection callbacks. */
public interface GooglePlayServicesClient {

    void connect();

    void disconnect();

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
