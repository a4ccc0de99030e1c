// Stand-in for Google Play services' GoogleMap (Play services are not served in this build); only
// the members BM_MapActivity uses.
package com.google.android.gms.maps;

/** The map held by a SupportMapFragment. */
public final class GoogleMap {

    private boolean myLocationEnabled;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
